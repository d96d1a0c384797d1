/*
 * Shows booking reminders (type 2) in a list that loads 5 more records on each pull from the end.
 * onCreate makes no request. onResume resets the offset to 0 and reloads, so the list is rebuilt
 * from the first page each time the screen comes to the front. A reply at offset 0 replaces the
 * list and adapter, and later replies append.
 */
package com.seldato.meiya.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.seldato.meiya.R;
import com.seldato.meiya.adapter.BookAdapter;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.entity.RemindBirthdayInfo;
import com.seldato.meiya.entity.RemindBithdayListResponse;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.AppUtils;
import com.seldato.meiya.widget.listview.PullToRefreshBase;
import com.seldato.meiya.widget.listview.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 预约提醒
 */
public class RemindBookActivity extends BaseActivity {

	@ViewInject(R.id.lv_birthday)
	private PullToRefreshListView mRemindLv;

	private List<RemindBirthdayInfo> remindList;
	private BookAdapter remindAdapter;
	/**
	 * Start offset in records, stepping by 5: 0, 5, 10 and so on.
	 */
	private int pageIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_remind_birthday);
		mTitleMiddleTv.setText("预约提醒");
		
		/*
		 * 设置上拉加载模式
		 */
		mRemindLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mRemindLv.setOnRefreshListener(this, new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The offset advances before the request, so the first pull asks from record 5.
				pageIndex += 5;
				requestRemindList();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Resetting to 0 makes the reply take the replace branch, so rows from an earlier visit
		// are dropped.
		pageIndex = 0;
		requestRemindList();
	}

	/**
	 * 请求提醒列表
	 */
	private void requestRemindList() {
		AppUtils.requestRemindList(mContext, mSpUtils, 2, pageIndex, new HttpResponseCallback() {

			@Override
			public void onSuccess(Object baseResponse) {
				super.onSuccess(baseResponse);
				mRemindLv.onRefreshComplete();
				RemindBithdayListResponse remindResponse = (RemindBithdayListResponse) baseResponse;
				// The branch depends on pageIndex when the reply arrives. The first page builds a
				// new list and adapter, and later pages are added to the list the adapter already
				// holds.
				if (pageIndex == 0) {
					remindList = remindResponse.getObjList();
					remindAdapter = new BookAdapter(mContext, remindList);
					mRemindLv.setAdapter(remindAdapter);
				}else {
					remindList.addAll(remindResponse.getObjList());
					remindAdapter.notifyDataSetChanged();
				}
			}
		});
	}
}
