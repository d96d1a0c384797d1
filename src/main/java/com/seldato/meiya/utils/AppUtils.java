/*
 * Static request helpers that read the user and shop ids from shared preferences and post them
 * through AsynHttpUtil.sendRequest, so each shows the loading dialog and error toasts.
 * requestShopCartCount unwraps the response into a single item count for its callback. The
 * remind-list and sign-in helpers pass the caller's callback through unchanged.
 */
package com.seldato.meiya.utils;

import android.content.Context;

import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.common.IPositionCallBack;
import com.seldato.meiya.entity.BaseResponse;
import com.seldato.meiya.entity.RemindBithdayListResponse;
import com.seldato.meiya.entity.ShopCartListResponse;
import com.lidroid.xutils.http.RequestParams;

public class AppUtils {

    /**
     * 查询购物车内数量
     */
    public static void requestShopCartCount(Context mContext, SharedPreferenceUtil mSpUtils,
                                            final IPositionCallBack callBack) {
        RequestParams params = new RequestParams();
        // Missing ids fall back to 0 and are sent as "0".
        params.addBodyParameter("userId", "" + mSpUtils.getIntValue("consumerId", 0));
        params.addBodyParameter("status", "unsettle");
        params.addBodyParameter("orgId", "" + mSpUtils.getIntValue("orgId", 0));
        params.addBodyParameter("merchantId", "" + mSpUtils.getIntValue("merchantId", 0));

        String url = "http://api.salon.example/queryShoppingCart";
        AsynHttpUtil.sendRequest(mContext, url, params, ShopCartListResponse.class, new HttpResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                ShopCartListResponse respBean = (ShopCartListResponse) response;
                // sendRequest already checked success on the base fields; this re-checks on the
                // typed object before counting.
                if (respBean.isSuccess()) {
                    // The count is the number of cart entries returned, so three entries give 3
                    // whatever their quantities.
                    callBack.onHandle(respBean.getObjList().size());
                }
            }
        });
    }

    /**
     * 请求提醒列表
     */
    public static void requestRemindList(Context mContext, SharedPreferenceUtil mSpUtil, int type,
                                         int index, HttpResponseCallback responseCallback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", "" + mSpUtil.getIntValue("consumerId", 0));
        params.addBodyParameter("type", type + "");
        // The page index is sent as given; callers choose the paging step.
        params.addBodyParameter("indexPage", index + "");

        final String url = "http://api.salon.example/agent/otherRemind";
        AsynHttpUtil.sendRequest(mContext, url, params, RemindBithdayListResponse.class, responseCallback);
    }

    /**
     * 签到
     */
    public static void requestSign(Context mContext, SharedPreferenceUtil mSpUtil, HttpResponseCallback responseCallback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", "" + mSpUtil.getIntValue("consumerId", 0));
        params.addBodyParameter("merchantId", "" + mSpUtil.getIntValue("merchantId", 0));

        final String url = "http://api.salon.example/agent/sign";
        // Parsed only as BaseResponse, so the callback gets the status and message fields and no
        // payload.
        AsynHttpUtil.sendRequest(mContext, url, params, BaseResponse.class, responseCallback);
    }
}
