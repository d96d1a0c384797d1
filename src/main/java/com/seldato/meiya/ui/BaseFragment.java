/*
 * Base fragment that, on creation, caches its host activity, the shared-preference helper and a
 * fresh loading dialog instance, and offers shortcuts for starting activities. onCreateView only
 * injects annotated views into mContentView and returns that field, so subclasses inflate and
 * assign mContentView before calling super.onCreateView.
 */
package com.seldato.meiya.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldato.meiya.utils.SharedPreferenceUtil;
import com.seldato.meiya.view.LoadingDialogFragment;
import com.lidroid.xutils.ViewUtils;

public class BaseFragment  extends Fragment{

	public View mContentView;
	
	public Activity mActivity;
	protected SharedPreferenceUtil mSpUtils;

	
	protected LoadingDialogFragment loadingDialogFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		mSpUtils = SharedPreferenceUtil.getInstance(mActivity);

		loadingDialogFragment  = new LoadingDialogFragment();
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		ViewUtils.inject(this, mContentView);
		return mContentView;

	}

	/** 跳转Activity */
	protected void turnToActivity(Class<?> clazz) {
		startActivity(new Intent(mActivity, clazz));
	}

	/** 跳转Activity 根据key传值 */
	protected void turnToActivity(Class<?> clazz, String one) {
		// The string travels under the extra key one, and the target activity must read that key
		// to get it.
		startActivity(new Intent(mActivity, clazz).putExtra("one", one));
	}
}
