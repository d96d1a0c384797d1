/*
 * Binds home-page goods to rows showing a thumbnail, name, current price, original price, sold
 * count, a stock text for products and a door-service marker. Reused rows keep their view, but
 * their children are looked up on each bind. Every field is reset on each bind, so nothing leaks
 * from a good shown earlier in that row. Original-price and sold-count display are handed to
 * GoodUtils, which receives the TextViews themselves.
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
import com.seldato.meiya.entity.HomeGoodInfo;
import com.seldato.meiya.utils.GoodUtils;
import com.seldato.meiya.utils.ImageUtils;
import com.seldato.meiya.utils.StringUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 首页商品列表适配器
 */


public class CommodityListAdapter extends BaseAdapter{

    private Context mContext;
    private List<HomeGoodInfo> goodList;
    private BitmapUtils bitmapUtils;
    private LayoutInflater inflater;

    public CommodityListAdapter(Context mContext, List<HomeGoodInfo> goodList) {
        this.mContext = mContext;
        this.goodList=goodList;
        bitmapUtils= ImageUtils.getBitmapUtils(mContext);
        inflater=LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return goodList.size();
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
            convertView=inflater.inflate(R.layout.item_commodity,null);

        ImageView mGoodIv= (ImageView) convertView.findViewById(R.id.iv_commodity);
        TextView mGoodNameTv= (TextView) convertView.findViewById(R.id.tv_name);
        TextView mCurrentPriceTv= (TextView) convertView.findViewById(R.id.tv_current_price);
        TextView mOriginalPriceTv= (TextView) convertView.findViewById(R.id.tv_original_price);
        TextView mSoldCountTv= (TextView) convertView.findViewById(R.id.tv_sold);
        TextView mStateTv= (TextView) convertView.findViewById(R.id.tv_status);
        TextView tv_indoor= (TextView) convertView.findViewById(R.id.tv_indoor);

        HomeGoodInfo goodInfo=goodList.get(position);
        bitmapUtils.display(mGoodIv, "http://oss.example/"+goodInfo.getGoodsThumb());
        mGoodNameTv.setText(goodInfo.getGoodsName());
        // The current price goes through formatDoubleToRetain2Decimal before the yuan sign is
        // prepended.
        mCurrentPriceTv.setText("￥"+ StringUtils.formatDoubleToRetain2Decimal(goodInfo.getShopPrice()));
        GoodUtils.dealOrginalPrice(mOriginalPriceTv,goodInfo.getMarketPrice());
        GoodUtils.dealSoldCount(mContext,mSoldCountTv,goodInfo.getSalesCount());

        // Only product goods show the stock text; others get an empty string, which also clears
        // text left on a reused row. categoryType must be non-null, or equals throws.
        if (goodInfo.getCategoryType().equals("product")){
            mStateTv.setText(goodInfo.getGoodsNumberText());
        }else {
            mStateTv.setText("");
        }

        // A doorService value of 1 shows the marker; INVISIBLE rather than GONE keeps its space,
        // so the row layout stays the same either way.
        if (goodInfo.getDoorService()==1)
            tv_indoor.setVisibility(View.VISIBLE);
        else
            tv_indoor.setVisibility(View.INVISIBLE);
        return convertView;
    }
}
