/*
 * Vertical layout whose scroll offset runs from 0 to the first child's height, so dragging up
 * slides that header away before inner content scrolls. dispatchTouchEvent routes each vertical
 * drag either to the layout's own scrollTo or to the children, switching mid-gesture with
 * synthetic cancel and down events. Flings run on a Scroller read in computeScroll, and any
 * distance past the limit goes to the fling-over listener.
 */
package com.seldato.meiya.widget.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 竖直排列的布局：第一个子View（头部）可整体上滑隐藏，之后由内部列表继续滚动。
 * 最大滚动距离为第一个子View的高度；最后一个子View填满其余高度。
 */
public class ScrollableLayout extends LinearLayout {

    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    private final int mTouchSlop;

    private View mDraggableView;
    private CanScrollVerticallyDelegate mCanScrollVerticallyDelegate;
    private OnFlingOverListener mOnFlingOverListener;
    private OnScrollChangedListener mOnScrollChangedListener;

    private int mMaxScrollY;
    private float mDownX, mDownY, mLastY;
    private boolean mDecided, mVertical, mDownOnDraggable, mSelfScrolling;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mSelfScrolling) {
                    // Runs only when the layout itself was being dragged. The sign flip turns an
                    // upward swipe, which has negative velocity, into a growing offset. The high
                    // upper bound lets the fling run past mMaxScrollY so computeScroll can hand on
                    // the excess.
                    mScroller.fling(0, getScrollY(), 0, (int) -velocityY, 0, 0, 0, Integer.MAX_VALUE / 2);
                    postInvalidateOnAnimation();
                }
                return true;
            }
        });
    }

    public void setDraggableView(View view) {
        mDraggableView = view;
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        mCanScrollVerticallyDelegate = delegate;
    }

    public void setOnFlingOverListener(OnFlingOverListener listener) {
        mOnFlingOverListener = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mMaxScrollY = getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
        int height = getMeasuredHeight();
        // The second pass lays children out in the view height plus the scroll range, e.g. 1000 +
        // 300 = 1300 px, while the view itself still reports 1000. Scrolling 300 px then hides the
        // header and shows the rest.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + mMaxScrollY, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, from drags or flings, is clamped to 0..mMaxScrollY.
        super.scrollTo(x, Math.max(0, Math.min(y, mMaxScrollY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(t, oldt, mMaxScrollY);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            // The fling reaches the limit with distance left, so it stops there and passes on the
            // remainder, e.g. a final position of 800 with a limit of 300 gives 500 px plus the
            // time still left.
            if (y >= mMaxScrollY && mScroller.getFinalY() > mMaxScrollY) {
                scrollTo(0, mMaxScrollY);
                if (mOnFlingOverListener != null) {
                    mOnFlingOverListener.onFlingOver(mScroller.getFinalY() - mMaxScrollY,
                            mScroller.getDuration() - mScroller.timePassed());
                }
                mScroller.forceFinished(true);
            } else {
                scrollTo(0, y);
                // Requests the next frame, which calls computeScroll again until the scroller
                // finishes.
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Fed before the switch, so on the up event the fling check still sees mSelfScrolling from
        // the drag.
        mGestureDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDecided = mVertical = mSelfScrolling = false;
                // Adding scrollY converts the touch to content coordinates, matching the draggable
                // view's top and bottom.
                mDownOnDraggable = mDraggableView != null
                        && ev.getY() + getScrollY() >= mDraggableView.getTop()
                        && ev.getY() + getScrollY() < mDraggableView.getBottom();
                super.dispatchTouchEvent(ev);
                // Claiming the down keeps later events of the gesture coming here even if no child
                // takes it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDecided) {
                    float dx = Math.abs(ev.getX() - mDownX);
                    float dy = Math.abs(ev.getY() - mDownY);
                    if (dx > mTouchSlop || dy > mTouchSlop) {
                        mDecided = true;
                        // The direction is decided once, at the first move past touch slop, and
                        // kept for the rest of the gesture.
                        mVertical = dy > dx;
                    }
                }
                if (mVertical) {
                    // Positive when the finger moves up.
                    int dy = (int) (mLastY - ev.getY());
                    mLastY = ev.getY();
                    boolean childAtTop = mDownOnDraggable || mCanScrollVerticallyDelegate == null
                            || !mCanScrollVerticallyDelegate.canScrollVertically(-1);
                    // The layout scrolls itself in two cases: moving up while the header still
                    // shows, or moving down while the header is partly hidden and the inner
                    // content is at its top. The content counts as at its top when the touch began
                    // on the draggable view or no delegate is set.
                    if (dy > 0 && getScrollY() < mMaxScrollY || dy < 0 && getScrollY() > 0 && childAtTop) {
                        if (!mSelfScrolling) {
                            mSelfScrolling = true;
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            // A cancel tells children to drop the gesture they were tracking
                            // before the layout takes over.
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                        scrollTo(0, getScrollY() + dy);
                        return true;
                    }
                    if (mSelfScrolling) {
                        // 头部已滚到尽头，把剩下的手势交给子View
                        mSelfScrolling = false;
                        MotionEvent down = MotionEvent.obtain(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        // The synthetic down starts a fresh gesture in the children at this point;
                        // the current move then reaches them through the call at the end.
                        super.dispatchTouchEvent(down);
                        down.recycle();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSelfScrolling) {
                    // Children already got a cancel, so the end of a self-driven drag stays here.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
