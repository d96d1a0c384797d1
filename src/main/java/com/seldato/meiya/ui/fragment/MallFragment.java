/*
 * Shows a shop page: an optional banner carousel, added as a list header, above a goods list that
 * loads more when pulled up, plus a cart count and a cart button. Setup is lazy: initView runs the
 * first time the fragment is visible. The requests are chained, and the banner reply starts the
 * first goods page, so any header is in place before the adapter is set. pageIndex is the start
 * offset shared by the refresh listener and requestHomeInfo, which builds the adapter at offset 0
 * and appends after that.
 */
package com.seldato.meiya.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.adapter.CommodityListAdapter;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.common.IPositionCallBack;
import com.seldato.meiya.entity.HomeBannerInfo;
import com.seldato.meiya.entity.HomeBannerResponse;
import com.seldato.meiya.entity.HomeGoodInfo;
import com.seldato.meiya.entity.HomeResponse;
import com.seldato.meiya.ui.BaseFragment;
import com.seldato.meiya.ui.activity.ShoppingCartActivity;
import com.seldato.meiya.utils.AppUtils;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.seldato.meiya.utils.ImageUtils;
import com.seldato.meiya.utils.IntentUtils;
import com.seldato.meiya.widget.banner.MyImgScroll;
import com.seldato.meiya.widget.listview.PullToRefreshBase;
import com.seldato.meiya.widget.listview.PullToRefreshBase.Mode;
import com.seldato.meiya.widget.listview.PullToRefreshBase.OnRefreshListener;
import com.seldato.meiya.widget.listview.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class MallFragment extends BaseFragment implements OnItemClickListener{
	@ViewInject(R.id.lv_commodity)
	PullToRefreshListView mCommodityLv;
	@ViewInject(R.id.commodity_count_tv)
	TextView mShopCartCountTv;
	View mBannerView;
	
	List<HomeBannerInfo> bannerList;
	MyImgScroll mImgScroll;// 图片轮播类
	List<HomeGoodInfo> goodList;
	BitmapUtils bitmapUtils;
	CommodityListAdapter commodityListAdapter;
	/**
	 * Start offset for the next goods request, advanced by 15 per pull to match the page size that
	 * is sent.
	 */
	int pageIndex = 0;
	
	/**
	 * Stays true until initView has run; this stops the screen from being built twice and skips
	 * cart refreshes in onResume before setup.
	 */
	boolean isFirst = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.frg_home, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Replays the current hint, so a fragment that is already visible at this point
		// initializes without waiting for another hint change.
		setUserVisibleHint(getUserVisibleHint());
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only the first visible call builds the screen; later hints, including hiding, do
		// nothing.
		if (isVisibleToUser && isFirst) {
			initView();
			isFirst = false;
		}
	}

	@SuppressLint("InflateParams")
	private void initView() {
		mBannerView =  LayoutInflater.from(mActivity).inflate(R.layout.layout_banner, null);
		mImgScroll = (MyImgScroll) mBannerView.findViewById(R.id.vp_banner);//轮播
		bitmapUtils  = ImageUtils.getBitmapUtils(mActivity);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.banner_default);
		
		// Only pulling from the end is enabled, so the gesture loads the next page instead of
		// reloading the first.
		mCommodityLv.setMode(Mode.PULL_FROM_END);
		mCommodityLv.setOnRefreshListener(mActivity, new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The first pull requests startIndex 15 and the next requests 30; offset 0 is used
				// only by the initial load.
				pageIndex += 15;
				requestHomeInfo();
			}
		});
		mCommodityLv.setOnItemClickListener(this);
		
		// Goods are not requested here, because requestHomeBanner starts requestHomeInfo when the
		// banner reply arrives.
		requestHomeBanner();

		initShopNumber();
		
	}

	private void initShopNumber() {
		AppUtils.requestShopCartCount(mActivity, mSpUtils, new IPositionCallBack() {
			
			@Override
			public void onHandle(int position) {
				// The int delivered to onHandle is shown as the cart count.
				mShopCartCountTv.setText(position+"");				
			}
		});
	}
	
	private void requestHomeBanner() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("merchantId", mSpUtils.getIntValue("merchantId", 0)+"");
		AsynHttpUtil.sendRequest(mActivity, "http://api.beauty-shop.example/agent/getHomePageBanner", params, HomeBannerResponse.class, new HttpResponseCallback() {
			
			@Override
			public void onSuccess(Object response) {
				super.onSuccess(response);
				HomeBannerResponse bannerResponse = (HomeBannerResponse) response;
				bannerList = bannerResponse.getBanner();
				// With no banners the header is never added, and the header offset in onItemClick
				// is then 0.
				if (bannerList.size() != 0) {
					mImgScroll.start(mActivity, initBannerView(), 5000, (LinearLayout)mBannerView.findViewById(R.id.ll_indicator), R.layout.item_ad_indicator, 
							R.id.v_indicator,  R.drawable.shape_ad_indicator_selected, R.drawable.shape_ad_indicator_normal);
					mCommodityLv.getRefreshableView().addHeaderView(mBannerView);
				}
				
				// Called after any header has been added, so the first page, at pageIndex 0, sets
				// the adapter on a list that already has its header.
				requestHomeInfo();
			}
		});
	}
	
	private List<View> initBannerView() {
		List<View> viewList = new ArrayList<View>();
		for (int i = 0; i < bannerList.size(); i++) {
			// Captured as a final local in each iteration, so each image's click handler uses its
			// own link.
			final String adId = bannerList.get(i).getAdLink();
			ImageView imageView = new ImageView(mActivity);
			// The height 140 is in pixels, because LayoutParams takes raw pixel sizes.
			imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 140));
			imageView .setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(adId)) {
						// The link is parsed as a goods id, and a banner with an empty link does
						// nothing when tapped.
						IntentUtils.startToGoodDetailActivity(mActivity, Integer.valueOf(adId));						
					}
				}
			});
			bitmapUtils.display(imageView, "http://oss.beauty-shop.example/"+bannerList.get(i).getAdCode());
			imageView.setScaleType(ScaleType.FIT_XY);
			viewList.add(imageView);
		}
		return viewList;
	}
	
	private void requestHomeInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("startIndex", pageIndex+"");
		params.addBodyParameter("pageSize", "15");
		params.addBodyParameter("merchantId", mSpUtils.getIntValue("merchantId", 0)+"");
		params.addBodyParameter("consumerId", mSpUtils.getIntValue("consumerId", 0)+"");
		AsynHttpUtil.sendRequest(mActivity, "http://api.beauty-shop.example/agent/getHomePageInfo", params, HomeResponse.class, new HttpResponseCallback() {
			
			@Override
			public void onSuccess(Object response) {
				super.onSuccess(response);	
				// Ends the pull indicator before the data is applied, on the first page and on
				// later ones.
				mCommodityLv.onRefreshComplete();
				
				HomeResponse homeResponse = (HomeResponse) response;
				
				bannerList = homeResponse.getBanner();
				
				// Offset 0 builds a new adapter around the returned list, and later offsets append
				// to goodList and notify the existing adapter.
				if (pageIndex == 0){
					goodList = homeResponse.getGoodsList();
					commodityListAdapter = new CommodityListAdapter(mActivity, goodList);
					mCommodityLv.setAdapter(commodityListAdapter);
				} else {
					goodList.addAll(homeResponse.getGoodsList());
					commodityListAdapter.notifyDataSetChanged();
				} 
			}
		});
	}
	
 	@OnClick(R.id.commodity_cart_iv)
	public void click(View view){
 		startActivity(new Intent(mActivity, ShoppingCartActivity.class));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ListView positions count header views, so these are subtracted; with the banner header,
		// position 1 is goods entry 0.
		IntentUtils.startToGoodDetailActivity(mActivity, goodList.get(position-mCommodityLv.getRefreshableView().getHeaderViewsCount()).getGoodsId());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Skipped before the first initialization; after that, each resume, such as returning from
		// the cart screen, requests the count again.
		if (!isFirst)
			initShopNumber();
	}
}
