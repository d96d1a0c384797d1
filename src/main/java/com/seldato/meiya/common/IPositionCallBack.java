/*
 * Callback that receives an int position from its caller.
 */
package com.seldato.meiya.common;

public interface IPositionCallBack {
    void onHandle(int position);
}
