/*
 * Feeds a list view with one row per RemindBirthdayInfo, filling seven text fields of the
 * item_remind_book layout from the entry's getters. The adapter keeps the caller's list by
 * reference and reads it in getCount and getView, so changes to that list show once the view is
 * asked to refresh. Rows are recycled, with a ViewHolder kept in each row's tag.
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

/**
 * 预约提醒列表适配器
 */


public class BookAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<RemindBirthdayInfo> remindList;

    public BookAdapter(Context mContext, List<RemindBirthdayInfo> remindList) {
        this.mContext = mContext;
        // The inflater is made once here and reused for every new row.
        inflater = LayoutInflater.from(this.mContext);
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

    /**
     * Caches the seven TextViews of one row so findViewById runs only when a row is first
     * inflated; nameTv is bound to tv_type.
     */
    class ViewHolder {
        TextView nameTv;
        TextView timeTv;
        TextView orgNameTv;
        TextView contentTv;
        TextView addressTv;
        TextView userTv;
        TextView userMobileTv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Passing parent with attachToRoot false lets the row take layout params from the list
            // without adding it to the list; the list attaches the row itself.
            convertView = inflater.inflate(R.layout.item_remind_book, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.orgNameTv = (TextView) convertView.findViewById(R.id.tv_orgName);
            viewHolder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.addressTv = (TextView) convertView.findViewById(R.id.tv_adress);
            viewHolder.userTv = (TextView) convertView.findViewById(R.id.tv_user);
            viewHolder.userMobileTv = (TextView) convertView.findViewById(R.id.tv_user_mobile);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every field is set on each call, so a recycled row never keeps text from the entry it
        // showed before.
        RemindBirthdayInfo remindInfo = remindList.get(position);
        viewHolder.nameTv.setText(remindInfo.getName());
        viewHolder.timeTv.setText(remindInfo.getTime());
        viewHolder.orgNameTv.setText(remindInfo.getOrgName());
        viewHolder.contentTv.setText(remindInfo.getContent());
        viewHolder.addressTv.setText(remindInfo.getAddress());
        viewHolder.userTv.setText(remindInfo.getServerUserName());
        viewHolder.userMobileTv.setText(remindInfo.getServerUserMobile());
        return convertView;
    }
}
