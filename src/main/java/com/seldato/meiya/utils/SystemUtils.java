/*
 * Reads screen metrics from the context's resources for pixel sizing.
 */
package com.seldato.meiya.utils;

import android.content.Context;

/**
 * 文件名 ：系统工具类
 */
public class SystemUtils {

    /**
     * 屏幕宽度（像素）
     */
    public static int getDisplayWidth(Context mContext) {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context mContext, int dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5 px.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
