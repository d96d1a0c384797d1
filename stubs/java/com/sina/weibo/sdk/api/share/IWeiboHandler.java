// Stand-in for the Weibo SDK (com.sina.weibo.sdk, a sign-in/share service not served by any registry): IWeiboHandler.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse baseResp);
	}
}
