// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry):
// BaiduMapAppNotSupportNaviException, thrown when the map app is missing or too old.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {

	public BaiduMapAppNotSupportNaviException(String msg) {
		super(msg);
	}
}
