/*
 * Response wrapper carrying one SignInfo in obj alongside the BaseResponse fields.
 */
package com.seldato.meiya.entity;

public class SignInfoResponse  extends BaseResponse{
    private SignInfo obj;

    public SignInfo getObj() {
        return obj;
    }

    public void setObj(SignInfo obj) {
        this.obj = obj;
    }
}
