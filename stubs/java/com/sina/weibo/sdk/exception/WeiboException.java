// Stand-in for the Weibo SDK (com.sina.weibo.sdk, a sign-in/share service not served by any registry): WeiboException.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
