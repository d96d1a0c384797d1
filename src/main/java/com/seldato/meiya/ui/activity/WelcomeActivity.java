/*
 * Shows the welcome layout for one second, then opens `HomeTestActivity` and finishes itself so
 * Back does not return here.
 */
package com.seldato.meiya.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.seldato.meiya.R;
import com.seldato.meiya.ui.BaseActivity;

/**
 * 欢迎页
 * 
 */
public class WelcomeActivity extends BaseActivity {

	/** 欢迎页停留的时间 */
	private final int WELCOME_PAGE_DELAY_TIME = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_welcome);
		// 欢迎页停留一会儿再跳转
		delayToEnterApp();
	}

	/**
	 * 延迟跳转
	 */
	private void delayToEnterApp() {
		// The runnable is posted to the main thread and still runs if the user leaves within the
		// second.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// 直接进入测试界面
				startActivity(new Intent(mContext, HomeTestActivity.class));
				finish();
			}
		}, WELCOME_PAGE_DELAY_TIME);
	}
}
