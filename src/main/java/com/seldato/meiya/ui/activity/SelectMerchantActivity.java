/*
 * Lets the user pick one entry from a login reply and then enters the home screen. The caller
 * passes that reply as a JSON string under key 01. It is parsed into a LoginResponse, and its
 * entries are shown in a list with pulling turned off. Tapping an entry stores its ids, names,
 * phone, photo path and org in shared preferences with isLogin set to true, then opens
 * HomeActivity and closes this screen.
 */
package com.seldato.meiya.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.seldato.meiya.R;
import com.seldato.meiya.adapter.SelectMerchantAdapter;
import com.seldato.meiya.entity.LoginInfo;
import com.seldato.meiya.entity.LoginResponse;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.ui.HomeActivity;
import com.seldato.meiya.widget.listview.PullToRefreshBase;
import com.seldato.meiya.widget.listview.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 选择商家
 */
public class SelectMerchantActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.lv_shop)
	private PullToRefreshListView mShopLv;
	
	private LoginResponse loginResponse;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shop_list);
		mTitleMiddleTv.setText("店家选择");
		
		/*
		 * 关闭下拉刷新
		 */
		mShopLv.setMode(PullToRefreshBase.Mode.DISABLED);
		mShopLv.setOnItemClickListener(this);
		
		// The parsed reply is kept in a field because onItemClick reads its entries again by
		// position.
		loginResponse = JSON.parseObject(getIntent().getStringExtra("01"), LoginResponse.class);
		mShopLv.setAdapter(new SelectMerchantAdapter(mContext, loginResponse.getObjList()));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// One is subtracted from the clicked position before indexing the entries, so position 1
		// maps to the first entry.
		LoginInfo loginInfo = loginResponse.getObjList().get(position - 1);
		// Other screens read these keys. For example, consumerId becomes the userId sent by the
		// income and reminder list requests.
		mSpUtils.insertBooleanData("isLogin", true);
		mSpUtils.insertIntData("merchantId", loginInfo.getMerchantId());
		mSpUtils.insertIntData("consumerId", loginInfo.getConsumerId());
		mSpUtils.insertStringData("consumerName", loginInfo.getConsumerName());
		mSpUtils.insertStringData("consumerPhone", loginInfo.getConsumerPhone());
		mSpUtils.insertStringData("photoUrl", loginInfo.getPicturePath());
		mSpUtils.insertIntData("orgId", loginInfo.getOrgId());
		mSpUtils.insertStringData("orgName", loginInfo.getOrgName());
		
		Intent intent = new Intent(mContext, HomeActivity.class);
		startActivity(intent);
		// Finishing removes this screen, so pressing back from HomeActivity does not return to the
		// merchant list.
		finish();
	}
}
