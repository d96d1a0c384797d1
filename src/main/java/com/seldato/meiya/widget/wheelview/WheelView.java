/*
 * Wheel picker drawn on a canvas. A drag shifts the text by a pixel offset, and each half row of
 * drift moves the current index by one and pulls the offset back. The wheel steps through items
 * while the finger moves, and lifting the finger clears the offset, snapping to the current item.
 * Cyclic wheels wrap indexes modulo the item count; others stop at the first and last item.
 * Listeners hear when a drag starts and ends.
 */
package com.seldato.meiya.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.seldato.meiya.widget.wheelview.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：显示当前项及上下各两项，拖动换项，松手对齐
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;

    private NumericWheelAdapter viewAdapter;
    private boolean isCyclic;
    private int currentItem;

    private float lastY;
    private float offset;
    private boolean isScrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Row height is 36dp; the view's preferred height is five rows.
        itemHeight = (int) (36 * density);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(NumericWheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // 项数变少时（如换到较短的月份）停在最后一项
        currentItem = Math.min(currentItem, viewAdapter.getItemsCount() - 1);
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 超出范围时：循环滚轮取模，否则忽略
     */
    public void setCurrentItem(int index) {
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Cyclic wheels wrap out-of-range values, e.g. 14 with 12 items becomes 2.
            index = wrap(index);
        }
        currentItem = index;
        invalidate();
    }

    private int wrap(int index) {
        int count = viewAdapter.getItemsCount();
        // Adding count before the second modulo keeps negatives in range: -1 with 12 items gives
        // (-1 + 12) % 12 = 11.
        return (index % count + count) % count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        float centerY = getHeight() / 2f;

        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);

        // Shift that centres the text vertically on a row's middle.
        float textOffset = -(paint.descent() + paint.ascent()) / 2;
        // With five visible rows this runs from -3 to 3. The extra row on each side means rows
        // sliding in during a drag are already drawn.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = wrap(index);
            } else if (index < 0 || index >= count) {
                // A non-cyclic wheel leaves rows past either end blank.
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(viewAdapter.getItemText(index), getWidth() / 2f,
                    centerY + i * itemHeight + offset + textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops parent scroll views from taking the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isScrolling) {
                    // Listeners hear the start only on the first move, so a plain tap fires
                    // neither callback.
                    isScrolling = true;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingStarted(this);
                    }
                }
                offset += event.getY() - lastY;
                lastY = event.getY();
                int count = viewAdapter.getItemsCount();
                // Each half row of drift changes the item: with 72 px rows, an offset of 40
                // becomes the previous item with offset -32. Non-cyclic wheels stop at the ends
                // and keep the growing offset, so here wrap leaves the index unchanged.
                while (offset > itemHeight / 2 && (isCyclic || currentItem > 0)) {
                    currentItem = wrap(currentItem - 1);
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2 && (isCyclic || currentItem < count - 1)) {
                    currentItem = wrap(currentItem + 1);
                    offset += itemHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // There is no animation: the wheel snaps to the current item on release.
                offset = 0;
                invalidate();
                if (isScrolling) {
                    isScrolling = false;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingFinished(this);
                    }
                }
                break;
        }
        // Claiming every event keeps the whole gesture here.
        return true;
    }
}
