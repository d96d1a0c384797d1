/*
 * Shows the stored consumer's income detail records as a list that loads 15 more each time the
 * user pulls up from the end. onCreate sets pull-from-end mode and makes the first request at
 * offset 0. Each pull adds 15 to the offset before calling requestProfitList. The first successful
 * reply creates the list and adapter, and later replies append to that same list. A failed reply
 * moves the offset back by 15, so the next pull asks for the same page again.
 */
package com.seldato.meiya.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.seldato.meiya.R;
import com.seldato.meiya.adapter.ProfitDetailListAdapter;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.entity.ProfitDetailInfo;
import com.seldato.meiya.entity.ProfitDetailListResponse;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.seldato.meiya.widget.listview.PullToRefreshBase;
import com.seldato.meiya.widget.listview.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 收益明细
 */
public class ProfitDetailActivity extends BaseActivity {

	@ViewInject(R.id.lv_profit)
	private PullToRefreshListView mProfitLv;
	
	private List<ProfitDetailInfo> profitList;
	private ProfitDetailListAdapter profitAdapter;
	/**
	 * Start offset counted in records, not a page number: 0, 15, 30 and so on.
	 */
	private int pageIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_profit_detail);
		mTitleMiddleTv.setText("收益明细");
		
		/*
		 * 设置上拉加载模式
		 */
		mProfitLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mProfitLv.setOnRefreshListener(mContext, new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The offset grows before the request, so the first pull after the initial load
				// sends startIndex 15.
				pageIndex += 15;
				requestProfitList();
			}
		});
		
		requestProfitList();
	}
	
	/**
	 * 请求收益列表
	 */
	private void requestProfitList() {
		RequestParams requestParams = new RequestParams();
		// The user id comes from the consumerId preference, which falls back to 0 when it was
		// never stored.
		requestParams.addBodyParameter("userId", mSpUtils.getIntValue("consumerId", 0) + "");
		requestParams.addBodyParameter("startIndex", pageIndex + "");
		requestParams.addBodyParameter("pageSize", "15");
		AsynHttpUtil.sendRequest(mContext, "http://api.example/agent/incomeDetail", requestParams, ProfitDetailListResponse.class, new HttpResponseCallback() {

			@Override
			public void onSuccess(Object baseResponse) {
				super.onSuccess(baseResponse);
				ProfitDetailListResponse profitResponse = (ProfitDetailListResponse) baseResponse;
				// The pull indicator is stopped before the data is handled.
				mProfitLv.onRefreshComplete();
				// profitList is null only until the first successful reply. Later pages are added
				// to the same list the adapter holds, so notifyDataSetChanged shows the new rows.
				if (profitList == null) {
					profitList = profitResponse.getObjList();
					profitAdapter = new ProfitDetailListAdapter(mContext, profitList);
					mProfitLv.setAdapter(profitAdapter);
				}else {
					profitList.addAll(profitResponse.getObjList());
					profitAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure() {
				super.onFailure();
				mProfitLv.onRefreshComplete();
				// Undoes the increment from onRefresh, for example 30 back to 15, so the failed
				// page is requested again on the next pull.
				pageIndex -= 15;
			}
		});
	}
}
