/*
 * Callback that receives one arbitrary object from its caller.
 */
package com.seldato.meiya.common;

public interface IObjectCallBack {
    void onHandle(Object obj);
}
