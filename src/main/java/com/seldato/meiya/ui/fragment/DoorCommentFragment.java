/*
 * Shows a store's approved customer comments in a list that loads ten at a time from the server.
 * The first time the fragment becomes visible, initView builds the adapter and footer and fetches
 * the first page. After that, a scroll listener fetches each next page from startIndex once the
 * end of the list is reached. needMore, isLoading and startIndex are shared between that listener
 * and the request callback. The adapter holds the same list the callback appends to, so
 * notifyDataSetChanged alone refreshes the rows.
 */
package com.seldato.meiya.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.entity.CustomerCommetnInfo;
import com.seldato.meiya.ui.CanScrollFragment;
import com.seldato.meiya.utils.GsonUtil;
import com.seldato.meiya.utils.HttpXUtilsClient;
import com.seldato.meiya.widget.roundedimageview.RoundedImageView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 门店评论
 * 
 */
public class DoorCommentFragment extends CanScrollFragment {

	public static final String TAG = "DoorCommentFragment";
	/**
	 * Guards initView so the views and the first request are set up only on the first visible
	 * hint.
	 */
	boolean isFirst = true;
	@ViewInject(R.id.listView)
	ListView listView;
	boolean needMore = false;
	/**
	 * Starts true so the scroll listener cannot request a page before the first response arrives;
	 * both callbacks reset it to false.
	 */
	boolean isLoading = true;
	ProgressBar loadBar;
	TextView loadText;
	ArrayList<CustomerCommetnInfo.CustomerCommetnList> commentList;
	MyAdapter myAdapter;
	View footView;
	/**
	 * Offset of the next page, advanced by the number of rows each successful response returns.
	 */
	int startIndex = 0;

	/**
	 * Stores orgId in the arguments, which getList reads on every request, so instances need to be
	 * made here for getArguments to hold it.
	 */
	public static DoorCommentFragment newInstance(int orgId) {
		DoorCommentFragment instance = new DoorCommentFragment();
		Bundle args = new Bundle();
		args.putInt("orgId", orgId);
		instance.setArguments(args);
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout goes into the shared field instead of being returned; the value
		// returned by the base class is what gets shown.
		mContentView = inflater.inflate(R.layout.fragment_door_comment,
				container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Loads lazily: nothing is requested until the user first sees this page, and isFirst
		// keeps a repeated hint from adding a second footer and reloading.
		if (isVisibleToUser && isFirst) {
			initView();
			isFirst = false;
		}
	}

	@SuppressLint("InflateParams")
	private void initView() {
		loadingDialogFragment.show(mActivity.getFragmentManager(),
				"loadingDialogFragment");
		commentList = new ArrayList<CustomerCommetnInfo.CustomerCommetnList>();
		myAdapter = new MyAdapter(mActivity, commentList);
		listView.setAdapter(myAdapter);
		footView = LayoutInflater.from(mActivity).inflate(
				R.layout.refresh_footview, null);
		loadBar = (ProgressBar) footView.findViewById(R.id.loadBar);
		loadText = (TextView) footView.findViewById(R.id.loadText);
		// The footer starts hidden and is shown after the first successful page, so no loading row
		// appears before any data.
		listView.addFooterView(footView);
		footView.setVisibility(View.GONE);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires when the last row, the footer included, is on screen; needMore and
				// isLoading keep repeated onScroll calls from sending duplicate requests while one
				// is in flight or after the last page.
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& needMore && !isLoading) {
					getList(startIndex);
				}
			}
		});
		getList(0);
	}

	/**
	 * Posts one page request and appends the result; start is the offset, and the page size is
	 * fixed at 10, which the callback compares against to decide whether more pages exist.
	 */
	private void getList(int start) {
		isLoading = true;
		RequestParams rp = new RequestParams();
		// merchantId comes from stored preferences, with 0 as the default when none was saved.
		rp.addBodyParameter("merchantId", mSpUtils.getIntValue("merchantId", 0)
				+ "");
		rp.addBodyParameter("orgId", getArguments().getInt("orgId") + "");
		rp.addBodyParameter("isCheck", "1");
		rp.addBodyParameter("status", "1");
		rp.addBodyParameter("startIndex", start + "");
		rp.addBodyParameter("pageSize", 10 + "");
		HttpXUtilsClient.postRequest("http://s.salon.example/commentList1", rp,
				mActivity, new HttpXUtilsClient.Call() {
					@Override
					public void onSuccess(String json) {
						loadingDialogFragment.dismiss();
						CustomerCommetnInfo customerCommetnInfo = GsonUtil
								.jsonToBean(json, CustomerCommetnInfo.class);
						// On an unsuccessful response nothing is added and the footer and needMore
						// stay as they were, but isLoading is still cleared below.
						if (customerCommetnInfo.isSuccess()) {
							commentList.addAll(customerCommetnInfo.objList);
							myAdapter.notifyDataSetChanged();
							footView.setVisibility(View.VISIBLE);
							startIndex += customerCommetnInfo.objList.size();
							// A short page means the end: with startIndex 10 after a full first
							// page, a second page of 4 rows moves it to 14, turns off needMore and
							// replaces the spinner with the all-loaded text; a first page of 0
							// rows shows the empty-state text instead.
							if (customerCommetnInfo.objList.size() < 10) {
								needMore = false;
								loadBar.setVisibility(View.GONE);
								loadText.setVisibility(View.VISIBLE);
								if (commentList.isEmpty()) {
									loadText.setText("暂无数据");
								} else {
									loadText.setText("已加载全部");
								}
							} else {
								// A full page of 10 may be followed by more, so the spinner stays
								// in the footer until the next scroll reaches it.
								needMore = true;
								loadBar.setVisibility(View.VISIBLE);
								loadText.setVisibility(View.GONE);
							}
						}
						isLoading = false;
					}

					@Override
					public void onFailure() {
						// A failure only clears isLoading, so needMore keeps its value and the
						// next scroll to the end retries the same startIndex.
						loadingDialogFragment.dismiss();
						isLoading = false;
					}
				});
	}

	@Override
	public boolean canScrollVertically(int direction) {
		// False until the list is injected; otherwise it defers to the list's own check for the
		// given direction.
		return null != listView && listView.canScrollVertically(direction);
	}

	@Override
	public void onFlingOver(int y, long duration) {
		// Scrolls the list by y pixels; the long duration is narrowed to int because
		// ListView.smoothScrollBy takes an int.
		if (null != listView) {
			listView.smoothScrollBy(y, (int) duration);
		}
	}

	/**
	 * 客户评论
	 * 
	 * 
	 */
	class MyAdapter extends BaseAdapter {

		/**
		 * Shares the fragment's list object, so rows appended there appear after
		 * notifyDataSetChanged.
		 */
		Context context;
		ArrayList<CustomerCommetnInfo.CustomerCommetnList> commentList;

		public MyAdapter(Context context,
				ArrayList<CustomerCommetnInfo.CustomerCommetnList> commentList) {
			this.context = context;
			this.commentList = commentList;
		}

		@Override
		public int getCount() {
			return commentList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold;
			// Inflates and looks up the row views only for a new row; a recycled row brings its
			// holder back through the tag.
			if (convertView == null) {
				viewHold = new ViewHold();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_door_comment, parent, false);
				viewHold.customerHead = (RoundedImageView) convertView
						.findViewById(R.id.customerHead);
				viewHold.customerName = (TextView) convertView
						.findViewById(R.id.customerName);
				viewHold.customerTime = (TextView) convertView
						.findViewById(R.id.customerTime);
				viewHold.customerComment = (TextView) convertView
						.findViewById(R.id.customerComment);
				viewHold.serviceProject = (TextView) convertView
						.findViewById(R.id.serviceProject);
				viewHold.rlService = (RelativeLayout) convertView
						.findViewById(R.id.rlService);
				viewHold.serviceHead = (RoundedImageView) convertView
						.findViewById(R.id.serviceHead);
				viewHold.serviceName = (TextView) convertView
						.findViewById(R.id.serviceName);
				viewHold.serviceTime = (TextView) convertView
						.findViewById(R.id.serviceTime);
				viewHold.serviceComment = (TextView) convertView
						.findViewById(R.id.serviceComment);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			CustomerCommetnInfo.CustomerCommetnList info = commentList.get(position);
			// Customer avatar is loaded from the image host joined with the stored path, with a
			// default picture on error.
			Picasso.with(context)
					.load("http://oss.salon.example/" + info.consumerPicturePath)
					.error(R.drawable.beauty_default)
					.into(viewHold.customerHead);
			viewHold.customerName.setText(info.consumerName);
			viewHold.customerTime.setText(info.addTime);
			viewHold.customerComment.setText(info.content);
			viewHold.serviceProject.setText("服务项目：" + info.goodsName);
			// The reply block is hidden when there is no reply text; it must be set VISIBLE again
			// in the other branch because a recycled row may have been hidden for an earlier item.
			if (info.userContent.equals("")) {
				viewHold.rlService.setVisibility(View.GONE);
			} else {
				viewHold.rlService.setVisibility(View.VISIBLE);
				Picasso.with(context)
						.load("http://oss.salon.example/" + info.userPicturePath)
						.error(R.drawable.beauty_default)
						.into(viewHold.serviceHead);
				viewHold.serviceName.setText(info.userName);
				viewHold.serviceTime.setText(info.userTime);
				viewHold.serviceComment.setText(info.userContent);
			}
			return convertView;
		}

		class ViewHold {
			RoundedImageView customerHead;
			TextView customerName;
			TextView customerTime;
			TextView customerComment;
			TextView serviceProject;

			RelativeLayout rlService;
			RoundedImageView serviceHead;
			TextView serviceName;
			TextView serviceTime;
			TextView serviceComment;
		}
	}

	@Override
	public String getSelfTag() {
		return TAG;
	}

	@Override
	public CharSequence getTitle(Resources r) {
		// Tab title shown for this page.
		return "客户评价";
	}
}
