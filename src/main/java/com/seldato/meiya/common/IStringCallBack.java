/*
 * Callback that receives a single string result from its caller.
 */
package com.seldato.meiya.common;

public interface IStringCallBack {
    void onHandle(String result);
}
