/*
 * Shows official reminders, fetched once at creation through AppUtils.requestRemindList with type
 * 4 and offset 0. The reply's list is bound to a plain ListView through the same adapter class the
 * birthday screen uses. There is no paging and no click handling.
 */
package com.seldato.meiya.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.seldato.meiya.R;
import com.seldato.meiya.adapter.RemindBirthdayListAdapter;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.entity.RemindBithdayListResponse;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.AppUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 官方提醒
 */
public class RemindOfficialActivity extends BaseActivity {

	@ViewInject(R.id.lv_birthday)
	private ListView mRemindLv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_remind_birthday);
		mTitleMiddleTv.setText("官方提醒");
		
		requestRemindList();
	}
	
	/**
	 * 请求提醒列表
	 */
	private void requestRemindList() {
		// No field keeps the list or the adapter. The adapter is built directly from the reply, so
		// the rows cannot be changed later from this class.
		AppUtils.requestRemindList(mContext, mSpUtils, 4, 0, new HttpResponseCallback() {
			
			@Override
			public void onSuccess(Object baseResponse) {
				super.onSuccess(baseResponse);
				mRemindLv.setAdapter(new RemindBirthdayListAdapter(mContext, ((RemindBithdayListResponse) baseResponse).getObjList()));
			}
		});
	}
}
