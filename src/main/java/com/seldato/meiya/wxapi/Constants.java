/*
 * Holds the app ID for the WeChat Open Platform integration.
 */
package com.seldato.meiya.wxapi;

public class Constants {
	// 微信开放平台申请的 APP_ID
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
