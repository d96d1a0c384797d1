/*
 * Auto-advancing image banner: start wires a fixed list of page views into the pager, builds one
 * indicator item per page, and posts a repeating timer on the view's message queue. Each period
 * the timer moves one page forward. A page-change listener repaints the indicators, so manual
 * swipes and timed moves update them the same way. stopTimer removes the pending post.
 */
package com.seldato.meiya.widget.banner;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 图片轮播：定时翻页，并在指示器布局中标出当前页
 */
public class MyImgScroll extends ViewPager {

    private List<View> mViews;
    private int mPeriod;

    private final Runnable mTimer = new Runnable() {
        @Override
        public void run() {
            // Wraps after the last page, e.g. with 3 pages index 2 goes to 0. Reposting itself
            // keeps it running every mPeriod milliseconds until stopTimer.
            setCurrentItem((getCurrentItem() + 1) % mViews.size());
            postDelayed(this, mPeriod);
        }
    };

    public MyImgScroll(Context context) {
        super(context);
    }

    public MyImgScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param views           轮播的页面
     * @param period          翻页间隔（毫秒）
     * @param indicatorLayout 指示器容器，每页放一个indicatorLayoutRes
     * @param indicatorId     indicatorLayoutRes中显示选中状态的View
     */
    public void start(Activity activity, final List<View> views, int period, final LinearLayout indicatorLayout,
                      int indicatorLayoutRes, final int indicatorId, final int selectedRes, final int normalRes) {
        mViews = views;
        mPeriod = period;

        indicatorLayout.removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            View item = LayoutInflater.from(activity).inflate(indicatorLayoutRes, indicatorLayout, false);
            // The first indicator starts selected because the pager opens on page 0.
            item.findViewById(indicatorId).setBackgroundResource(i == 0 ? selectedRes : normalRes);
            indicatorLayout.addView(item);
        }

        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are the caller's own views, added and removed as the pager asks. Each view
                // may have only one parent, so a view must not appear twice in the list.
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                    indicatorLayout.getChildAt(i).findViewById(indicatorId)
                            .setBackgroundResource(i == position ? selectedRes : normalRes);
                }
            }
        });

        // Clearing any pending tick first means a second start call leaves only one timer running.
        stopTimer();
        postDelayed(mTimer, period);
    }

    public void stopTimer() {
        removeCallbacks(mTimer);
    }
}
