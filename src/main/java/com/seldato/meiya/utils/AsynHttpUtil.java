/*
 * Wraps xUtils HttpUtils for an APK download and for JSON POST requests. The download reports
 * progress as a notification and opens the installer when the file is complete. Both POST variants
 * parse the body with fastjson: first as BaseResponse to read the success flag, then into the
 * caller's class, which goes to callback.onSuccess; otherwise callback.onFailure runs. Transport
 * failures show a toast chosen by exception code, then call onFailure. sendRequest keeps a loading
 * dialog open from onStart until either outcome. The no-loading variant behaves the same but has
 * no dialog and shows no toast for server-side errors.
 */
package com.seldato.meiya.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.seldato.meiya.R;
import com.seldato.meiya.common.CommonAlert;
import com.seldato.meiya.common.CommonToast;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.entity.BaseResponse;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * 文件名 ：异步网络请求类
 */
public class AsynHttpUtil {

    /**
     * 下载安装包
     */
    public static void downloadApkFile(final Context context, String apkUrl, final File targetFile) {
        // A new HttpUtils is created per call, so downloads share no client state.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(apkUrl, targetFile.getAbsolutePath(), new RequestCallBack<File>() {

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // Launches the install intent built for the downloaded file.
                context.startActivity(IntentUtils.getInstallApkFile(context, targetFile));
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(context, context.getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
                LogUtils.iNet(msg);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // The percentage is computed in float so it does not truncate early, for example
                // 512 of 2048 bytes gives 25; if total and current are both 0 the result is NaN,
                // which casts to 0.
                int progress = (int) ((current / (float) total) * 100);
                NoticeBarUtils.sendNotification(context, progress, current, total, targetFile);
            }
        });
    }

    /**
     * 发送请求
     *
     * @param mContext     上下文
     * @param url          请求地址
     * @param params       携带的参数
     * @param responseCls  返回数据对象
     * @param callback     回调函数
     */
    public static void sendRequest(Context mContext, String url, RequestParams params, Class<?> responseCls,
                                   HttpResponseCallback callback) {
        // Defaults showErrorToast to true.
        sendRequest(mContext, url, params, responseCls, true, callback);
    }

    public static void sendRequest(final Context mContext, String url, RequestParams params, final Class<?> responseCls,
                                   final boolean showErrorToast,
                                   final HttpResponseCallback callback) {
        // Created before sending so both result callbacks can dismiss the same dialog.
        final Dialog mLoadingDlg = CommonAlert.getLoadingDlg(mContext);

        LogUtils.iNet("Url Address: " + url);
        HttpUtils httpUtils = new HttpUtils();
        // Socket read timeout of 60 seconds, expressed in milliseconds.
        httpUtils.configSoTimeout(60 * 1000);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                mLoadingDlg.show();
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                // Dismissed first so the dialog closes even if a toast or the callback throws.
                mLoadingDlg.dismiss();
                LogUtils.iNetResponse(exception.getExceptionCode() + " ： " + msg);
                // Exception code 0 gets a no-network message; any other code is shown as a number.
                if (exception.getExceptionCode() == 0) {
                    CommonToast.showToast(mContext, "网络连接不可用！");
                } else {
                    CommonToast.showToast(mContext, "发生错误：" + exception.getExceptionCode());
                }
                callback.onFailure();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mLoadingDlg.dismiss();
                LogUtils.iNetResponse(responseInfo.result);
                // Parsed twice: the base type decides success, and the second parse produces the
                // caller's class from the same text.
                BaseResponse response = JSON.parseObject(responseInfo.result, BaseResponse.class);
                if (response.isSuccess()) {
                    callback.onSuccess(JSON.parseObject(responseInfo.result, responseCls));
                } else {
                    // showErrorToast affects only server-reported errors; transport failures
                    // always toast.
                    if (showErrorToast) {
                        Toast.makeText(mContext, response.getInfo(), Toast.LENGTH_SHORT).show();
                    }
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * 发送请求，不显示加载框
     *
     * @param mContext     上下文
     * @param url          请求地址
     * @param params       携带的参数
     * @param responseCls  返回数据对象
     * @param callback     回调函数
     */
    public static void sendRequestNoLoading(Context mContext, String url, RequestParams params, Class<?> responseCls,
                                            HttpResponseCallback callback) {
        // Defaults showErrorToast to true, as in sendRequest.
        sendRequestNoLoading(mContext, url, params, responseCls, true, callback);
    }

    public static void sendRequestNoLoading(final Context mContext, String url, RequestParams params, final Class<?> responseCls,
                                            final boolean showErrorToast,
                                            final HttpResponseCallback callback) {
        // Same request setup as sendRequest, including the 60-second timeout, but with no loading
        // dialog.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configSoTimeout(60 * 1000);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                LogUtils.iNetResponse(exception.getExceptionCode() + " ： " + msg);
                // Same code-based toast as the dialog variant.
                if (exception.getExceptionCode() == 0) {
                    CommonToast.showToast(mContext, "网络连接不可用！");
                } else {
                    CommonToast.showToast(mContext, "发生错误：" + exception.getExceptionCode());
                }
                callback.onFailure();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.iNetResponse(responseInfo.result);
                BaseResponse response = JSON.parseObject(responseInfo.result, BaseResponse.class);
                if (response.isSuccess()) {
                    callback.onSuccess(JSON.parseObject(responseInfo.result, responseCls));
                } else {
                    // A server-reported failure only calls onFailure here; no message is shown.
                    callback.onFailure();
                }
            }
        });
    }
}
