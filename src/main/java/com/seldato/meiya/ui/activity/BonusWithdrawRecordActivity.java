/*
 * Lists the current user's bonus withdrawal records in a pull-to-refresh list that loads 15
 * records per request. pageIndex holds the startIndex offset. Each pull from the end raises it by
 * 15 before calling the server, and a failed call lowers it again. The first response becomes the
 * adapter's backing list; later responses are appended to it and the adapter is notified.
 */
package com.seldato.meiya.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.seldato.meiya.R;
import com.seldato.meiya.adapter.BonusWithdrawRecordAdapter;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.entity.WithdrawRecordInfo;
import com.seldato.meiya.entity.WithdrawRecordResponse;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.seldato.meiya.widget.listview.PullToRefreshBase;
import com.seldato.meiya.widget.listview.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 红包提现记录
 * @FileName:BonusWithdrawRecordActivity.java
 */
public class BonusWithdrawRecordActivity extends BaseActivity {
	
	@ViewInject(R.id.lv_record)
	private PullToRefreshListView mRecordLv;
	
	/**
	 * Offset of the next record to fetch, moving in steps of 15 (0, 15, 30…).
	 */
	private int pageIndex = 0;
	private List<WithdrawRecordInfo> recordList;
	private BonusWithdrawRecordAdapter recordAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bonus_withdraw_record);
		
		mTitleMiddleTv.setText("红包提现记录");
		// Only pulling up at the end of the list triggers a load, and it always fetches the next
		// batch.
		mRecordLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mRecordLv.setOnRefreshListener(mContext, new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex += 15;
				requestRecordList();
			}
		});
		
		requestRecordList();
	}

	private void requestRecordList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("startIndex", pageIndex + "");
		params.addBodyParameter("pageSize", "15");
		// Only the consumer id is sent, with 0 when none is stored; unlike the bills request, no
		// merchantId is included.
		params.addBodyParameter("userId",mSpUtils.getIntValue("consumerId", 0) + "");
		AsynHttpUtil.sendRequest(mContext, "http://s.beautyapp.example/agent/withdrawList", params, WithdrawRecordResponse.class, new HttpResponseCallback() {
			
			@Override
			public void onSuccess(Object response) {
				super.onSuccess(response);
				// Stops the loading indicator before handling the data; onFailure does the same.
				mRecordLv.onRefreshComplete();  
				WithdrawRecordResponse recordResponse = (WithdrawRecordResponse) response;
				// recordList is null only before the first successful response. After that the
				// adapter shares the list, so appending and calling notifyDataSetChanged is enough
				// to show new records.
				if (recordList == null) {
					recordList = recordResponse.getObjList();
					recordAdapter = new BonusWithdrawRecordAdapter(mContext, recordList);
					mRecordLv.setAdapter(recordAdapter);
				} else {
					recordList.addAll(recordResponse.getObjList());
					recordAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure() {
				super.onFailure();
				mRecordLv.onRefreshComplete();
				// Rolls back the offset advanced in onRefresh; for example, 30 goes back to 15, so
				// the next pull retries the same batch.
				pageIndex -= 15;
			}
		});
	}
	
}
