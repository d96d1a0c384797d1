/*
 * Formats product price and sales text into TextViews, striking through the original price and
 * colouring the sold count.
 */
package com.seldato.meiya.utils;

import android.content.Context;
import android.widget.TextView;

import com.seldato.meiya.R;

public class GoodUtils {

    /**
     * 处理原价
     */
    public static void dealOrginalPrice(TextView mTextView, double officialPromPrice) {
        String originalStr = "原价：￥" + StringUtils.formatDoubleToRetain2Decimal(officialPromPrice);
        // The strike-through starts at index 3, after the three-character label, so in "原价：￥12.50"
        // only "￥12.50" is struck.
        StringUtils.addDeleteLineOnText(mTextView, originalStr, 3, originalStr.length());
    }

    /**
     * 处理已售数量
     */
    public static void dealSoldCount(Context mContext, TextView mTextView, float buyNumber) {
        String buyNumberStr = "已售" + (int) buyNumber + "笔";
        // The colour covers index 2 to length-1, which is just the number; for example 15.9
        // becomes "已售15笔" and "15" is coloured red.
        StringUtils.changeSpecialColorToText(mTextView, buyNumberStr, mContext.getResources().getColor(R.color.red), 2, buyNumberStr.length() - 1);
    }
}
