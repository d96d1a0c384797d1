/*
 * Lists profit records. Each row shows the account phone passed through
 * StringUtils.changeMobileNumWithStarSymbol, the amount with a yuan sign, a pending or received
 * state, and the detailed creation date.
 */
package com.seldato.meiya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.entity.ProfitDetailInfo;
import com.seldato.meiya.utils.StringUtils;

import java.util.List;

public class ProfitDetailListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<ProfitDetailInfo> profitList;
	
	public ProfitDetailListAdapter(Context mContext, List<ProfitDetailInfo> profitList) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
		this.profitList = profitList;
	}

	@Override
	public int getCount() {
		return profitList.size();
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
		// A new row is inflated per call, so a status other than "0" or "1" leaves the state text
		// at the layout default instead of a stale value.
		View view = inflater.inflate(R.layout.item_profit_detail, null);
		TextView tvPhone = (TextView) view.findViewById(R.id.tv_account);
		TextView tvBalance = (TextView) view.findViewById(R.id.tv_balance);
		TextView tvState = (TextView) view.findViewById(R.id.tv_state);
		TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
		ProfitDetailInfo profitInfo = profitList.get(position);
		tvPhone.setText(StringUtils.changeMobileNumWithStarSymbol(profitInfo.getPhone()));
		tvBalance.setText("￥" + profitInfo.getUserMoney());
		// status is compared as a string with the literal first, so a null status matches neither
		// branch and does not throw.
		if ("0".equals(profitInfo.getStatus())) {//待发放
			tvState.setText("待发放");
		} else if ("1".equals(profitInfo.getStatus())) {//到账
			tvState.setText("到账");
		}
		// createTime must be non-null; its millisecond value goes to the detailed date format.
		tvDate.setText(StringUtils.formatDateToDetail(profitInfo.getCreateTime().getTime()));
		return view;
	}

}
