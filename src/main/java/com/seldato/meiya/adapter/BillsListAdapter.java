/*
 * Shows each bill as a row of date, organization name and total amount, reading the bill list held
 * by reference on every call.
 */
package com.seldato.meiya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.entity.BillInfo;

import java.util.List;

/**
 * 账单列表适配器
 */


public class BillsListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<BillInfo> billList;

    public BillsListAdapter(Context mContext,List<BillInfo> billList) {
        this.mContext = mContext;
        inflater= LayoutInflater.from(this.mContext);
        this.billList=billList;
    }

    @Override
    public int getCount() {
        // The row count follows the list size at call time.
        return billList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row with no parent and ignores convertView, so nothing carries
        // over between rows.
        View itemView=inflater.inflate(R.layout.item_bills_list,null);
        TextView dateTv= (TextView) itemView.findViewById(R.id.tv_date);
        TextView nameTv= (TextView) itemView.findViewById(R.id.tv_name);
        TextView amountTv= (TextView) itemView.findViewById(R.id.tv_price);

        BillInfo billInfo=billList.get(position);
        dateTv.setText(billInfo.getTime());
        nameTv.setText(billInfo.getOrgName());
        // The total is put after a yuan sign by string concatenation, so no rounding or formatting
        // happens here.
        amountTv.setText("￥"+billInfo.getTotalAmount());
        return itemView;
    }
}
