/*
 * Shows a short-duration toast with the given text in the given context.
 */
package com.seldato.meiya.common;

import android.content.Context;
import android.widget.Toast;

/**
 * 文件名 ：通用Toast
 */
public final class CommonToast {

    public static void showToast(Context mContext, String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
