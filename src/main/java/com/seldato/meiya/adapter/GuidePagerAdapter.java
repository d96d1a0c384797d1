/*
 * Pages through a fixed list of ready-made views, adding a view to the pager when its page is
 * created and removing it when the page is destroyed.
 */
package com.seldato.meiya.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页适配器
 */
public class GuidePagerAdapter extends PagerAdapter {

	private List<View> pagerViews;

	public GuidePagerAdapter(List<View> pagerViews) {
		this.pagerViews = pagerViews;
	}

	@Override
	public int getCount() {
		return pagerViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pagerViews.get(position));
		// The view itself is returned as the page key, which is why isViewFromObject can compare
		// by identity.
		return pagerViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pagerViews.get(position));
	}
}
