/*
 * Drives the shopping cart list: each ShopCartInfo row shows a checkbox, an image, a name, a
 * price, a door-service marker and a count editor with minus and plus buttons. Each user action
 * writes into the shared ShopCartInfo entry first and then calls back into the hosting
 * ShoppingCartActivity, which recomputes the checked total and, for count changes, submits the
 * update. The context passed in must therefore be a ShoppingCartActivity, or the casts in the
 * listeners fail.
 */
package com.seldato.meiya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.entity.ShopCartInfo;
import com.seldato.meiya.ui.activity.ShoppingCartActivity;
import com.seldato.meiya.utils.ImageUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 购物车列表适配器
 */


public class ShoppingCartListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ShopCartInfo> shopCartList;
    private LayoutInflater inflater;
    private BitmapUtils bitmapUtils;

    public ShoppingCartListAdapter(Context mContext, List<ShopCartInfo> shopCartList) {
        this.mContext = mContext;
        this.shopCartList = shopCartList;
        inflater = LayoutInflater.from(this.mContext);
        // The image loader is created once per adapter and reused for every row.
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

    class ViewHolder {
        CheckBox stateCb;
        ImageView commodityIv;
        TextView nameTv;
        TextView priceTv;
        TextView indoorTv;
        Button substractBtn;
        EditText countEdt;
        Button addBtn;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shopping_cart, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.stateCb = (CheckBox) convertView.findViewById(R.id.cb_state);
            viewHolder.commodityIv = (ImageView) convertView.findViewById(R.id.iv_commodity);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_commodity_name);
            viewHolder.priceTv = (TextView) convertView.findViewById(R.id.tv_commodity_price);
            viewHolder.indoorTv = (TextView) convertView.findViewById(R.id.tv_indoor);
            viewHolder.substractBtn = (Button) convertView.findViewById(R.id.btn_substract);
            viewHolder.countEdt = (EditText) convertView.findViewById(R.id.edt_commodity_count);
            viewHolder.addBtn = (Button) convertView.findViewById(R.id.btn_add);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The listeners below capture this entry and position; they are set again on every bind,
        // so a recycled row never acts on the entry it showed earlier.
        final ShopCartInfo shopCartInfo = shopCartList.get(position);
        viewHolder.stateCb.setChecked(shopCartInfo.isChecked());
        // 用点击而非选中状态监听，复用行时 setChecked 不会写回到别的条目
        viewHolder.stateCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shopCartInfo.setChecked(((CheckBox) v).isChecked());
                ((ShoppingCartActivity) mContext).calculateCheckedShopCartTotalPrice();
            }
        });
        // The image address is a fixed prefix followed by the entry's avatar path.
        bitmapUtils.display(viewHolder.commodityIv, "http://oss.image-host.example/" + shopCartInfo.getAvtar());
        viewHolder.nameTv.setText(shopCartInfo.getCategoryName());
        viewHolder.priceTv.setText("￥" + shopCartInfo.getSuggestPrice());
        // The count is held as a string and shown as it is.
        viewHolder.countEdt.setText(shopCartInfo.getCount());
        // Both branches are needed because rows are recycled; INVISIBLE hides the marker but keeps
        // its space in the layout.
        if (shopCartInfo.getDoorService() == 1)
            viewHolder.indoorTv.setVisibility(View.VISIBLE);
        else
            viewHolder.indoorTv.setVisibility(View.INVISIBLE);

        viewHolder.substractBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count string must parse as a decimal int, or Integer.parseInt throws
                // NumberFormatException. At 1 the press does nothing, so minus never takes a row
                // below 1; at 3 it sets 2.
                int count = Integer.parseInt(shopCartInfo.getCount());
                if (count > 1) {
                    changeCount(position, count - 1);
                }
            }
        });
        viewHolder.addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus has no upper bound in this code: a count of 5 becomes 6.
                changeCount(position, Integer.parseInt(shopCartInfo.getCount()) + 1);
            }
        });
        return convertView;
    }

    /**
     * 修改数量：先改条目，再由购物车界面提交并重算合计
     */
    private void changeCount(int position, int count) {
        // The list entry is updated before the activity is called, so both the request and the new
        // total see the new count; the row's EditText keeps its old text until getView runs again
        // for this row.
        shopCartList.get(position).setCount(String.valueOf(count));
        ((ShoppingCartActivity) mContext).requestShopCartUpdate(position);
        ((ShoppingCartActivity) mContext).calculateCheckedShopCartTotalPrice();
    }
}
