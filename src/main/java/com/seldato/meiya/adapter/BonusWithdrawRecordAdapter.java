/*
 * Lists bonus withdrawal records. Each freshly inflated row shows the account name, the amount
 * after a yuan sign, the formatted add time and a process-state label.
 */
package com.seldato.meiya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.entity.WithdrawRecordInfo;
import com.seldato.meiya.utils.StringUtils;

import java.util.List;

/**
 * 奖金提现明细适配器
 */


public class BonusWithdrawRecordAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<WithdrawRecordInfo> recordList;

    public BonusWithdrawRecordAdapter(Context mContext,List<WithdrawRecordInfo> recordList) {
        this.mContext = mContext;
        inflater=LayoutInflater.from(this.mContext);
        this.recordList=recordList;
    }

    @Override
    public int getCount() {
        return recordList.size();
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
        // Because each call makes a new row, a label left unset below keeps the layout's own text
        // rather than a previous record's.
        View itemView=inflater.inflate(R.layout.item_profit_detail,null);

        TextView nameTv= (TextView) itemView.findViewById(R.id.tv_account);
        TextView amountTv= (TextView) itemView.findViewById(R.id.tv_balance);
        TextView stateTv= (TextView) itemView.findViewById(R.id.tv_state);
        TextView dateTv= (TextView) itemView.findViewById(R.id.tv_date);

        WithdrawRecordInfo recordInfo=recordList.get(position);
        nameTv.setText(recordInfo.getAccname());
        amountTv.setText("￥"+recordInfo.getAmount());
        // The add time goes to StringUtils.formatDateToDetail as returned, with no unit scaling
        // here.
        dateTv.setText(StringUtils.formatDateToDetail(recordInfo.getAddTime()));

        // Process type 1 shows the applied label and 2 shows the paid-out label; any other value
        // sets no state text.
        if (recordInfo.getProcessType()==1)
            stateTv.setText("申请");
        else if (recordInfo.getProcessType()==2)
            stateTv.setText("已放款");
        return itemView;
    }
}
