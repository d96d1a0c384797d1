/*
 * Fetches the signed-in consumer's record, using the id stored in the activity's preferences. It
 * hands the first returned item to the callback, or null when the list is absent or empty.
 */
package com.seldato.meiya.utils;

import android.content.Context;

import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.common.IObjectCallBack;
import com.seldato.meiya.entity.PersonInfoResponse;
import com.seldato.meiya.ui.BaseActivity;
import com.lidroid.xutils.http.RequestParams;

public class CommonHttpUtils {

    /**
     * 查询个人信息
     */
    public static void requestPersonInfo(final Context mContext, final IObjectCallBack callback) {
        RequestParams params = new RequestParams();
        // mContext must be a BaseActivity, because the preferences are read through its mSpUtils
        // field; any other Context fails the cast.
        params.addBodyParameter("consumerId", "" + ((BaseActivity) mContext).mSpUtils.getIntValue("consumerId", 0));

        final String url = "http://api.salon.example/agent/queryConsumer";
        AsynHttpUtil.sendRequest(mContext, url, params, PersonInfoResponse.class, new HttpResponseCallback() {

            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                // A null list and an empty list both produce onHandle(null), so callers must
                // handle null.
                if (((PersonInfoResponse) response).getObjList() != null && ((PersonInfoResponse) response).getObjList().size() != 0) {
                    callback.onHandle(((PersonInfoResponse) response).getObjList().get(0));
                } else {
                    callback.onHandle(null);
                }
            }
        });
    }
}
