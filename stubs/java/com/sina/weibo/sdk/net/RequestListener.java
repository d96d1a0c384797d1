// Stand-in for the Weibo SDK (com.sina.weibo.sdk, a sign-in/share service not served by any registry): RequestListener.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
