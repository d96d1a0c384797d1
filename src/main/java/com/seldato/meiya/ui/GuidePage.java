/*
 * First-run guide screen that shows four full-screen images in a ViewPager. addViews builds one
 * ImageView per drawable before the adapter is set, and the adapter hands out those same prebuilt
 * views by position. Tapping the last image opens the login screen, stores isFirstEnter as false
 * and finishes the guide.
 */
package com.seldato.meiya.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seldato.meiya.R;
import com.seldato.meiya.ui.activity.LoginActivity;

public class GuidePage extends BaseActivity {
	int[] pics={
			 R.drawable.guide_one,
	         R.drawable.guide_two,
	         R.drawable.guide_three,
	         R.drawable.guide_four
	}; //引导图片资源 
	View[] views;
	ViewPager viewPager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_page);
		viewPager = (ViewPager)findViewById(R.id.viewPager);
		addViews();
		viewPager.setAdapter(new MyAdapter());
	}
	private void addViews() {
		views = new View[pics.length];
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		for(int i=0;i<pics.length;i++){
			ImageView iv = new ImageView(mContext);
			iv.setLayoutParams(mParams);
			iv.setImageResource(pics[i]);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// Only the final page reacts to taps, so the guide is left either by reaching the end
			// or with the Back key.
			if (i==pics.length-1) {
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(mContext, LoginActivity.class));
						mSpUtils.insertBooleanData("isFirstEnter",false);
						finish();
					}
				});
			}
			views[i]=iv;
		}
	}
	/**
	 * The views are reused, so destroyItem must remove a view before instantiateItem adds it
	 * again; isViewFromObject works because the key object is the view itself.
	 */
	class MyAdapter extends PagerAdapter{
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views[position]);
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views[position]);
			return views[position];
		}
		@Override
		public int getCount() {
			return views.length;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
	}
 
}
