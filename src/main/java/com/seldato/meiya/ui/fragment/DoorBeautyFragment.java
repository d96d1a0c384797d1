/*
 * Lists beauticians of one organisation, passed in as orgId, in a grid inside a scroll view,
 * loading ten at a time. Setup and the first request wait until the page is first visible. Later
 * pages are requested when the scroll view reports reaching the bottom, guarded by needMore and
 * isLoading. Each response appends to beautyList, which the adapter shares, advances startIndex
 * and updates a status text below the grid. The CanScrollFragment overrides expose the scroll view
 * to the hosting container, so it can test scrollability and hand over fling distance.
 */
package com.seldato.meiya.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.entity.HomeBeautyInfo;
import com.seldato.meiya.ui.CanScrollFragment;
import com.seldato.meiya.ui.activity.BeautyDetails;
import com.seldato.meiya.utils.GsonUtil;
import com.seldato.meiya.utils.HttpXUtilsClient;
import com.seldato.meiya.view.MyScrollView;
import com.seldato.meiya.widget.roundedimageview.RoundedImageView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DoorBeautyFragment extends CanScrollFragment{
	
	public static final String TAG = "DoorBeautyFragment";
	
	/**
	 * Stores orgId in the arguments bundle, which getList reads on every request.
	 */
	public static DoorBeautyFragment newInstance(int orgId) {
		DoorBeautyFragment fragment = new DoorBeautyFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("orgId", orgId);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@ViewInject(R.id.gridView)
	GridView gridView;
	@ViewInject(R.id.scrollView)
	MyScrollView scrollView;
	@ViewInject(R.id.loadText)
	TextView loadText;
	
	MyAdapter myAdapter;
	ArrayList<HomeBeautyInfo.HomeBeautyList> beautyList;
	
	boolean isFirst = true;
	/**
	 * needMore turns true only after a full page of ten arrives. isLoading starts true, so
	 * bottom-of-scroll events before the first response are ignored.
	 */
	boolean needMore = false;
	boolean isLoading = true; // 是否正在加载
	/**
	 * Offset for the next page, advanced by the number of rows actually received.
	 */
	int startIndex = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_door_beauty, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser && isFirst) {
			initView();
			isFirst = false;
		}
	}
	
	private void initView() {
		// The dialog is shown only for the first load, though both callbacks dismiss it on every
		// page.
		loadingDialogFragment.show(mActivity.getFragmentManager(), "loadingDialogFragment");
		beautyList = new ArrayList<HomeBeautyInfo.HomeBeautyList>();
		myAdapter = new MyAdapter(getActivity(), beautyList);
		gridView.setAdapter(myAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped item is serialised to JSON and passed to the details screen.
				turnToActivity(BeautyDetails.class, GsonUtil.beanToJson(beautyList.get(position)));
			}
		});
		
		scrollView.setOnScrollToBottomLintener(new MyScrollView.OnScrollToBottomListener() {
			
			@Override
			public void onScrollBottomListener(boolean isBottom) {
				// Requires both a possible further page and no request in flight, so repeated
				// bottom events during a load don't send duplicate requests.
				if(isBottom && needMore && !isLoading) {
					getList(startIndex);
				}
			}
		});
		
		getList(0);
	}
	
	private void getList(int start) {
		// Set before sending and cleared by each callback, so after a failure the same startIndex
		// is requested again on the next bottom event if needMore is set.
		isLoading = true;
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("merchantId", mSpUtils.getIntValue("merchantId", 0) + "");
		rp.addBodyParameter("orgId", getArguments().getInt("orgId") + "");
		rp.addBodyParameter("isAppointmentService", "1");
		rp.addBodyParameter("startIndex", start + "");
		rp.addBodyParameter("pageSize", "10");
		
		HttpXUtilsClient.postRequest("http://api.server.example/seluseruom", rp, mActivity, new HttpXUtilsClient.Call() {
			
			@Override
			public void onSuccess(String json) {
				loadingDialogFragment.dismiss();
				HomeBeautyInfo homeBeautyInfo = GsonUtil.jsonToBean(json, HomeBeautyInfo.class);
				if(homeBeautyInfo.isSuccess()) {
					beautyList.addAll(homeBeautyInfo.objList);
					myAdapter.notifyDataSetChanged();
					startIndex += homeBeautyInfo.objList.size();
					loadText.setVisibility(View.VISIBLE);
					// A short page means the end was reached. Example with 23 rows: pages of 10,
					// 10 and 3 move startIndex to 10, 20 and then 23; the 3-row page stops paging
					// and shows the all-loaded text, or the no-data text if nothing arrived at
					// all.
					if(homeBeautyInfo.objList.size() < 10) {
						needMore = false;
						loadText.setVisibility(View.VISIBLE);
						if(beautyList.isEmpty())
							loadText.setText("暂无数据");
						else
							loadText.setText("已加载全部");
					} else {
						needMore = true;
						loadText.setText("加载中...");
					}
				}
				isLoading = false;
			}
			
			@Override
			public void onFailure() {
				loadingDialogFragment.dismiss();
				isLoading = false;
			}
		});
			
	}
	
	class MyAdapter extends BaseAdapter{
		
		Context context;
		ArrayList<HomeBeautyInfo.HomeBeautyList> beautyList;
		
		public MyAdapter(Context context, ArrayList<HomeBeautyInfo.HomeBeautyList> beautyList) {
			this.context = context;
			this.beautyList = beautyList;
		}

		@Override
		public int getCount() {
			return beautyList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context)
						.inflate(R.layout.adapter_door_beauty, parent, false);
				viewHolder.photo = (RoundedImageView) convertView.findViewById(R.id.photo);
				viewHolder.rating = (RatingBar) convertView.findViewById(R.id.rating);
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				viewHolder.appointNumber = (TextView) convertView.findViewById(R.id.appointNumber);
				viewHolder.commentNumber = (TextView) convertView.findViewById(R.id.commentNumber);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			HomeBeautyInfo.HomeBeautyList beauty = beautyList.get(position);
			Picasso.with(context).load("http://oss.server.example/" + beauty.picturePath).error(R.drawable.beauty_default)
				.into(viewHolder.photo);
			viewHolder.appointNumber.setText(beauty.appointmentCount + "");
			viewHolder.rating.setRating(beauty.commentRank);
			// Scales the five-point rank to a percentage: a rank of 4 gives 4 * 100 / 5 = 80.
			viewHolder.commentNumber.setText(beauty.commentRank * 100 / 5 + "%");
			viewHolder.name.setText(beauty.name);
			return convertView;
		}
		
		class ViewHolder {
			RoundedImageView photo;
			RatingBar rating;
			TextView name;
			TextView appointNumber;
			TextView commentNumber;
		}
	}

	@Override
	public boolean canScrollVertically(int direction) {
		// Returns false until the scroll view has been injected.
		return scrollView != null && scrollView.canScrollVertically(direction);
	}

	@Override
	public void onFlingOver(int y, long duration) {
		// Hands the remaining fling distance and duration to the scroll view, narrowing the
		// duration to int.
		if(scrollView != null)
			scrollView.smoothScrollBy(y,  (int)duration);
	}

	@Override
	public String getSelfTag() {
		return TAG;
	}

	@Override
	public CharSequence getTitle(Resources resources) {
		return "美容师";
	}

}
