/*
 * Shows birthday reminders and other notices. Type 1 rows build a sentence from the days left and
 * the person's name, and every other type shows its content as given.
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
import com.seldato.meiya.utils.StringUtils;

import java.util.List;

public class RemindBirthdayListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<RemindBirthdayInfo> remindList;
	
	public RemindBirthdayListAdapter(Context mContext, List<RemindBirthdayInfo> remindList) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
		this.remindList = remindList;
	}

	@Override
	public int getCount() {
		return remindList.size();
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
		View view = inflater.inflate(R.layout.item_remind_birthday, null);
		TextView tvRemind = (TextView) view.findViewById(R.id.tv_remind);
		RemindBirthdayInfo remindInfo = remindList.get(position);
		if (remindInfo.getType() == 1) {//生日
			// remindDay is a string, so its length sets the highlighted spans below.
			String content = remindInfo.getRemindDay() + "天后是" + remindInfo.getName() + "的生日，快送上你的祝福，去商城给她挑一件礼物吧~";
			// Two red spans: the days from 0 to len(day), and the name from len(day)+3 to
			// len(day+name)+3, where 3 skips 天后是; day "5" and name "AB" give spans 0–1 and 4–6.
			StringUtils.changeSpecialColorToMultipleText(mContext
					, tvRemind
					, content
					, new int[]{R.color.red, R.color.red}
					, new int[]{0, remindInfo.getRemindDay().length() + 3}
					, new int[]{remindInfo.getRemindDay().length(), (remindInfo.getRemindDay() + remindInfo.getName()).length() + 3});
		} else {
			tvRemind.setText(remindInfo.getContent());
		}
		return view;
	}

}
