/*
 * Shows each ProvincesInfo entry as one recycled row of the item_provinces layout, holding only
 * its region name. The list passed in is kept by reference, so the rows follow it after the list
 * view refreshes.
 */
package com.seldato.meiya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.entity.ProvincesInfo;

import java.util.List;

/**
 * 省市区列表适配器
 */


public class ProvincesListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<ProvincesInfo> provincesList;

    public ProvincesListAdapter(Context mContext, List<ProvincesInfo> provincesList) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(this.mContext);
        this.provincesList = provincesList;
    }

    @Override
    public int getCount() {
        return provincesList.size();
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
     * One TextView per row, cached in the row's tag so recycled rows avoid another lookup.
     */
    class ViewHolder {
        TextView provincesTv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_provinces, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.provincesTv = (TextView) convertView.findViewById(R.id.tv_provinces);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The text is set on every bind, so a reused row always shows the name at the current
        // position.
        viewHolder.provincesTv.setText(provincesList.get(position).getRegionName());
        return convertView;
    }
}
