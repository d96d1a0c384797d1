/*
 * Fills the order settlement list with one freshly inflated row per good, showing thumbnail, name,
 * price, quantity, a source label taken from productType, and a door-service marker.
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

public class OrderSettlementAdapter extends BaseAdapter {

	private Context mContext;
	private List<OrderGoodInfo> shopCartList;
	
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	
	public OrderSettlementAdapter(Context mContext, List<OrderGoodInfo> shopCartList) {
		this.mContext = mContext;
		this.shopCartList = shopCartList;
		this.inflater = LayoutInflater.from(this.mContext);
		bitmapUtils = ImageUtils.getBitmapUtils(mContext);
	}
	
	@Override
	public int getCount() {
		return shopCartList.size();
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
		// convertView is ignored and a new row is inflated each time, so every widget starts from
		// its layout default.
		View view = inflater.inflate(R.layout.item_order_settlement, null);
		ImageView goodIv = (ImageView) view.findViewById(R.id.iv_good);
		TextView goodNameTv = (TextView) view.findViewById(R.id.tv_good_name);
		TextView goodPriceTv = (TextView) view.findViewById(R.id.tv_good_price);
		TextView goodTypeTv = (TextView) view.findViewById(R.id.tv_good_type);
		TextView goodCountTv = (TextView) view.findViewById(R.id.tv_good_count);
		TextView tv_indoor = (TextView) view.findViewById(R.id.tv_indoor);
		OrderGoodInfo shopCartInfo = shopCartList.get(position);
		// The thumbnail path is appended to a fixed image host prefix, so getGoodsThumb must be a
		// path relative to that host.
		bitmapUtils.display(goodIv, "http://oss.image-host.example/" + shopCartInfo.getGoodsThumb());
		goodNameTv.setText(shopCartInfo.getGoodsName());
		goodPriceTv.setText("￥" + shopCartInfo.getGoodsPrice());
		goodCountTv.setText("x " + shopCartInfo.getGoodsNumber());
		// productType 0 is labelled third-party; any other value, not only 1, is labelled
		// self-operated.
		goodTypeTv.setText(shopCartInfo.getProductType() == 0 ? "第三方" :"自营");
		if (shopCartInfo.getDoorService()==1) {
			tv_indoor.setVisibility(View.VISIBLE);
		}else {
			// INVISIBLE rather than GONE keeps the marker's space, so rows with and without door
			// service keep the same layout.
			tv_indoor.setVisibility(View.INVISIBLE);
		}
		return view;
	}

}
