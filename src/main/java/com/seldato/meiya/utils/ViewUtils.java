/*
 * Validates a list of views in order by checking that each one is a TextView with non-empty text,
 * and shows the failing entry's toast message before returning false.
 */
package com.seldato.meiya.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.seldato.meiya.entity.CheckViewBean;

import java.util.List;

/**
 * 视图工具类
 *
 */
public class ViewUtils {
    /**
     * 判断TextView显示的字符是否为空
     */
    public static boolean checkEmpty(Context mContext, List<CheckViewBean> viewBeans) {
        // Entries are checked in list order and the first failure stops the loop, so at most one
        // toast is shown; an empty list returns true.
        for (CheckViewBean viewBean : viewBeans) {
            // An entry whose view is not a TextView, including a null view, fails the check
            // without showing a toast.
            if (viewBean.getView() instanceof TextView) {
                if (TextUtils.isEmpty(((TextView) viewBean.getView()).getText().toString())) {
                    Toast.makeText(mContext, viewBean.getToastStr(), Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else
                return false;
        }
        return true;
    }
}
