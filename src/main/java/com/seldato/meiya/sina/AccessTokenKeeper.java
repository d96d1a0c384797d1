/*
 * Saves and restores a Weibo OAuth token's uid, token string and expiry time in one private
 * SharedPreferences file, under three fixed keys. readAccessToken builds a new token object from
 * whatever writeAccessToken last stored.
 */
package com.seldato.meiya.sina;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存、读取新浪微博授权信息
 */
public class AccessTokenKeeper {

	/**
	 * Both methods must use this same file name, or a read will not see a write.
	 */
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

	private static final String KEY_UID = "uid";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRES_IN = "expires_in";

	/**
	 * 保存 Token
	 */
	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(KEY_UID, token.getUid());
		editor.putString(KEY_ACCESS_TOKEN, token.getToken());
		// Stores getExpiresTime() under the key named expires_in, and readAccessToken passes it
		// back through setExpiresTime.
		editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
		// commit() writes synchronously on the calling thread, and its boolean result is ignored
		// here.
		editor.commit();
	}

	/**
	 * 读取 Token，未保存过时返回一个无效的 Token（不返回 null）
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Oauth2AccessToken token = new Oauth2AccessToken();
		// Each getter falls back to the default passed here when the key is absent, so a token
		// object is built even when nothing was written.
		token.setUid(pref.getString(KEY_UID, ""));
		token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
		token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
		return token;
	}
}
