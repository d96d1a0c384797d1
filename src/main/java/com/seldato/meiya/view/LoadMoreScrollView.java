/*
 * A ScrollView whose LinearLayout child, once the view is scrolled to the bottom, is dragged along
 * with the finger at half speed. LoadListener.loadMore fires once per gesture on reaching the
 * bottom, and loadComplete fires on release. commOnTouchEvent drives this through the shared y,
 * normal, loadMore and animationFinish state. On release, animation() slides the child back to the
 * bounds saved in normal.
 */
package com.seldato.meiya.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 *
 * ScrollView往下滚动到底再往上拉实现加载更多下一页
 *
 */
public class LoadMoreScrollView extends ScrollView{

    Context context;
    /**
     * First child cast to LinearLayout after inflation; while it is null the view behaves as a
     * plain ScrollView.
     */
    LinearLayout linearView;

    /**
     * Last touch y for the per-move delta; 0 means no earlier point in this gesture.
     */
    float y;
    private LoadListener loadListener;
    /**
     * Child bounds before dragging; empty when the child is at its normal place.
     */
    Rect normal = new Rect();
    /**
     * False while the return animation runs; custom drag handling is skipped until it ends.
     */
    boolean animationFinish = true;
    /**
     * Allows one loadMore call per gesture; reset on release.
     */
    boolean loadMore = true;

    public LoadMoreScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LoadMoreScrollView(Context context) {
        this(context, null);
    }

    public LoadMoreScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        // Only children inflated from layout are picked up here; a ScrollView with no child keeps
        // linearView null.
        if(getChildCount() > 0){
            linearView =(LinearLayout) getChildAt(0);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (linearView == null) {
            return super.onTouchEvent(ev);
        } else {
            commOnTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 触摸事件
     */
    private void commOnTouchEvent(MotionEvent ev) {
        // During the return animation the gesture gets no custom handling, so the child is not
        // moved mid-animation.
        if(!animationFinish){
            return;
        }
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                y = ev.getY();
                super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive deltaY means the finger moved up: from 500 to 460 gives 40. The first
                // move after release sees y as 0 and uses its own y, giving a delta of 0.
                float preY = y == 0.0f ? ev.getY() : y;
                float nowY  = ev.getY();
                int deltaY = (int) (preY - nowY);
                y = nowY;
                // Fires the load request once, at the first move made while the view is at the
                // bottom.
                if(loadMore && isNeedMove()){
                    if(loadListener != null) {
                        loadListener.loadMore();
                    }
                    loadMore = false;
                }
                if(isNeedMove()){
                    // Saved only once, so later moves do not replace the normal bounds with
                    // shifted ones.
                    if(normal.isEmpty()){
                        normal.set(linearView.getLeft(),linearView.getTop(),linearView.getRight(),
                               linearView.getBottom());
                    }
                    // The child moves by half the delta: a 40 px upward drag lifts it 20 px, and
                    // dragging down brings it back.
                    linearView.layout(linearView.getLeft(),linearView.getTop() - deltaY/2,linearView.getRight(),
                            linearView.getBottom() - deltaY/2);
                }else{
                    // Away from the bottom, the event gets ordinary ScrollView scrolling.
                    super.onTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Clearing y keeps the next gesture from measuring its first move against this
                // gesture's last point.
                y = 0.0f;
                if(isNeedAnimation()){
                    animation();
                }
                // loadComplete is called on every release, whether or not loadMore fired.
                loadMore = true;
                if(loadListener != null) {
                    loadListener.loadComplete();
                }
                super.onTouchEvent(ev);
                break;
            }
    }

    private void animation() {
        // Translates from the child's current place toward its saved top: a child lifted to top
        // -30 from 0 moves 30 px down over 200 ms.
        TranslateAnimation ta = new TranslateAnimation(0, 0, 0, normal.top - linearView.getTop());
        ta.setDuration(200);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationFinish = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation before restoring the layout keeps the translation from
                // being applied on top of the restored position.
                linearView.clearAnimation();
                linearView.layout(normal.left,
                        normal.top, normal.right, normal.bottom);
                // Marks the child as undisplaced so the next drag saves fresh bounds.
                normal.setEmpty();
                animationFinish = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        linearView.startAnimation(ta);
    }

    /**
     * 判断是否需要动画
     */
    private boolean isNeedAnimation() {
        return !normal.isEmpty();
    }
    private boolean isNeedMove() {
        // Bottom means the scroll offset reaches content height minus view height, which is below 0
        // when the content is shorter than the view.
        int offset = linearView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        // For content 1500 px tall in a 1000 px view the offset is 500, so the view counts as at
        // the bottom once scrollY reaches 500.
        return scrollY >= offset ;
    }

    /**
     * Holds a single listener; each call replaces the previous one.
     */
    public void addLoadListener(LoadListener contentLoadListener) {
        this.loadListener = contentLoadListener;
    }

    /**加载监听
     */
    public interface LoadListener {
        void loadComplete();

        void loadMore();
    }

}
