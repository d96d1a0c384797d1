package com.seldato.meiya.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的工具类
 * 
 */
public class SpUtils {

    public final static String IS_FIRST_ENTER_APP_KEY = "isFirstEnterApp";


    /**
     * This file is separate from SharedPreferenceUtil's "CustomFrameApp", so keys here never
     * collide with keys there.
     */
    private static final String SHAREDPREFERENCE_FILE_NAME = "toutouunion";
    private static SharedPreferences mSPreferences;


    private static SpUtils mSpUtilsInstance = null;

    private SpUtils() {

    }

    /**
     * 返回SpUtils单例对象
     * 
     * @param context
     *            上下文Context对象
     * @return SpUtils对象
     */
    public synchronized static SpUtils getInstance(Context context) {
        // Both the instance and the preferences are created lazily under the class lock. The first
        // Context decides the preferences handle, and later contexts are ignored.
        if (mSpUtilsInstance == null) {
            mSpUtilsInstance = new SpUtils();
        }
        if (mSPreferences == null) {
            mSPreferences = context.getSharedPreferences(
                    SHAREDPREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        }
        return mSpUtilsInstance;
    }

    /**
     * 获取键对应的Int值
     * 
     * @param key
     *            键值
     * @param defValue
     *            默认值
     * @return Int值
     */
    public int getInt(String key, int defValue) {
        return mSPreferences.getInt(key, defValue);
    }

    /**
     * 插入Int
     * 
     * @param key
     * @param value
     * 
     */
    public void insertInt(String key, int value) {
        // Each write gets a fresh Editor, so writes share no pending state. commit blocks until
        // the value is written.
        SharedPreferences.Editor editor = mSPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 获取键对应的String
     * 
     * @param key
     * @param defValue
     * @return String
     */
    public String getString(String key, String defValue) {
        return mSPreferences.getString(key, defValue);
    }

    /**
     * 插入String
     * 
     * @param key
     * @param value
     * 
     */
    public void insertString(String key, String value) {
        SharedPreferences.Editor editor = mSPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 获取键对应的布尔值
     * 
     * @param key
     * @param defValue
     * @return boolean
     */
    public boolean getBoolean(String key, boolean defValue) {
        return mSPreferences.getBoolean(key, defValue);
    }

    /**
     * 插入Boolean
     * 
     * @param key
     * @param value
     * 
     */
    public void insertBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mSPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

}
