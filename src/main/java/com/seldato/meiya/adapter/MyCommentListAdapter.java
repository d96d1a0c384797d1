/*
 * Shows the user's own comments. Each row has the good's thumbnail, name, comment text, formatted
 * add time and a progress bar for the rank. Rows are reused when available, while child views are
 * looked up on each bind. getItem and getItemId both answer with the position itself.
 */
package com.seldato.meiya.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.entity.MyCommentInfo;
import com.seldato.meiya.utils.ImageUtils;
import com.seldato.meiya.utils.StringUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 我的评论列表适配器
 */


public class MyCommentListAdapter extends BaseAdapter {

    private List<MyCommentInfo> commentList;
    private Activity mActivity;
    private LayoutInflater inflater;
    private BitmapUtils bitmapUtils;

    public MyCommentListAdapter(Activity mActivity, List<MyCommentInfo> commentList) {
        this.mActivity = mActivity;
        this.inflater=LayoutInflater.from(this.mActivity);
        this.commentList=commentList;
        this.bitmapUtils=ImageUtils.getBitmapUtils(mActivity);
    }

    @Override
    public int getCount() {
        return commentList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the comment entry, so a caller
        // needing the entry must look it up by that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView==null)
            convertView=inflater.inflate(R.layout.item_my_comment,null);

        ImageView goodIv= (ImageView) convertView.findViewById(R.id.iv_commodity);
        TextView goodNameTv= (TextView) convertView.findViewById(R.id.tv_good_name);
        ProgressBar mCommentPb= (ProgressBar) convertView.findViewById(R.id.pb_commodity);
        TextView commentTv= (TextView) convertView.findViewById(R.id.tv_comment);
        TextView dateTv= (TextView) convertView.findViewById(R.id.tv_date);

        MyCommentInfo commentInfo=commentList.get(position);
        bitmapUtils.display(goodIv, "http://oss.example/"+commentInfo.getGoodsThumb());
        goodNameTv.setText(commentInfo.getGoodsName());
        commentTv.setText(commentInfo.getContent());
        // The add time is multiplied by 1000L, so the product is computed as a long. For example,
        // 1500000000 becomes 1500000000000 with no int overflow before
        // StringUtils.formatDateToDetail formats it.
        dateTv.setText(StringUtils.formatDateToDetail(commentInfo.getAddTime()*1000L));
        // Rank times 20 gives the progress, so a rank of 3 shows 60.
        mCommentPb.setProgress(commentInfo.getCommentRank()*20);
        return convertView;
    }
}
