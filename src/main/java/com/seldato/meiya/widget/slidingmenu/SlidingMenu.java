/*
 * Left slide-out menu: attachToActivity moves the window's content view inside this frame and puts
 * the frame into the window. setMenu inserts the menu beneath the content, and opening shifts the
 * content right by translation to reveal the menu. onInterceptTouchEvent watches touches: an edge
 * swipe opens the menu, and touching the shifted content closes it.
 */
package com.seldato.meiya.widget.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：把窗口内容放在菜单之上，打开时内容右移露出菜单
 */
public class SlidingMenu extends FrameLayout {

    /** 菜单从左侧弹出（只支持左侧） */
    public static final int LEFT = 0;
    /** 从屏幕左边缘滑动打开 */
    public static final int TOUCHMODE_MARGIN = 0;
    /** 依附整个窗口 */
    public static final int SLIDING_WINDOW = 0;

    private final int mTouchSlop;
    private final int mMarginWidth;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mBehindOffset;
    private View mMenu;
    private View mContent;
    private float mDownX;

    public SlidingMenu(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Width of the left-edge strip where a swipe can open the menu: 48dp.
        mMarginWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    public void setMode(int mode) {
        // 只有LEFT一种
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    /** 菜单打开时内容露出的宽度 */
    public void setBehindOffset(int offset) {
        mBehindOffset = offset;
    }

    /** 取出窗口的内容放到菜单之上，再把自己放进窗口 */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is the window content; it must be removed before it can be added
        // here.
        mContent = decor.getChildAt(0);
        decor.removeView(mContent);
        addView(mContent);
        decor.addView(this);
    }

    public void setMenu(int res) {
        mMenu = LayoutInflater.from(getContext()).inflate(res, this, false);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Read now, so setBehindOffset has to be called before setMenu; the menu stops short of
        // the strip of content left visible.
        lp.rightMargin = mBehindOffset;
        mMenu.setVisibility(View.GONE);
        // Index 0 places the menu beneath the content in drawing order.
        addView(mMenu, 0, lp);
    }

    private boolean isMenuShowing() {
        return mMenu.getVisibility() == View.VISIBLE;
    }

    public void toggle() {
        if (isMenuShowing()) {
            mContent.setTranslationX(0);
            mMenu.setVisibility(View.GONE);
        } else {
            mMenu.setVisibility(View.VISIBLE);
            // Leaves mBehindOffset px of content at the right, e.g. a width of 1080 and an offset
            // of 200 shift it 880 px.
            mContent.setTranslationX(getWidth() - mBehindOffset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMenu == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                // 菜单打开时点内容区关闭菜单
                if (isMenuShowing() && mDownX >= mContent.getTranslationX()) {
                    toggle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Edge swipe: a down within the margin strip and a rightward move past touch slop
                // open the menu and take the gesture.
                if (!isMenuShowing() && mTouchModeAbove == TOUCHMODE_MARGIN
                        && mDownX < mMarginWidth && ev.getX() - mDownX > mTouchSlop) {
                    toggle();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches it, so once intercepted the rest of the gesture ends
        // here.
        return true;
    }
}
