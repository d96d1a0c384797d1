/*
 * A horizontal RecyclerView that, when dragged past its first or last item, moves its own layout
 * by a damped share of the finger movement and slides back when the finger lifts.
 * onInterceptTouchEvent records where the press started. onTouchEvent tests the edges with isLeft
 * and isRight on each move; whetherConditionIsRight saves the normal bounds in mRect and turns off
 * default handling. onTouchActionUp calls recoveryPosition, which animates back, restores those
 * bounds and resets the state. While the view is displaced, move events are consumed so the list
 * itself does not scroll.
 */
package com.seldato.meiya.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * 横移RecyclerView到边界的弹性控件
 *
 */
public class HorizontalEdgeRecyclerView extends RecyclerView {

    /**
     * Created in init and installed as the layout manager; the edge checks and the child-count
     * test read it.
     */
    LinearLayoutManager llm;
    /**
     * Bounds of the view before any displacement; an empty rect means the view is at its normal
     * place.
     */
    private Rect mRect = new Rect();
    /**
     * True lets move events reach RecyclerView scrolling; false while the view is pulled off its
     * normal bounds.
     */
    private boolean handleDefault = true;
    /**
     * Previous touch x, used for the per-event delta; firstX keeps the press point for the total
     * drag distance.
     */
    private float preX = 0F;
    private float firstX = 0F;
    /**
     * Damping factor, 0.8 minus 0.001 per pixel from the press point, floored at 0: a drag 300 px
     * away gives 0.5, and from 800 px on the view no longer moves.
     */
    private float RATIO = 0.8F;
    /**
     * Threshold the per-event delta must pass before a displacement starts; with 0, any movement
     * in the pulling direction counts.
     */
    private float limit = 0;

    public HorizontalEdgeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public HorizontalEdgeRecyclerView(Context context) {
        this(context,null);
    }

    public HorizontalEdgeRecyclerView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    private void init(Context context) {
        llm = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        setLayoutManager(llm);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The press position is taken here because down events pass through interception before a
        // child may claim the gesture, so the first move's delta is measured from the true start.
        if(e.getAction() == MotionEvent.ACTION_DOWN){
            preX = e.getX();
            firstX = e.getX();
        }
        return super.onInterceptTouchEvent(e);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean result;
       // With no children the edge checks have no first or last view to look up, so the event gets
       // plain RecyclerView handling.
       if(llm.getChildCount() == 0){
           result = super.onTouchEvent(e);
       }else {

           switch (e.getAction()) {
               case MotionEvent.ACTION_DOWN:
                   break;

               case MotionEvent.ACTION_MOVE:
                   // Overscroll is only considered at the first or last item; elsewhere default
                   // handling is switched back on.
                   if (isLeft(llm) || isRight(llm)) {
                       float newX = e.getX();
                       float deltaX = newX - preX;
                       RATIO = (float) (0.8F - Math.abs(newX - firstX) * 0.001);
                       RATIO = RATIO < 0 ? 0 : RATIO;
                       preX = newX;
                       // At the start of the list a rightward drag (positive delta) pulls the view
                       // to the right.
                       if (isLeft(llm) && deltaX > 0) {
                           // Any positive delta passes the zero threshold, so the view shifts by
                           // RATIO times the finger movement, e.g. 10 px at 0.8 gives 8 px.
                           if (deltaX > limit) {
                               whetherConditionIsRight(deltaX);
                           } else if (!handleDefault) {//滑动距离小于阈值且执行滑动动画
                               if (getLeft() + (int) (RATIO * deltaX) >= mRect.left) {
                                   layout(getLeft() + (int) (RATIO * deltaX), getTop(),
                                           getRight() + (int) (RATIO * deltaX), getBottom());
                               }
                           }
                       } else if (isRight(llm) || !handleDefault) {
                           // Reached at the end of the list, or whenever the view is already
                           // displaced; a leftward (negative) delta shifts the view further left.
                           if (deltaX < -limit) {
                               whetherConditionIsRight(deltaX);
                           } else if (!handleDefault) {
                               // A drag back toward normal moves the view only while its right
                               // edge stays at or left of the saved right edge, so it cannot
                               // overshoot.
                               if (getRight() + (int) (RATIO * deltaX) <= mRect.right) {
                                   layout(getLeft() + (int) (RATIO * deltaX), getTop(),
                                           getRight() + (int) (RATIO * deltaX), getBottom());
                               }
                           }
                       }
                   } else {
                       handleDefault = true;
                   }
                   // Consuming the move keeps RecyclerView from scrolling its content while the
                   // view itself is displaced.
                   if (!handleDefault) {
                       return true;
                   }
                   break;
               case MotionEvent.ACTION_UP:
               case MotionEvent.ACTION_CANCEL:
                   onTouchActionUp();
                   break;
           }
           // Down, up, cancel and undisplaced moves still reach RecyclerView, so normal scrolling
           // and flings keep working.
           result = super.onTouchEvent(e);
       }
        return result;
    }

    private void whetherConditionIsRight(float deltaX) {
        // Bounds are captured only on the first displacement, so later moves do not overwrite them
        // with shifted positions.
        if (mRect.isEmpty()) {
            mRect.set(getLeft(), getTop(), getRight(), getBottom());//记录正常时候四个位置
        }
        handleDefault = false;
        layout(getLeft() + (int) (RATIO * deltaX), getTop(),
                getRight() + (int) (RATIO * deltaX), getBottom());

    }

    private void onTouchActionUp() {
        // Restores the full damping factor for the next gesture.
        RATIO = 0.8f;
        // Nothing to undo unless a displacement recorded the normal bounds.
        if (!mRect.isEmpty()) {
            recoveryPosition();
        }
    }

    //恢复位置
    private void recoveryPosition() {
        // The animation runs from the current offset to zero relative to the restored layout, so
        // after the layout jumps back the view appears to slide home.
        TranslateAnimation ta = new TranslateAnimation(getLeft() - mRect.left, 0, 0, 0);
        // Duration grows with the offset. For example, an offset of 100 px gives 190 ms.
        int recoveryTime = (int) Math.abs((getLeft() - mRect.left) * 1.4) + 50;
        ta.setDuration(recoveryTime);
        startAnimation(ta);//添加移动动画
        layout(mRect.left, mRect.top, mRect.right, mRect.bottom);
        // Clearing the rect marks the view as undisplaced, so the next overscroll records fresh
        // bounds.
        mRect.setEmpty();
        handleDefault = true;
    }

    /**
     * 判断是否滑动到了头部
     *
     * @return true表示在左滑头部，否则不在
     */
    private boolean isLeft(LinearLayoutManager llm) {
        // At the start when the visible first item is position 0 and its left edge touches the
        // view's left edge.
        View firstChild = llm.findViewByPosition(llm.findFirstVisibleItemPosition());
        return firstChild.getLeft() == 0 && llm.findFirstVisibleItemPosition() == 0;
    }

    /**
     * 判断是否滑动到了尾部
     *
     * @return true表示在右滑尾部，否则不在
     */
    private boolean isRight(LinearLayoutManager llm) {

        // At the end when the last adapter item is visible and its right edge equals this view's
        // measured width.
        return llm.findLastVisibleItemPosition() == getAdapter().getItemCount() - 1
                && llm.findViewByPosition(llm.findLastVisibleItemPosition()).getRight() == getMeasuredWidth();
    }

}
