/*
 * Shows each LoginInfo entry as one recycled row of the item_merchant_list layout, displaying only
 * its merchant name. The caller's list is kept by reference and read on every call.
 */
package com.seldato.meiya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.entity.LoginInfo;

import java.util.List;

/**
 * 选择商家列表适配器
 */


public class SelectMerchantAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<LoginInfo> merchantList;

    /**
     * The context is used only to obtain the inflater; the list must not be null, since getCount
     * reads its size directly.
     */
    public SelectMerchantAdapter(Context mContext, List<LoginInfo> merchantList) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(this.mContext);
        this.merchantList = merchantList;
    }

    @Override
    public int getCount() {
        return merchantList.size();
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
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_merchant_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each bind overwrites the name, so a row recycled from another position shows the right
        // merchant.
        viewHolder.nameTv.setText(merchantList.get(position).getMerchantName());
        return convertView;
    }
}
