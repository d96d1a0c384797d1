// Stand-in for the Weibo SDK (com.sina.weibo.sdk, a sign-in/share service not served by any registry):
// WeiboShareSDK. The Weibo app is absent here: registering fails and no share response ever arrives.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return false;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				return false;
			}
		};
	}
}
