/*
 * Store menu screen whose four buttons each open a separate list screen: balance details,
 * bookings, orders and store navigation.
 */
package com.seldato.meiya.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seldato.meiya.R;
import com.seldato.meiya.ui.BaseActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 我的门店
 *
 */
public class MyShopActivity extends BaseActivity{

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_shop);
        mTitleMiddleTv.setText("我的门店");
    }
	
	/**
	 * Base-class handling runs first, then the view id picks the screen to start; this screen
	 * stays open beneath it.
	 */
	@Override
	@OnClick({R.id.btn_balance, R.id.btn_book, R.id.btn_order, R.id.btn_navigation})
    public void onClick(View v){
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_balance:		//余额明细
        	startActivity(new Intent(mContext, BalanceListActivity.class));
			break;
        case R.id.btn_book:			//门店预约
        	startActivity(new Intent(mContext, BookListActivity.class));
			break;
        case R.id.btn_order:		//门店订单
        	startActivity(new Intent(mContext, BillsListActivity.class));
			break;
        case R.id.btn_navigation:	//门店导航
        	startActivity(new Intent(mContext, ShopListActivity.class));
			break;
		default:
			break;
		}
    }
}
