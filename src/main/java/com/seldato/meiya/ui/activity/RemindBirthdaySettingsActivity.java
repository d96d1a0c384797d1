/*
 * Lists the stored consumer's birthday reminders for editing. A tap opens
 * AddBirthdayRemindActivity with the tapped record, the title's add button opens it with no
 * record, and a long press asks for confirmation and then deletes. Any child screen that returns
 * RESULT_OK triggers a full reload, which replaces both the list and the adapter. A delete instead
 * removes the row from the local list once the server replies with success.
 */
package com.seldato.meiya.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seldato.meiya.R;
import com.seldato.meiya.adapter.RemindBirthdaySettingsAdapter;
import com.seldato.meiya.common.CommonAlert;
import com.seldato.meiya.common.CommonToast;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.common.IPositionCallBack;
import com.seldato.meiya.entity.BaseResponse;
import com.seldato.meiya.entity.RemindBirthdayInfo;
import com.seldato.meiya.entity.RemindBithdayListResponse;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 提醒设置
 */
public class RemindBirthdaySettingsActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	@ViewInject(R.id.lv_birthday)
	private ListView mBirthdayLv;

	/**
	 * Null until the first list reply. Rows exist only after that reply sets the adapter, so the
	 * click handlers can index this list by position.
	 */
	private List<RemindBirthdayInfo> remindList;
	private RemindBirthdaySettingsAdapter remindAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_remind_birthday_settings);
		mTitleMiddleTv.setText("生日提醒设置");
		mTitleRightIbtn.setVisibility(View.VISIBLE);
		mTitleRightIbtn.setImageResource(R.drawable.ic_navigation_add);
		mBirthdayLv.setOnItemClickListener(this);
		mBirthdayLv.setOnItemLongClickListener(this);

		requestRemindList();
	}

	@Override
	@OnClick({})
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.title_right_ibtn:
			//添加提醒
			Intent intent = new Intent(mContext, AddBirthdayRemindActivity.class);
			// Request code 2 is for adding and 1 is for editing. onActivityResult ignores the code
			// and checks only resultCode.
			startActivityForResult(intent, 2);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// The dialog's own index is not used. The captured long-press position picks the record,
		// which is why the parameter is final.
		CommonAlert.showDeleteDlg(this, new IPositionCallBack() {

			@Override
			public void onHandle(int index) {
				requestRemindDelete(position);
			}
		});
		// Returning true consumes the long press, so onItemClick does not also open the edit
		// screen.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//跳转至提醒编辑界面
		Intent intent = new Intent(mContext, AddBirthdayRemindActivity.class);
		// The whole tapped record goes under key 01, so the edit screen gets its current values.
		intent.putExtra("01", remindList.get(position));
		startActivityForResult(intent, 1);
	}

	/**
	 * 请求提醒列表
	 */
	private void requestRemindList() {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("userId", mSpUtils.getIntValue("consumerId", 0) + "");
		AsynHttpUtil.sendRequest(mContext, "http://api.example/agent/birthdayList", requestParams, RemindBithdayListResponse.class, new HttpResponseCallback() {

			@Override
			public void onSuccess(Object baseResponse) {
				super.onSuccess(baseResponse);
				remindList = ((RemindBithdayListResponse) baseResponse).getObjList();
				remindAdapter = new RemindBirthdaySettingsAdapter(mContext, remindList);
				mBirthdayLv.setAdapter(remindAdapter);
			}
		});
	}

	/**
	 * 删除提醒
	 */
	private void requestRemindDelete(final int position) {
		RequestParams requestParams = new RequestParams();
		// The record id is read when the request is built. The same position is removed on
		// success.
		requestParams.addBodyParameter("id", remindList.get(position).getId() + "");
		AsynHttpUtil.sendRequest(mContext, "http://api.example/agent/deleteBirthday", requestParams, BaseResponse.class, new HttpResponseCallback() {

			@Override
			public void onSuccess(Object response) {
				super.onSuccess(response);
				CommonToast.showToast(mContext, ((BaseResponse) response).getInfo());
				// Removes the row by index from the list the adapter holds. Deleting position 2,
				// for example, drops the third row and shifts the later rows up.
				remindList.remove(position);
				remindAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both add and edit results cause a reload. A cancelled child screen leaves the list as it
		// was.
		if (Activity.RESULT_OK == resultCode) {
			requestRemindList();
		}
	}
}
