// Stand-in for the Weibo SDK (com.sina.weibo.sdk, a sign-in/share service not served by any registry):
// SsoHandler. The Weibo sign-in service can't be reached from here, so no sign-in succeeds: the
// listener gets onWeiboException.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorizeWeb(WeiboAuthListener listener) {
		listener.onWeiboException(new WeiboException("Weibo sign-in is not available"));
	}
}
