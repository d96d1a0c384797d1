/*
 * Shows the current user's bills in a pull-to-refresh list that loads 15 items per request.
 * pageIndex is the startIndex sent to the server. Pulling from the end advances it before
 * requesting, and a failure rolls it back. The first response creates the adapter over the
 * returned list; later responses are appended to it.
 */
package com.seldato.meiya.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.seldato.meiya.R;
import com.seldato.meiya.adapter.BillsListAdapter;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.entity.BillInfo;
import com.seldato.meiya.entity.BillListResponse;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.seldato.meiya.widget.listview.PullToRefreshBase;
import com.seldato.meiya.widget.listview.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 账单
 * @FileName:BillsListActivity.java
 */
public class BillsListActivity extends BaseActivity {
	
	@ViewInject(R.id.lv_bills)
	private PullToRefreshListView mBillsLv;
	
	private List<BillInfo> billList;
	private BillsListAdapter billAdapter;
	/**
	 * An item offset rather than a page number: 0, 15, 30, and so on.
	 */
	private int pageIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bills_list);
		
		mTitleMiddleTv.setText("账单");
		// Pulling from the end only loads more; there is no pull-down reload of the first page.
		mBillsLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mBillsLv.setOnRefreshListener(mContext, new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex += 15;
				requestBillList();
			}
		});
		
		requestBillList();
	}
	
	private void requestBillList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("startIndex", pageIndex + "");
		params.addBodyParameter("pageSize", "15");
		params.addBodyParameter("userId",mSpUtils.getIntValue("consumerId", 0) + "");
		params.addBodyParameter("merchantId",mSpUtils.getIntValue("merchantId", 0) + "");
		AsynHttpUtil.sendRequest(mContext, "http://s.beautyapp.example/agent/myBill", params, BillListResponse.class, new HttpResponseCallback() {
			
			@Override
			public void onSuccess(Object response) {
				super.onSuccess(response);
				// The refresh indicator is stopped in both callbacks so a failed load does not
				// leave it spinning.
				mBillsLv.onRefreshComplete();  
				BillListResponse billResponse = (BillListResponse) response;
				// A null list marks the first load. The adapter wraps this same list object, so
				// later addAll plus notifyDataSetChanged shows the new rows.
				if (billList == null) {
					billList = billResponse.getObjList();
					billAdapter = new BillsListAdapter(mContext, billList);
					mBillsLv.setAdapter(billAdapter);
				} else {
					billList.addAll(billResponse.getObjList());
					billAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure() {
				super.onFailure();
				mBillsLv.onRefreshComplete();
				// Undoes the advance from onRefresh so the next pull asks for the same offset
				// again; for example, 15 goes to 30, the request fails, and it returns to 15.
				pageIndex -= 15;
			}
		});
	}
	
}
