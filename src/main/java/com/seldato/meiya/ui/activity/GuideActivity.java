/*
 * Builds a swipeable guide where each resource id in an array resource becomes one page showing
 * that image. The pages go to an adapter on a ViewPager, and a circle indicator is bound to the
 * pager. onCreate inflates the layout, then fills the page list, then wires the pager. That order
 * matters because the adapter is built from the finished list.
 */
package com.seldato.meiya.ui.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.seldato.meiya.R;
import com.seldato.meiya.adapter.GuidePagerAdapter;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.ImageUtils;
import com.seldato.meiya.widget.viewpager.CirclePageIndicator;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
	
	@ViewInject(R.id.guide_vp)
	private ViewPager mGuideVp;
	@ViewInject(R.id.guide_cpi)
	private CirclePageIndicator mIndicatorCpi;
	
	private List<View> pagerViews;
	private GuidePagerAdapter mPagerAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_guide);
		
		initPagerViews();
		
		initViewPager();
	}
	
	private void initPagerViews() {
		// Each entry gives one page. Entry i is read as a drawable resource id, with 0 as the
		// fallback. The array is recycled once every id has been read.
		TypedArray ta = getResources().obtainTypedArray(R.array.guide_pager_res_array);
		pagerViews = new ArrayList<>();
		for (int i = 0; i < ta.length(); i++) {
			View pagerView = LayoutInflater.from(mContext).inflate(R.layout.pager_item_guide, null);
			((ImageView)pagerView.findViewById(R.id.guide_item_iv)).setImageBitmap(ImageUtils.getBitmapFromRes(mContext, ta.getResourceId(i, 0)));
			pagerViews.add(pagerView);
		}
		ta.recycle();
	}
	
	private void initViewPager() {
		mPagerAdapter = new GuidePagerAdapter(pagerViews);
		mGuideVp.setAdapter(mPagerAdapter);
		mIndicatorCpi.setRadius(getResources().getDimension(R.dimen.circle_page_indicator_size));
		mIndicatorCpi.setViewPager(mGuideVp);
	}
}
