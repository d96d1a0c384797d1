/*
 * Shows the current user's comments in a pull-to-refresh list that loads further pages when pulled
 * from the end. requestCommentList posts the user id, an offset and the page size; the first
 * response creates the list and adapter, and later ones append to them. pageIndex is the shared
 * offset: a pull advances it before the request and a failure rolls it back. Tapping a row opens
 * the detail screen for that comment's goods id.
 */
package com.seldato.meiya.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seldato.meiya.R;
import com.seldato.meiya.adapter.MyCommentListAdapter;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.entity.MyCommentInfo;
import com.seldato.meiya.entity.MyCommentListResponse;
import com.seldato.meiya.ui.BaseFragment;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.seldato.meiya.utils.IntentUtils;
import com.seldato.meiya.widget.listview.PullToRefreshBase;
import com.seldato.meiya.widget.listview.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class CommentAllFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	@ViewInject(R.id.lv_order)
	private PullToRefreshListView mCommentLv;
	
	private MyCommentListAdapter commentAdapter;
	private List<MyCommentInfo> commentList;
	
	/**
	 * Offset of the next page, stepped by PAGE_SIZE: the first request asks from 0, then 15, 30
	 * and so on.
	 */
	private int pageIndex = 0;
	private final int PAGE_SIZE = 15;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.frg_order_all, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only pulling from the end is enabled, so a refresh always means loading the next page,
		// never reloading the first.
		mCommentLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mCommentLv.setOnItemClickListener(this);
		mCommentLv.setOnRefreshListener(mActivity, new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex += PAGE_SIZE;
				requestCommentList();
			}
		});
		requestCommentList();
		
	}
	
	private void requestCommentList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", mSpUtils.getIntValue("consumerId", 0) + "");
		params.addBodyParameter("startIndex", pageIndex + "");
		params.addBodyParameter("pageSize", PAGE_SIZE + "");
		AsynHttpUtil.sendRequest(mActivity, "http://api.server.example/agent/myComment", 
				params, MyCommentListResponse.class, new HttpResponseCallback() {
			@Override
			public void onSuccess(Object response) {
				super.onSuccess(response);
				// The pull indicator is cleared in both callbacks so the list can be pulled again.
				mCommentLv.onRefreshComplete();
				MyCommentListResponse commentResponse = (MyCommentListResponse) response;
				// The first page sets the list and adapter. Later pages append to the same list.
				if(commentList == null) {
					commentList = commentResponse.getObjList();
					commentAdapter = new MyCommentListAdapter(mActivity, commentList);
					mCommentLv.setAdapter(commentAdapter);
				} else {
					commentList.addAll(commentResponse.getObjList());
					commentAdapter.notifyDataSetChanged();
				}
				
			}

			@Override
			public void onFailure() {
				// For example, if a pull moved the offset from 15 to 30 and the request fails, the
				// offset returns to 15 so those rows are not skipped.
				super.onFailure();
				mCommentLv.onRefreshComplete();
				// The failed page is asked for again on the next pull.
				pageIndex -= PAGE_SIZE;
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		IntentUtils.startToGoodDetailActivity(mActivity, commentList.get(position - 1).getGoodsId());
	}

}
