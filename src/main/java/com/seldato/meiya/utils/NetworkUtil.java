/*
 * Reports connectivity from the active network only: any connection, or a connection whose type is
 * WIFI.
 */
package com.seldato.meiya.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 文件名 ：网络状态工具类
 */
public class NetworkUtil {

    /**
     * 是否连接了WIFI
     */
    public static boolean isWifiContected(Context mContext) {
        NetworkInfo info = getActiveNetworkInfo(mContext);
        // False when there is no active network, when it is not connected, or when it is connected
        // but not WIFI, for example on mobile data.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 是否有网络连接
     */
    public static boolean isNetContected(Context mContext) {
        NetworkInfo info = getActiveNetworkInfo(mContext);
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetworkInfo(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no default network, and both callers check for null before
        // using the result.
        return cm.getActiveNetworkInfo();
    }
}
