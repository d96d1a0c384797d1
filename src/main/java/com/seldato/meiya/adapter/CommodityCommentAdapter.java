/*
 * Shows product comments. Each row has the commenter's picture loaded through xUtils BitmapUtils,
 * a name, the comment text, the creation time and a progress bar driven by the comment rank. Rows
 * are reused when convertView is given, but their child views are looked up again on every bind.
 */
package com.seldato.meiya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.entity.GoodCommentInfo;
import com.seldato.meiya.utils.ImageUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 商品评论列表适配器
 */


public class CommodityCommentAdapter extends BaseAdapter {

    private List<GoodCommentInfo> commentList;
    private Context context;
    private BitmapUtils bitmapUtils;
    private LayoutInflater inflater;

    public CommodityCommentAdapter(Context context,List<GoodCommentInfo> commentList) {
        this.context = context;
        this.commentList=commentList;
        inflater=LayoutInflater.from(this.context);
        // One BitmapUtils instance from ImageUtils serves every row of this adapter.
        bitmapUtils= ImageUtils.getBitmapUtils(context);
    }

    @Override
    public int getCount() {
        return commentList.size();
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
        if (convertView==null)
            convertView=inflater.inflate(R.layout.item_good_comment,null);

        ImageView photoIv= (ImageView) convertView.findViewById(R.id.iv_photo);
        TextView nameTv= (TextView) convertView.findViewById(R.id.tv_name);
        TextView commentTv= (TextView) convertView.findViewById(R.id.tv_comment);
        TextView dateTv= (TextView) convertView.findViewById(R.id.tv_date);
        ProgressBar mCommentPb= (ProgressBar) convertView.findViewById(R.id.pb_commodity);

        GoodCommentInfo commentInfo=commentList.get(position);
        // The image address is built by appending the comment's picture path to a fixed host
        // prefix, so the path must be relative to that host.
        bitmapUtils.display(photoIv,"http://oss.example/"+commentInfo.getPicturePath());
        nameTv.setText(commentInfo.getConsumerName());
        commentTv.setText(commentInfo.getContent());
        dateTv.setText(commentInfo.getCreateTime());
        // The rank is scaled by 20 into progress units, so a rank of 4 sets progress 80 and a rank
        // of 5 sets 100.
        mCommentPb.setProgress(commentInfo.getCommentRank()*20);
        return convertView;
    }
}
