/*
 * Binds reservation entries to rows showing time, shop name, service name and server user name.
 * getView recycles rows through a ViewHolder stored in the view tag, so the four TextView lookups
 * happen only when a row is first inflated. Every bind then overwrites all four texts, so nothing
 * is left over from a row's previous entry.
 */
package com.seldato.meiya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.entity.BookInfo;

import java.util.List;

/**
 * 预约列表适配器
 */


public class BookListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<BookInfo> bookList;

    public BookListAdapter(Context mContext,List<BookInfo> bookList) {
        this.mContext = mContext;
        inflater= LayoutInflater.from(this.mContext);
        this.bookList=bookList;
    }

    @Override
    public int getCount() {
        return bookList.size();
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
     * Holds one row's four text views so recycled rows skip findViewById.
     */
    class ViewHolder{
        TextView shopTimeTv;
        TextView shopNameTv;
        TextView serviceNameTv;
        TextView personNameTv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            // Inflating against parent without attaching keeps the row's XML layout parameters and
            // leaves adding the view to the list.
            convertView= inflater.inflate(R.layout.item_book_list,parent,false);
            viewHolder=new ViewHolder();
            viewHolder.shopTimeTv= (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.shopNameTv= (TextView) convertView.findViewById(R.id.tv_shop_name);
            viewHolder.serviceNameTv= (TextView) convertView.findViewById(R.id.tv_service_name);
            viewHolder.personNameTv= (TextView) convertView.findViewById(R.id.tv_person_name);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }

        // Entries are read straight from the list, so position must be below bookList.size(),
        // which getCount reports.
        BookInfo bookInfo=bookList.get(position);
        viewHolder.shopTimeTv.setText(bookInfo.getTime());
        viewHolder.shopNameTv.setText(bookInfo.getOrgName());
        viewHolder.serviceNameTv.setText(bookInfo.getCategoryName());
        viewHolder.personNameTv.setText(bookInfo.getServerUserName());

        return convertView;
    }
}
