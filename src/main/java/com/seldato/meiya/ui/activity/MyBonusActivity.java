/*
 * Shows the user's bonus balance and links to the index, withdraw, profit and withdrawal record
 * screens. The balance is fetched again on every resume, and the withdraw button passes on the
 * stored response's balance.
 */
package com.seldato.meiya.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.entity.BonusInfoResponse;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.seldato.meiya.utils.StringUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MyBonusActivity extends BaseActivity {

	private BonusInfoResponse bonusInfoResponse;
	
	@ViewInject(R.id.tv_balance)
	private TextView mBalanceTv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_bonus);
		mTitleMiddleTv.setText("我的红包");		
	}
	
	@Override
	@OnClick({R.id.btn_index,R.id.btn_withdraw,R.id.btn_profit,R.id.btn_balance})
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.btn_index:
			startActivity(new Intent(mContext, PersonIndexActivity.class));
			break;
		case R.id.btn_withdraw:
			// Withdraw does nothing until the first balance response has arrived, since the amount
			// comes from it.
			if (bonusInfoResponse == null) {
				break;
			}
			Intent intent = new Intent(mContext, ApplyWithdrawActivity.class);
			// The balance travels to the withdraw screen under the key "01".
			intent.putExtra("01", bonusInfoResponse.getRedBalance());
			startActivity(intent);
			break;
		case R.id.btn_profit:
			startActivity(new Intent(mContext, ProfitDetailActivity.class));
			break;
		case R.id.btn_balance:
			startActivity(new Intent(mContext, BonusWithdrawRecordActivity.class));
			break;
		default:
			break;
		}
	}

	
	private void requestBonusInfo(){
		RequestParams params = new RequestParams();
		// The user id is the consumerId saved at login, or 0 if none was saved.
		params.addBodyParameter("userId",mSpUtils.getIntValue("consumerId",0)+"");
		AsynHttpUtil.sendRequest(mContext, "http://s.beautyshop.example/agent/myRedBalance", params, BonusInfoResponse.class, new HttpResponseCallback() {
			@Override
			public void onSuccess(Object obj) {
				super.onSuccess(obj);
				
				bonusInfoResponse = (BonusInfoResponse) obj;
				// The response is kept in the field before display, so later withdraw clicks use
				// the latest balance.
				mBalanceTv.setText(StringUtils.formatDoubleToRetain2Decimal(bonusInfoResponse.getRedBalance()));
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here rather than in onCreate updates the balance each time the screen returns
		// to the foreground, for example after a withdrawal.
		requestBonusInfo();
	}
}
