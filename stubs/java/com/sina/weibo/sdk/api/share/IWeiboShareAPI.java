// Stand-in for the Weibo SDK (com.sina.weibo.sdk, a sign-in/share service not served by any registry): IWeiboShareAPI.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {
	boolean registerApp();

	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
