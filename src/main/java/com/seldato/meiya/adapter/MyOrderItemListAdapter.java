/*
 * Supplies one row per ordered good, showing thumbnail, name, price and quantity from the
 * OrderGoodInfo list passed in. MyOrderListAdapter builds one of these for each order card to fill
 * that card's nested goods list.
 */
package com.seldato.meiya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.entity.OrderGoodInfo;
import com.seldato.meiya.utils.ImageUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MyOrderItemListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<OrderGoodInfo> goodList;
	private BitmapUtils bitmapUtils;
	
	public MyOrderItemListAdapter(Context mContext, List<OrderGoodInfo> goodList) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
		this.goodList = goodList;
		// Loader from ImageUtils that getView uses to put each good's thumbnail into its
		// ImageView.
		bitmapUtils = ImageUtils.getBitmapUtils(mContext);
	}

	@Override
	public int getCount() {
		return goodList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the OrderGoodInfo, so code that needs the element must
		// index goodList itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and all four widgets below are overwritten, so
		// nothing from the previous good stays visible.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_my_order_item, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_good);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
		TextView tvCount = (TextView) convertView.findViewById(R.id.tv_count);
		OrderGoodInfo goodInfo = goodList.get(position);
		bitmapUtils.display(iv, "http://oss.image-host.example/" + goodInfo.getGoodsThumb());
		tvName.setText(goodInfo.getGoodsName());
		tvPrice.setText("￥" + goodInfo.getGoodsPrice());
		tvCount.setText("x" + goodInfo.getGoodsNumber());
		return convertView;
	}

}
