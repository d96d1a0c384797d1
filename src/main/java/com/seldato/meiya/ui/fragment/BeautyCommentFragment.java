/*
 * Shows a paged list of customer comments for one beautician, whose JSON record arrives as the
 * "beauty" argument set by newInstance. Nothing is built until the fragment is first visible to
 * the user; then initView creates the adapter, footer and scroll listener and requests the first
 * page. getList posts the merchant, the beautician's orgId and the current offset, appends each
 * page to commentList (shared with the adapter) and updates the footer. The flags isLoading and
 * needMore let the scroll listener fetch the next page only after a full page has finished
 * loading.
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.entity.CustomerCommetnInfo;
import com.seldato.meiya.entity.HomeBeautyInfo;
import com.seldato.meiya.ui.CanScrollFragment;
import com.seldato.meiya.utils.GsonUtil;
import com.seldato.meiya.utils.HttpXUtilsClient;
import com.seldato.meiya.widget.roundedimageview.RoundedImageView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 美容师评价
 */
public class BeautyCommentFragment extends CanScrollFragment {
	
	public static final String TAG = "BeautyCommentFragment";

	@ViewInject(R.id.listView)
	ListView listView;

	View footView;
	ProgressBar loadBar;
	TextView loadText;

	HomeBeautyInfo.HomeBeautyList beauty;
	ArrayList<CustomerCommetnInfo.CustomerCommetnList> commentList;
	MyAdapter myAdapter;

	/**
	 * isFirst limits initView to one run; needMore is true while the last page came back full;
	 * isLoading starts true so the scroll listener cannot fetch before the first request;
	 * startIndex counts the comments received so far and is the offset of the next page.
	 */
	boolean isFirst = true;
	boolean needMore = false;
	boolean isLoading = true;
	int startIndex = 0;

	/**
	 * initView reads this string back through getArguments and parses it into a HomeBeautyList, so
	 * the fragment needs to be created through this method.
	 */
	public static BeautyCommentFragment newInstance(String beauty) {
		BeautyCommentFragment fragment = new BeautyCommentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("beauty", beauty);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_door_comment, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Setup is deferred to the first time the fragment becomes visible to the user, and clearing
	 * isFirst keeps later visibility changes from repeating it.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isFirst && isVisibleToUser) {
			initView();
			isFirst = false;
		}
	}

	@SuppressLint("InflateParams")
	private void initView() {
		// Whichever callback of the first request runs dismisses this dialog.
		loadingDialogFragment.show(mActivity.getFragmentManager(), "loadingDialogFragment");

		beauty = GsonUtil.jsonToBean(getArguments().getString("beauty"), HomeBeautyInfo.HomeBeautyList.class);

		commentList = new ArrayList<CustomerCommetnInfo.CustomerCommetnList>();
		myAdapter = new MyAdapter(mActivity, commentList);
		listView.setAdapter(myAdapter);

		// The footer stays hidden until the first successful page arrives, and afterwards shows
		// either the progress bar or the end-of-list text.
		footView = LayoutInflater.from(mActivity).inflate(R.layout.refresh_footview, null);
		loadBar = (ProgressBar) footView.findViewById(R.id.loadBar);
		loadText = (TextView) footView.findViewById(R.id.loadText);
		listView.addFooterView(footView);
		footView.setVisibility(View.GONE);
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 滑到底部且还有更多数据时加载下一页
				boolean visibleLast = firstVisibleItem + visibleItemCount == totalItemCount;
				// onScroll keeps firing while the bottom is on screen, so isLoading is what stops
				// duplicate requests for the same offset; totalItemCount includes the footer, so
				// the last visible item here is the footer view.
				if (visibleLast && needMore && !isLoading) {
					getList(startIndex);
				}
			}
		});
		
		getList(0);
	}

	/**
	 * isLoading is set before posting and cleared by both callbacks, which closes the window in
	 * which the scroll listener could start a second request.
	 */
	private void getList(final int start) {
		isLoading = true;
		
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("merchantId", mSpUtils.getIntValue("merchantId", 0) + "");
		rp.addBodyParameter("orgId", beauty.orgId + "");
		rp.addBodyParameter("isCheck", "1");
		rp.addBodyParameter("status", "1");
		rp.addBodyParameter("startIndex", start + "");
		rp.addBodyParameter("pageSize", "10");
		HttpXUtilsClient.postRequest("http://api.beautysalon.example/commentList1", rp, mActivity, mActivity.getFragmentManager(),
				new HttpXUtilsClient.Call() {
					public void onSuccess(String json) {
						loadingDialogFragment.dismiss();
						CustomerCommetnInfo customerCommetnInfo = GsonUtil.jsonToBean(json, CustomerCommetnInfo.class);
						// On an unsuccessful response nothing is appended and startIndex and
						// needMore keep their values, but isLoading is still cleared below so
						// scrolling can retry.
						if (customerCommetnInfo.isSuccess()) {
							commentList.addAll(customerCommetnInfo.objList);
							myAdapter.notifyDataSetChanged();
							footView.setVisibility(View.VISIBLE);
							
							// Example: a first page of 10 gives startIndex 10 and needMore true; a
							// following page of 3 gives 13, needMore false, and the footer
							// switches to the all-loaded text. A first page of 0 items leaves the
							// list empty and shows the no-data text.
							startIndex += customerCommetnInfo.objList.size();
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
								needMore = true;
								loadBar.setVisibility(View.VISIBLE);
								loadText.setVisibility(View.GONE);
							}
							
						}
						isLoading = false;
					}
					public void onFailure() {
						loadingDialogFragment.dismiss();
						isLoading = false;
					}
				});
	}

	/**
	 * Keeps the same ArrayList the fragment appends to, so notifyDataSetChanged is enough to show
	 * new pages.
	 */
	class MyAdapter extends BaseAdapter {
		Context context;
		ArrayList<CustomerCommetnInfo.CustomerCommetnList> commentList;

		public MyAdapter(Context context, ArrayList<CustomerCommetnInfo.CustomerCommetnList> commentList) {
			this.context = context;
			this.commentList = commentList;
		}

		public int getCount() {
			return commentList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through the ViewHold tag, and every field is rewritten on each call so
		 * a reused row never keeps another comment's content.
		 */
		@SuppressLint("ViewHolder")
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold;
			if (convertView == null) {
				viewHold = new ViewHold();
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_beauty_comment, parent, false);
				viewHold.rating = (RatingBar) convertView.findViewById(R.id.rating);
				viewHold.customerHead = (RoundedImageView) convertView.findViewById(R.id.customerHead);
				viewHold.customerName = (TextView) convertView.findViewById(R.id.customerName);
				viewHold.customerTime = (TextView) convertView.findViewById(R.id.customerTime);
				viewHold.customerComment = (TextView) convertView.findViewById(R.id.customerComment);
				viewHold.serviceProject = (TextView) convertView.findViewById(R.id.serviceProject);
				viewHold.rlService = (RelativeLayout) convertView.findViewById(R.id.rlService);
				viewHold.serviceHead = (RoundedImageView) convertView.findViewById(R.id.serviceHead);
				viewHold.serviceName = (TextView) convertView.findViewById(R.id.serviceName);
				viewHold.serviceTime = (TextView) convertView.findViewById(R.id.serviceTime);
				viewHold.serviceComment = (TextView) convertView.findViewById(R.id.serviceComment);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			CustomerCommetnInfo.CustomerCommetnList info = commentList.get(position);
			// Picture paths are appended to the image host; the default drawable is shown if
			// loading fails.
			Picasso.with(context).load("http://img.beautysalon.example/" + info.consumerPicturePath).error(R.drawable.beauty_default).into(viewHold.customerHead);
			viewHold.customerName.setText(info.consumerName);
			viewHold.customerTime.setText(info.addTime);
			viewHold.customerComment.setText(info.content);
			viewHold.rating.setRating(info.commentRank);
			viewHold.serviceProject.setText("服务项目：" + info.goodsName);
			// The staff reply block is hidden when userContent is empty; visibility is set in both
			// branches because a recycled row may still have the other state.
			if (info.userContent.equals("")) {
				viewHold.rlService.setVisibility(View.GONE);
			} else {
				viewHold.rlService.setVisibility(View.VISIBLE);
				Picasso.with(context).load("http://img.beautysalon.example/" + info.userPicturePath).error(R.drawable.beauty_default).into(viewHold.serviceHead);
				viewHold.serviceName.setText(info.userName);
				viewHold.serviceTime.setText(info.userTime);
				viewHold.serviceComment.setText(info.userContent);
			}
			return convertView;
		}

		class ViewHold {
			RatingBar rating;
			RoundedImageView customerHead;
			TextView customerName, customerTime, customerComment, serviceProject, serviceName, serviceTime, serviceComment;
			RelativeLayout rlService;
			RoundedImageView serviceHead;
		}
	}
	

	/**
	 * Reports false while listView is null, otherwise asks the list whether it can still move in
	 * the given direction.
	 */
	@Override
	public boolean canScrollVertically(int direction) {
		return listView != null && listView.canScrollVertically(direction);
	}

	/**
	 * Carries a fling on into the list, scrolling by y pixels over the given duration narrowed to
	 * int.
	 */
	@Override
	public void onFlingOver(int y, long duration) {
		if (listView != null) {
			listView.smoothScrollBy(y, (int) duration);
		}
	}


	@Override
	public String getSelfTag() {
		return TAG;
	}

	@Override
	public CharSequence getTitle(Resources r) {
		return "客户评价";
	}
	
}
