/*
 * Base request callback with empty success and failure hooks; subclasses override what they need.
 */
package com.seldato.meiya.common;

/**
 * 网络请求回调
 */
public class HttpResponseCallback {

    public void onSuccess(Object response) {
    }

    public void onFailure() {
    }
}
