// Stand-in for the Weibo SDK (com.sina.weibo.sdk, a sign-in/share service not served by any registry):
// BaseResponse, the result of a share made through the Weibo app.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
}
