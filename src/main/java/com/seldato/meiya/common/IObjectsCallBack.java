/*
 * Callback with a string result hook and a cancel hook carrying a flag.
 */
package com.seldato.meiya.common;

public interface IObjectsCallBack {
    void onHandle(String result);

    void onCancel(boolean confirmed);
}
