/*
 * Lists ShopInfo entries in recycled rows showing organisation name, address and phone. The row
 * layout comes from itemLayout, which a subclass may replace in its constructor; binding is the
 * same for every layout.
 */
package com.seldato.meiya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.entity.ShopInfo;

import java.util.List;

/**
 * 门店导航列表适配器
 */


public class ShopListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<ShopInfo> shopList;
    /** 列表项布局，店家选择列表用自己的布局 */
    protected int itemLayout = R.layout.item_shop_list;

    /**
     * The list is kept by reference and must be non-null; getCount and getView read it directly.
     */
    public ShopListAdapter(Context mContext, List<ShopInfo> shopList) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(this.mContext);
        this.shopList = shopList;
    }

    @Override
    public int getCount() {
        return shopList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder {
        TextView nameTv;
        TextView addressTv;
        TextView phoneTv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The layout named by itemLayout must contain tv_name, tv_address and tv_phone, or the
            // lookups below return null and setText fails. Recycled rows keep the layout they were
            // inflated with, so a change to itemLayout after rows exist reaches only newly
            // inflated rows.
            convertView = inflater.inflate(itemLayout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.addressTv = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.phoneTv = (TextView) convertView.findViewById(R.id.tv_phone);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ShopInfo shopInfo = shopList.get(position);
        viewHolder.nameTv.setText(shopInfo.getOrgName());
        viewHolder.addressTv.setText(shopInfo.getAddress());
        viewHolder.phoneTv.setText(shopInfo.getPhone());
        return convertView;
    }
}
