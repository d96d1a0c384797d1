/*
 * Maps wheel positions to the integers from minValue to maxValue and renders each as text, through
 * a String.format pattern when one is given, with the label appended.
 */
package com.seldato.meiya.widget.wheelview.adapter;

import android.content.Context;

/**
 * 数字滚轮的数据：min到max，可带格式和单位
 */
public class NumericWheelAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;
    private String label = "";

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getItemsCount() {
        // Both ends count. With min 1 and max 12 this gives 12 items, and a max below min gives
        // zero or fewer.
        return maxValue - minValue + 1;
    }

    public String getItemText(int index) {
        int value = minValue + index;
        // The index is not range-checked. Index 4 with min 1, format "%02d" and label "h" gives
        // "05h", and with no format it gives "5h".
        return (format != null ? String.format(format, value) : Integer.toString(value)) + label;
    }
}
