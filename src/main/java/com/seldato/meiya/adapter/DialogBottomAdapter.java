/*
 * Shows each string of a given array as one row of the item_bottom_list_dlg layout.
 */
package com.seldato.meiya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldato.meiya.R;

/**
 * 底部列表对话框适配器
 */
public class DialogBottomAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private String[] contentArray;

	public DialogBottomAdapter(Context mContext, String[] contentArray) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
		this.contentArray = contentArray;
	}

	@Override
	public int getCount() {
		return contentArray.length;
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
		// A new row is inflated on every call and convertView is not used; position indexes
		// contentArray directly, so it must be below the array's length.
		View view = inflater.inflate(R.layout.item_bottom_list_dlg, null);
		TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
		contentTv.setText(contentArray[position]);
		return view;
	}

}
