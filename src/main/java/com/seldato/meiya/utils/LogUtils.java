/*
 * Wraps android.util.Log.i with four fixed tags, so that general, network, request and response
 * messages can be filtered apart in logcat. Each method logs its message unchanged at info level.
 */
package com.seldato.meiya.utils;

import android.util.Log;

public class LogUtils {

    private final static String TAG_NETWORK = "HTTP_INFO";
    private final static String TAG_COMMON = "FENG_TAG";
    private final static String TAG_NETWORK_RESPONSE = "HttpResponse";
    private final static String TAG_NETWORK_REQUEST = "HttpRequest";

    /**
     * 网络Log，用于更加直观的过滤网络数据
     *
     * @param log
     */
    public static void iNet(String log) {
        // HTTP_INFO is a general network tag, separate from the HttpRequest and HttpResponse tags
        // used below.
        Log.i(TAG_NETWORK, log);
    }

    /**
     * 普通的Log
     *
     * @param log
     */
    public static void iCommon(String log) {
        Log.i(TAG_COMMON, log);
    }

    /**
     * 网络请求的Log
     *
     * @param log
     */
    public static void iNetRequest(String log) {
        Log.i(TAG_NETWORK_REQUEST, log);
    }

    /**
     * 网络响应的Log
     *
     * @param log
     */
    public static void iNetResponse(String log) {
        Log.i(TAG_NETWORK_RESPONSE, log);
    }

}
