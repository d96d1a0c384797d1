/*
 * Lists AddressInfo entries in recycled rows of the item_my_address layout, each showing the
 * consignee, the phone and one address line. The list is held by reference and read on every
 * getCount and getView call.
 */
package com.seldato.meiya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.entity.AddressInfo;

import java.util.List;

/**
 * 收货地址列表适配器
 */


public class MyAddressListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<AddressInfo> addressList;

    public MyAddressListAdapter(Context mContext, List<AddressInfo> addressList) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(this.mContext);
        this.addressList = addressList;
    }

    @Override
    public int getCount() {
        return addressList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds the row's three TextViews so a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView nameTv;
        TextView phoneTv;
        TextView addressTv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_address, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.phoneTv = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.addressTv = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(viewHolder);
        } else {
            // A non-null convertView was made by this method, so its tag holds a ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AddressInfo addressInfo = addressList.get(position);
        viewHolder.nameTv.setText(addressInfo.getConsignee());
        viewHolder.phoneTv.setText(addressInfo.getTel());
        // The full address is the province, city and district names plus the street line joined
        // with no separator, e.g. Zhejiang, Hangzhou, Xihu and No. 1 Road give
        // ZhejiangHangzhouXihuNo. 1 Road; a null part is appended as the text null.
        viewHolder.addressTv.setText(addressInfo.getProvinceName() + addressInfo.getCityName()
                + addressInfo.getDistrictName() + addressInfo.getAddress());
        return convertView;
    }
}
