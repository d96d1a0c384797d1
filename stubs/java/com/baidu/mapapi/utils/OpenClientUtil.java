// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): OpenClientUtil, which
// opens the map app's download page in the browser.
package com.baidu.mapapi.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OpenClientUtil {

	public static void getLatestBaiduMapApp(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://map.baidu.com/zt/client/index/")));
	}
}
