/*
 * Shows the diagnosis tab. It inflates its layout into mContentView without attaching it to the
 * container, then returns whatever BaseFragment's onCreateView returns.
 */
package com.seldato.meiya.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldato.meiya.R;
import com.seldato.meiya.ui.BaseFragment;

/**
 * 诊断
 */
public class DiagnosedFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_diagnosed, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

}
