/*
 * Sends POST requests through one shared xUtils HttpUtils instance. Its cache size, request thread
 * pool and socket timeout are set once in the static block, before any request can use it. Each
 * postRequest overload wraps the caller's Call in a RequestCallBack. On success the response body
 * string goes to Call.onSuccess; on failure Call.onFailure runs and a toast then reports the error
 * code. The overload that takes a FragmentManager also shows a LoadingDialogFragment when the
 * request starts and dismisses it before either callback runs.
 */
package com.seldato.meiya.utils;

import android.app.FragmentManager;
import android.content.Context;

import com.seldato.meiya.common.CommonToast;
import com.seldato.meiya.view.LoadingDialogFragment;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Http请求工具类
 * <p>
 * <li>使用POST方式请求</li> <li>使用 LoadingDialogFragment 做加载提示框</li> <li>其他请求配置在static代码块中作出配置：默认缓存大小、线程池大小、socket超时时间</li>
 *         <p>
 */
public class HttpXUtilsClient {
    // 请求默认配置
    public static HttpUtils httpUtils = new HttpUtils();

    static {
        // 20 * 1024 * 1024 = 20,971,520 bytes, so the HTTP cache holds up to 20 MB.
        httpUtils.configHttpCacheSize(20 * 1024 * 1024);
        // Requests sent through this instance share a pool of five threads.
        httpUtils.configRequestThreadPoolSize(5);
        // Socket timeout is 6000 ms, six seconds, for requests sent through this shared instance.
        httpUtils.configSoTimeout(6000);
    }

    /**
     * 进行 Post网络请求
     *
     * @param url
     * @param params
     * @param context
     * @param fragmentManager
     * @param call
     */
    public static void postRequest(String url, RequestParams params,
                                   final Context context,
                                   final FragmentManager fragmentManager, final Call call) {
        // A new dialog is made for each call, so overlapping requests each show and dismiss their
        // own.
        final LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The dialog is shown from onStart, so it appears only once xUtils reports
                        // that the request has begun.
                        loadingDialogFragment.show(fragmentManager,
                                "LoadingDialogFragment");
                    }

                    @Override
                    public void onFailure(HttpException ex, String s) {
                        // Dismissing first means the dialog is already gone when the caller's
                        // failure handling and the toast run.
                        loadingDialogFragment.dismiss();
                        call.onFailure();
                        // Exception code 0 gets the fixed no-connection message. Any other code is
                        // appended to the error text, so 404 is shown as 发生错误：404.
                        if (ex.getExceptionCode() == 0) {
                            CommonToast.showToast(context, "网络连接不可用！");
                        } else {
                            CommonToast.showToast(context, "发生错误："
                                    + ex.getExceptionCode());
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadingDialogFragment.dismiss();
                        // The dialog is dismissed before the result is handed on.
                        call.onSuccess(responseInfo.result);
                    }
                });
    }

    /**
     * 进行 Post网络请求
     *
     * @param url
     * @param params
     * @param context
     * @param call
     */
    public static void postRequest(String url, RequestParams params,
                                   final Context context, final Call call) {
        // Same flow as the overload above, but with no loading dialog and no onStart override, for
        // callers that have no FragmentManager.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException ex, String s) {
                        call.onFailure();
                        if (ex.getExceptionCode() == 0) {
                            CommonToast.showToast(context, "网络连接不可用！");
                        } else {
                            CommonToast.showToast(context, "发生错误："
                                    + ex.getExceptionCode());
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Only the body string reaches the caller; the rest of responseInfo is not
                        // passed on.
                        call.onSuccess(responseInfo.result);
                    }
                });
    }

    /**
     * The private constructor leaves the class usable only through its static members.
     */
    private HttpXUtilsClient() {

    }

    /**
     * 返回结果的接口定义
     */
    public interface Call {
        /**
         * Receives the raw response string; any parsing is up to the implementer.
         */
        public void onSuccess(String str);
        /**
         * Carries no detail: the HttpException stays inside the client, and only its code reaches
         * the user, through the toast.
         */
        public void onFailure();
    }
}
