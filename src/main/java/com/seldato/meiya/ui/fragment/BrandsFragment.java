/*
 * Hosts two tabbed child pages in a ViewPager, with a tab strip bound to the pager to show their
 * titles. The pager and its adapter are set up only the first time the fragment becomes visible to
 * the user. The adapter serves the fixed fragment instances held in this class.
 */
package com.seldato.meiya.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldato.meiya.R;
import com.seldato.meiya.ui.BaseFragment;
import com.seldato.meiya.view.PagerSlidingTabStrip;
import com.lidroid.xutils.view.annotation.ViewInject;

public class BrandsFragment extends BaseFragment{
	
	@ViewInject(R.id.viewPager)
	ViewPager viewPager;
	@ViewInject(R.id.tabs)
	PagerSlidingTabStrip tabs;
	
	/**
	 * Titles are matched to fragments by index, so this array and fragments must keep the same
	 * length and order.
	 */
	final String tabsText[] = {"品牌故事", "附近门店"};
	final Fragment fragments[] = {new BrandsStoryFragment(), new BrandsDoorFragment()};
	
	MyAdapter myAdapter;
	
	boolean isFirst = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_brands, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isFirst limits the pager setup to one run, however often visibility toggles afterwards.
		if(isVisibleToUser && isFirst) {
			initView();
			isFirst = false;
		}
	}
	
	private void initView() {
		myAdapter = new MyAdapter(getChildFragmentManager());
		viewPager.setAdapter(myAdapter);
		tabs.setViewPager(viewPager);
	}
	
	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return tabsText[position];
		}
		
	}
	
}
