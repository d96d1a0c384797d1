// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): HttpException. The code is
// the HTTP status of a non-2xx reply, or 0 when the request failed on the network.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private int exceptionCode;

	public HttpException(int exceptionCode, String msg) {
		super(msg);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
