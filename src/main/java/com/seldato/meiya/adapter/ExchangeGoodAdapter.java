/*
 * Lists order goods on the exchange screen, each row with a checkbox, thumbnail, name and price.
 * The checkbox reads and writes the checked flag on the OrderGoodInfo itself. Selection therefore
 * lives in the list the caller passed in and survives rows being rebuilt. The caller reads
 * isChecked on its own list to learn what was picked.
 */
package com.seldato.meiya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.entity.OrderGoodInfo;
import com.seldato.meiya.utils.ImageUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 兑换界面展示商品列表Adapter
 */


public class ExchangeGoodAdapter extends BaseAdapter {

    private Context mContext;
    private List<OrderGoodInfo> goodList;
    private LayoutInflater inflater;
    private BitmapUtils bitmapUtils;

    public ExchangeGoodAdapter(Context mContext, List<OrderGoodInfo> goodList) {
        this.mContext = mContext;
        this.goodList=goodList;
        inflater= LayoutInflater.from(this.mContext);
        bitmapUtils= ImageUtils.getBitmapUtils(mContext);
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
        // A fresh row is inflated per call, so the checkbox carries no old listener that could
        // write into another good's entry.
        View itemView=inflater.inflate(R.layout.item_exchange_good,null);

        final CheckBox stateCb= (CheckBox) itemView.findViewById(R.id.cb_state);
        ImageView goodIv= (ImageView) itemView.findViewById(R.id.iv_commodity_picture);
        TextView goodNameTv= (TextView) itemView.findViewById(R.id.tv_commodity_name);
        TextView goodPriceTv= (TextView) itemView.findViewById(R.id.tv_commodity_price);

        final OrderGoodInfo orderGoodInfo=goodList.get(position);
        // The checked state is set before the listener is attached, so showing the saved state
        // never fires a write-back.
        stateCb.setChecked(orderGoodInfo.isChecked());
        stateCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                orderGoodInfo.setChecked(isChecked);
            }
        });

        // The thumbnail path is appended to a fixed host prefix; the price is shown after a yuan
        // sign with no formatting.
        bitmapUtils.display(goodIv,"http://oss.example/"+orderGoodInfo.getGoodsThumb());
        goodNameTv.setText(orderGoodInfo.getGoodsName());
        goodPriceTv.setText("￥"+orderGoodInfo.getGoodsPrice());
        return itemView;
    }
}
