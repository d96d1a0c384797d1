/*
 * Converts between JSON strings and objects with a fresh Gson instance per call.
 */
package com.seldato.meiya.utils;

import com.google.gson.Gson;

/**
 * 文件名 ：谷歌Gson解析工具类
 */
public class GsonUtil {

    private GsonUtil() {
    }

    /**
     * 将json格式的字符串转成bean类
     */
    public static <T> T jsonToBean(String jsonResult, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(jsonResult, clazz);
    }

    /**
     * JavaBean 转为 json 字符串
     */
    public static String beanToJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

}
