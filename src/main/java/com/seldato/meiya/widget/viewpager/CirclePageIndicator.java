/*
 * Draws one circle per page of a linked ViewPager, filled for the current page and outlined for
 * the rest, and redraws whenever the pager selects a page.
 */
package com.seldato.meiya.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页面指示器：每页一个圆点，当前页实心
 */
public class CirclePageIndicator extends View {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private ViewPager mViewPager;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default radius is 3dp; outlines use a 1dp stroke.
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
        mPaintPage.setStyle(Paint.Style.STROKE);
        mPaintPage.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        mPaintPage.setColor(Color.GRAY);
        mPaintFill.setColor(Color.DKGRAY);
    }

    public void setRadius(float radius) {
        mRadius = radius;
        // Size depends on the radius, so layout is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setViewPager(ViewPager view) {
        mViewPager = view;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    private int getCount() {
        // Zero without a pager or adapter, which makes onDraw draw nothing.
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Diameters plus one diameter of gap between neighbours, plus a pixel: 3 pages at radius 6
        // need 36 + 24 + 1 = 61 px.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + (count - 1) * mRadius * 2 + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float distance = 4 * mRadius;
        // Centres the row. Centres are 4 radii apart, so with 61 px and radius 6 the first centre
        // sits at (61 - 48) / 2 = 6.5 and the others at 30.5 and 54.5.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - (count - 1) * distance) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // The pager's current item is read on every draw.
            canvas.drawCircle(left + i * distance, cy, mRadius, i == mViewPager.getCurrentItem() ? mPaintFill : mPaintPage);
        }
    }
}
