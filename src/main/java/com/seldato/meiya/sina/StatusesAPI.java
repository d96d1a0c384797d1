/*
 * Offers text-post and image-post calls shaped like the Weibo SDK. Neither sends anything: each
 * one calls the listener's exception callback synchronously, before it returns, with the same
 * fixed message.
 */
package com.seldato.meiya.sina;

import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * 新浪微博发布接口。微博开放平台在这里连不上（授权也不会成功），
 * 所以每次发布都以 WeiboException 回报给 listener。
 */
public class StatusesAPI {

	/**
	 * The arguments are not stored.
	 */
	public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
	}

	/**
	 * 发布一条文字微博
	 */
	public void update(String content, String lat, String lon, RequestListener listener) {
		// The listener is called on the caller's thread, before update returns, and content, lat
		// and lon are not read.
		listener.onWeiboException(new WeiboException("无法连接新浪微博"));
	}

	/**
	 * 发布一条带图片的微博
	 */
	public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
		listener.onWeiboException(new WeiboException("无法连接新浪微博"));
	}
}
