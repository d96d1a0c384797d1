/*
 * Shows birthday reminders in a list and adds a settings button to the title bar. The list is
 * fetched once in onCreate through AppUtils.requestRemindList. The reply builds a new adapter over
 * the returned list. The right title button opens RemindBirthdaySettingsActivity.
 */
package com.seldato.meiya.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seldato.meiya.R;
import com.seldato.meiya.adapter.RemindBirthdayListAdapter;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.entity.RemindBirthdayInfo;
import com.seldato.meiya.entity.RemindBithdayListResponse;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.AppUtils;
import com.seldato.meiya.widget.listview.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 生日提醒
 */
public class RemindBirthdayActivity extends BaseActivity {

	@ViewInject(R.id.lv_birthday)
	private PullToRefreshListView mRemindLv;
	
	private List<RemindBirthdayInfo> remindList;
	private RemindBirthdayListAdapter remindAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_remind_birthday);
		mTitleMiddleTv.setText("生日提醒");
		// The right title button is shown only on this screen, with a settings icon, and its tap
		// is handled in onClick.
		mTitleRightIbtn.setVisibility(View.VISIBLE);
		mTitleRightIbtn.setImageResource(R.drawable.ic_nav_settings);
		
		requestRemindList();
	}
	
	@Override
	@OnClick({})
	public void onClick(View view) {
		// The base class handler runs first, and only then is the view id checked.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.title_right_ibtn:
			//跳转至提醒设置界面
			startActivity(new Intent(mContext, RemindBirthdaySettingsActivity.class));
			break;

		default:
			break;
		}
	}
	
	/**
	 * 请求提醒列表
	 */
	private void requestRemindList() {
		// The third argument differs per reminder screen: 1 here, 2 for booking, 3 for nursing and
		// 4 for official reminders. The fourth is the start offset, fixed at 0, so only the first
		// page is loaded and pulling adds nothing.
		AppUtils.requestRemindList(mContext, mSpUtils, 1, 0, new HttpResponseCallback() {
			
			@Override
			public void onSuccess(Object baseResponse) {
				super.onSuccess(baseResponse);
				remindList = ((RemindBithdayListResponse) baseResponse).getObjList();
				remindAdapter = new RemindBirthdayListAdapter(mContext, remindList);
				mRemindLv.setAdapter(remindAdapter);
			}
		});
	}
}
