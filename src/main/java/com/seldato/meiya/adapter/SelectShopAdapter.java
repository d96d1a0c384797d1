/*
 * Reuses ShopListAdapter unchanged except for the row layout, which it sets right after the parent
 * constructor runs and before any row is inflated.
 */
package com.seldato.meiya.adapter;

import android.content.Context;

import com.seldato.meiya.R;
import com.seldato.meiya.entity.ShopInfo;

import java.util.List;

/**
 * 店家选择列表适配器：与门店导航列表相同，只是列表项布局不同
 */
public class SelectShopAdapter extends ShopListAdapter {

    public SelectShopAdapter(Context mContext, List<ShopInfo> shopList) {
        super(mContext, shopList);
        itemLayout = R.layout.item_select_shop;
    }
}
