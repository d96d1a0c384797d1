/*
 * Common result wrapper with a success flag and an info message, inherited by typed responses.
 */
package com.seldato.meiya.entity;

import java.io.Serializable;

/**
 * 所有接口返回的基类。字段名即 JSON 的键，fastjson 和 Gson 都会解析它
 */
public class BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * When a key is absent, success stays false and info stays null.
     */
    private boolean success;
    private String info;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
