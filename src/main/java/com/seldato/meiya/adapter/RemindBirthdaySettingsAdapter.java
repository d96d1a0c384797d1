/*
 * Lists the stored birthday and name of each reminder entry, inflating a new row on every call.
 */
package com.seldato.meiya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.entity.RemindBirthdayInfo;

import java.util.List;

public class RemindBirthdaySettingsAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<RemindBirthdayInfo> remindList;
	
	public RemindBirthdaySettingsAdapter(Context mContext, List<RemindBirthdayInfo> remindList) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
		this.remindList = remindList;
	}

	@Override
	public int getCount() {
		return remindList.size();
	}

	/**
	 * getItem and getItemId return null and 0 for every position, so an entry's data is only
	 * available from remindList.
	 */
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
		// convertView is ignored; each call inflates a fresh row.
		View view = inflater.inflate(R.layout.item_remind_birthday_settings, null);
		TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		RemindBirthdayInfo remindInfo = remindList.get(position);
		// The birthday is shown as the raw string, with no date formatting, unlike the score and
		// profit adapters.
		tvDate.setText(remindInfo.getBirthday());
		tvName.setText(remindInfo.getName());
		return view;
	}

}
