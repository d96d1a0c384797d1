/*
 * Started service that handles two commands chosen by the int extra update: 3 asks the server
 * whether a newer version exists and broadcasts the result, and 4 starts downloading an APK into
 * the external cache. The service stops itself when the check answers or fails, right after
 * starting a download, or at once for any other value.
 */
package com.seldato.meiya.common;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.seldato.meiya.entity.UpdateInfo;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.seldato.meiya.utils.GsonUtil;
import com.seldato.meiya.utils.HttpXUtilsClient;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;

/**
 * 版本更新服务
 * <li>update = 3 检查新版本，有新版本时发送广播 UPDATE_ACTION</li>
 * <li>update = 4 下载 Intent_Name 中的安装包地址</li>
 */
public class UpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        switch (intent.getIntExtra("update", 0)) {
            case 3:
                checkVersion();
                break;
            case 4:
                // 下载在后台线程进行，完成后由 AsynHttpUtil 打开安装界面；
                // 用 Application 的 Context，服务停止后回调仍可使用
                AsynHttpUtil.downloadApkFile(getApplicationContext(), intent.getStringExtra("Intent_Name"),
                        new File(getExternalCacheDir(), "meiya.apk"));
                stopSelf();
                break;
            default:
                stopSelf();
                break;
        }
        // START_NOT_STICKY keeps the system from recreating the service after its process is
        // killed unless new start requests are pending.
        return START_NOT_STICKY;
    }

    private void checkVersion() {
        final int versionCode = getVersionCode();
        RequestParams params = new RequestParams();
        params.addBodyParameter("versionCode", versionCode + "");
        params.addBodyParameter("platform", "android");
        // Service 没有 Activity 可以显示加载框，所以用不带加载框的请求
        HttpXUtilsClient.postRequest("http://api.salon.example/agent/checkVersion", params, this, new HttpXUtilsClient.Call() {
            @Override
            public void onSuccess(String str) {
                UpdateInfo info = GsonUtil.jsonToBean(str, UpdateInfo.class);
                // Only a strictly higher server code triggers the broadcast: installed 12 and
                // server 13 broadcast, while 12 and 12 do not; if getVersionCode fell back to 0,
                // any positive code does.
                if (info.code > versionCode) {
                    sendBroadcast(new Intent("UPDATE_ACTION").putExtra("Intent_Name", info));
                }
                stopSelf();
            }

            @Override
            public void onFailure() {
                stopSelf();
            }
        });
    }

    private int getVersionCode() {
        try {
            // A NameNotFoundException for the app's own package falls back to 0.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
