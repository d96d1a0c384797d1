/*
 * Stores and reads typed key/value pairs in the private SharedPreferences file CustomFrameApp, and
 * the public constants name the keys callers use. getInstance creates the single instance on its
 * first call. The SharedPreferences and its Editor sit in static fields, so calling the public
 * constructor directly reassigns them for every instance. Each insert method puts one value and
 * commits it at once. Each get method returns the caller's default when the key is absent.
 */
package com.seldato.meiya.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreference工具类
 * 
 */
public class SharedPreferenceUtil {

    // 头像是否被修改过的判断字段
    public static final String PHOTO_IS_UPDATE = "photoIsUpdate";

    public static final String KEY_QRCODE_PICTURE_PATH = "qrcodePath";

    // 用户手机号
    public static final String KEY_CONSUMER_PHONE = "consumerPhone";

    // 商户id
    public static final String KEY_MERCHANT_ID = "merchantId";
    // 用户id
    public static final String KEY_CONSUMER_ID = "consumerId";

    // 用户名
    public static final String KEY_CONSUMER_NAME = "consumerName";
    
    // 机构名称
    public static final String KEY_ORG_NAME = "orgName";

    // 机构id
    public static final String KEY_ORG_ID = "orgId";

    // 头像的URL地址
    public static final String KEY_CONSUMER_PHOTO = "photoUrl";

    // 是否第一次进入应用
    public static final String KEY_IS_FIRST_ENTER = "isFirstEnter";

    // 用来判断用户退出登录的按钮过后是否需要再进行自动登录
    public static final String KEY_AUTO_LOGIN = "isAutoLogin";

    // 记录用户的登录状态
    public static final String KEY_LOGIN_STATE = "isLogin";

    // 用户id
    public static final String KEY_USER_ID = "userId";

    // 用户的token
    public static final String KEY_Token = "token";

    public static final String KEY_HTTP_SESSION = "session";

    // 经纬度信息
    public static final String LATITIDE = "latitude";
    public static final String LONGITUDE = "longitude";

    /**
     * Unlike the other constants, these two are coordinate values rather than keys, and they pair
     * with LATITIDE and LONGITUDE.
     */
    public static final String FAIL_LATITIDE = "31.263869";
    public static final String FAIL_LONGITUDE = "121.586153";

    /**
     * An instance field, but it holds the same file name for every instance.
     */
    private final String SP_FILE_NAME = "CustomFrameApp";
    private static SharedPreferences mSp;
    /**
     * All writes share this one Editor; each insert puts on it and commits.
     */
    private static SharedPreferences.Editor mEditor;

    private static SharedPreferenceUtil mSpUtil = null;

    /**
     * Every run overwrites the static mSp and mEditor, whether the call comes through getInstance
     * or directly.
     */
    public SharedPreferenceUtil(Context mContext) {
        mSp = mContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        setEditor();
    }

    /**
     * synchronized makes the null check and the creation atomic, so concurrent first calls still
     * create one instance. Later calls ignore mContext, so only the first context passed is used.
     */
    public synchronized static SharedPreferenceUtil getInstance(
            Context mContext) {
        if (mSpUtil == null) {
            mSpUtil = new SharedPreferenceUtil(mContext);
        }
        return mSpUtil;
    }

    public void setEditor() {
        // Needs mSp to be set first; the constructor calls it only after assigning mSp.
        mEditor = mSp.edit();
    }

    /**
     * 插入int类型的数据
     * 
     * @param key
     * @param value
     */
    public void insertIntData(String key, int value) {
        mEditor.putInt(key, value);
        // commit writes synchronously on the calling thread; its boolean result is not returned to
        // the caller.
        mEditor.commit();
    }

    /**
     * 插入String类型的数据
     * 
     * @param key
     * @param value
     */
    public void insertStringData(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

    /**
     * 插入boolean类型的数据
     * 
     * @param key
     * @param value
     */
    public void insertBooleanData(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    /**
     * 插入Long类型的数据
     * 
     * @param key
     * @param value
     */
    public void insertLongData(String key, long value) {
        mEditor.putLong(key, value);
        mEditor.commit();
    }

    /**
     * 插入float类型的数据
     * 
     * @param key
     * @param value
     */
    public void insertFloatData(String key, float value) {
        mEditor.putFloat(key, value);
        mEditor.commit();
    }

    /**
     * 根据key获取int型键值，键不存在时返回defaultValue
     * 
     * @param key
     * @return
     */
    public int getIntValue(String key, int defaultValue) {
        // Reading a key that was stored with another type throws ClassCastException.
        return mSp.getInt(key, defaultValue);

    }

    /**
     * 根据key获取String型键值
     * 
     * @param key
     * @return
     */
    public String getStringValue(String key, String defaultValue) {
        // Returns the stored string, or defaultValue when the key is missing; a null default comes
        // back as null.
        return mSp.getString(key, defaultValue);

    }

    /**
     * 根据key获取boolean型键值
     * 
     * @param key
     * @param defaultValue
     * @return
     */
    public boolean getBooleanValue(String key, boolean defaultValue) {
        return mSp.getBoolean(key, defaultValue);

    }

    /**
     * 根据key获取Long型键值
     * 
     * @param key
     * @param defaultValue
     * @return
     */
    public long getLongValue(String key, Long defaultValue) {
        // The Long default is unboxed for getLong, so passing null throws NullPointerException.
        return mSp.getLong(key, defaultValue);
    }

    /**
     * 根据key获取float型键值
     * 
     * @param key
     * @param defaultValue
     * @return
     */
    public float getFloatValue(String key, float defaultValue) {
        // Like the other getters, this throws ClassCastException if the key holds a value of
        // another type.
        return mSp.getFloat(key, defaultValue);
    }
}
