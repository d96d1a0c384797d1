/*
 * Shows a store's service items in a grid inside a scroll view, loading ten at a time and opening
 * an item's detail page on tap. The first visible hint runs initView, which wires the adapter, the
 * click handler and a bottom-of-scroll listener, then fetches the first page. Each later page is
 * fetched from startIndex when the scroll view reports the bottom. needMore, isLoading and
 * startIndex are shared between that listener and the request callback, and the adapter reads the
 * same list the callback appends to.
 */
package com.seldato.meiya.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.entity.HomeServiceInfo;
import com.seldato.meiya.ui.CanScrollFragment;
import com.seldato.meiya.utils.GsonUtil;
import com.seldato.meiya.utils.HttpXUtilsClient;
import com.seldato.meiya.utils.IntentUtils;
import com.seldato.meiya.view.MyScrollView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 服务项目
 * 
 */
public class DoorServiceFragment extends CanScrollFragment {

	public static final String TAG = "DoorServiceFragment";
	/**
	 * Ensures initView runs only on the first visible hint.
	 */
	boolean isFirst = true;
	@ViewInject(R.id.gridView)
	GridView gridView;
	boolean needMore = false;
	/**
	 * True from the start so the bottom listener cannot fire a request before the first response
	 * arrives.
	 */
	boolean isLoading = true;
	@ViewInject(R.id.loadText)
	TextView loadText;
	ArrayList<HomeServiceInfo.HomeServiceList> serviceList;
	MyAdapter myAdapter;
	@ViewInject(R.id.scrollView)
	MyScrollView scrollView;
	/**
	 * Offset of the next page, advanced by each response's row count.
	 */
	int startIndex = 0;

	/**
	 * orgId goes into the arguments because getList reads it from there on every request.
	 */
	public static DoorServiceFragment newInstance(int orgId) {
		DoorServiceFragment instance = new DoorServiceFragment();
		Bundle args = new Bundle();
		args.putInt("orgId", orgId);
		instance.setArguments(args);
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_door_service,
				container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Defers all loading until the page is first shown; later hints are ignored.
		if (isVisibleToUser && isFirst) {
			initView();
			isFirst = false;
		}
	}

	private void initView() {
		loadingDialogFragment.show(mActivity.getFragmentManager(),
				"loadingDialogFragment");
		serviceList = new ArrayList<HomeServiceInfo.HomeServiceList>();
		myAdapter = new MyAdapter(getActivity(), serviceList);
		gridView.setAdapter(myAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the detail screen for the tapped item's id; the index is reduced modulo
				// the list size before lookup.
				IntentUtils.startToGoodDetailActivity(mActivity,
						serviceList.get(position % serviceList.size()).id);
			}
		});
		scrollView
				.setOnScrollToBottomLintener(new MyScrollView.OnScrollToBottomListener() {
					@Override
					public void onScrollBottomListener(boolean isBottom) {
						// The next page is fetched only on a bottom report that comes while no
						// request is running and after the last page came back full.
						if (isBottom && needMore && !isLoading) {
							getList(startIndex);
						}
					}
				});
		getList(0);
	}

	/**
	 * Requests one page of items of category type server that are shown in the app, starting at
	 * start with a fixed size of 10.
	 */
	private void getList(int start) {
		isLoading = true;
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("merchantId", mSpUtils.getIntValue("merchantId", 0)
				+ "");
		rp.addBodyParameter("orgId", getArguments().getInt("orgId") + "");
		rp.addBodyParameter("startIndex", start + "");
		rp.addBodyParameter("pageSize", 10 + "");
		rp.addBodyParameter("categoryType", "server");
		rp.addBodyParameter("showapp", 1 + "");
		HttpXUtilsClient.postRequest("http://s.salon.example/queryProductCartByPage", rp,
				mActivity, new HttpXUtilsClient.Call() {
					@Override
					public void onSuccess(String json) {
						loadingDialogFragment.dismiss();
						HomeServiceInfo homeServiceInfo = GsonUtil.jsonToBean(
								json, HomeServiceInfo.class);
						// No success flag is checked here; the parsed list is appended directly.
						serviceList.addAll(homeServiceInfo.objList);
						myAdapter.notifyDataSetChanged();
						startIndex += homeServiceInfo.objList.size();
						// The status text is shown after every successful response and reworded
						// below.
						loadText.setVisibility(View.VISIBLE);
						// Fewer than 10 rows ends paging: after a full first page startIndex is
						// 10, a second page of 7 makes it 17 and shows the all-loaded text; zero
						// rows on the first page shows the empty-state text.
						if (homeServiceInfo.objList.size() < 10) {
							needMore = false;
							if (serviceList.isEmpty()) {
								loadText.setText("暂无数据");
							} else {
								loadText.setText("已加载全部");
							}
						} else {
							// A full page leaves paging on, with a loading message until the next
							// bottom report.
							needMore = true;
							loadText.setText("加载中...");
						}
						isLoading = false;
					}

					@Override
					public void onFailure() {
						loadingDialogFragment.dismiss();
						// Failure leaves needMore and startIndex unchanged, so reaching the bottom
						// again retries the same page.
						isLoading = false;
					}
				});
	}

	/**
	 * 服务适配器
	 * 
	 * 
	 */
	class MyAdapter extends BaseAdapter {

		Context context;
		/**
		 * Same list object as the fragment's, so appended items show after notifyDataSetChanged.
		 */
		ArrayList<HomeServiceInfo.HomeServiceList> serviceList;

		public MyAdapter(Context context,
				ArrayList<HomeServiceInfo.HomeServiceList> serviceList) {
			this.context = context;
			this.serviceList = serviceList;
		}

		@Override
		public int getCount() {
			return serviceList.size();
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
			// New cells inflate and cache their views in a holder; recycled cells reuse it from
			// the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_door_service, parent, false);
				viewHolder.photo = (ImageView) convertView
						.findViewById(R.id.photo);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.title);
				viewHolder.price = (TextView) convertView
						.findViewById(R.id.price);
				viewHolder.salePrice = (TextView) convertView
						.findViewById(R.id.salePrice);
				viewHolder.time = (TextView) convertView
						.findViewById(R.id.time);
				viewHolder.appoint = (TextView) convertView
						.findViewById(R.id.appoint);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			HomeServiceInfo.HomeServiceList service = serviceList.get(position);
			// 显示商品logo
			Picasso.with(context).load("http://oss.salon.example/" + service.avtar)
					.error(R.drawable.service_default).into(viewHolder.photo);
			viewHolder.title.setText(service.categoryName);
			viewHolder.price.setText("￥" + service.suggestPrice);
			// The original price is struck through: for originalPrice 198 the text is ￥198, four
			// characters, and the span covers 0 to 4; EXCLUSIVE_EXCLUSIVE keeps text added at
			// either edge outside the span.
			String price = "￥" + service.originalPrice;
			SpannableString spanString = new SpannableString(price);
			StrikethroughSpan span = new StrikethroughSpan();
			spanString.setSpan(span, 0, price.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.salePrice.setText(spanString);
			viewHolder.time.setText("时间：" + service.nurseTime + "分钟");
			viewHolder.appoint.setText("预约：" + service.Completes);
			return convertView;
		}

		class ViewHolder {
			ImageView photo;
			TextView title;
			TextView price;
			TextView salePrice;
			TextView time;
			TextView appoint;
		}
	}

	@Override
	public boolean canScrollVertically(int direction) {
		// False until the scroll view is injected; otherwise it answers for the given direction.
		return null != scrollView && scrollView.canScrollVertically(direction);
	}

	@Override
	public void onFlingOver(int y, long duration) {
		// Passes y and the duration, narrowed to int, to the scroll view's smoothScrollBy when the
		// view exists.
		if (null != scrollView) {
			scrollView.smoothScrollBy(y, (int) duration);
		}
	}

	@Override
	public String getSelfTag() {
		return TAG;
	}

	@Override
	public CharSequence getTitle(Resources r) {
		return "服务项目";
	}
}
