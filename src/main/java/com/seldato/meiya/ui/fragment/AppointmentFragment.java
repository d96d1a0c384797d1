/*
 * Shows the appointment screen by inflating fragment_appointment into mContentView, then returning
 * whatever BaseFragment.onCreateView builds from it.
 */
package com.seldato.meiya.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldato.meiya.R;
import com.seldato.meiya.ui.BaseFragment;

/**
 * 预约查看
 */
public class AppointmentFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_appointment, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

}
