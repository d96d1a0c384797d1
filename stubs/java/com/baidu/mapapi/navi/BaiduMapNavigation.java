// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): BaiduMapNavigation.
// Navigation runs in the Baidu map app, which is not installed here, so it always reports that.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

	public static void openBaiduMapNavi(NaviParaOption para, Context context) throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("BaiduMap app is not installed");
	}
}
