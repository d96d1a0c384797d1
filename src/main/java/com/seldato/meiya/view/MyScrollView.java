/*
 * Scroll view that reports, after every scroll change, whether its content has reached the bottom
 * edge.
 */
package com.seldato.meiya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滑动到底部时回调的ScrollView
 */
public class MyScrollView extends ScrollView {

    private OnScrollToBottomListener onScrollToBottomListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollToBottomListener != null) {
            // Bottom test: scrolled offset plus visible height reaches the content height, e.g.
            // 1200 + 800 >= 2000 is true. It runs on every scroll step, so listeners see repeated
            // true values while at the bottom. The view needs a child at index 0.
            onScrollToBottomListener.onScrollBottomListener(t + getHeight() >= getChildAt(0).getMeasuredHeight());
        }
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        this.onScrollToBottomListener = listener;
    }

    public interface OnScrollToBottomListener {
        void onScrollBottomListener(boolean isBottom);
    }
}
