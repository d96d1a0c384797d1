/*
 * A horizontal RecyclerView that scales and snaps items as a carousel. init must run after a
 * LinearLayoutManager is set, because it casts getLayoutManager(). It then jumps to the middle
 * position and installs a scroll listener. On each scroll step the three first visible items are
 * scaled between 0.75 and 1.0 by their distance from the offSet slot. When scrolling stops, the
 * listener snaps items into place with smoothScrollBy.
 */
package com.seldato.meiya.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.seldato.meiya.utils.SystemUtils;

/**
 * 横移下滑动到一定距离恢复到中间
 */
public class ScrollRecyclerView extends RecyclerView {
    /**
     * Fraction of the middle item's width beyond which the snap advances a whole item instead of
     * centering it.
     */
    final float MOVE_OFF_SET = 0.8f;
    final float MAX_SCALE = 1.0f;
    final float MIN_SCALE = 0.75f;
    LinearLayoutManager llm;
    /**
     * Resting left position for the current item, in pixels, from SystemUtils.dip2px(context, 56);
     * set in init.
     */
    int offSet;
    Context context;
    boolean isFling = false;

    public ScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public ScrollRecyclerView(Context context) {
        this(context, null);
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void init() {
       offSet = SystemUtils.dip2px(context, 56);
       llm = (LinearLayoutManager) getLayoutManager();
       // Starts at the middle item, placed offSet pixels from the left.
       llm.scrollToPositionWithOffset(Integer.MAX_VALUE / 2,offSet);
       setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//scroller结束
                    // When the third visible view exists, three items are on screen and the second
                    // one is treated as the middle item.
                    View left = llm.findViewByPosition(llm.findFirstVisibleItemPosition() + 2);
                    // Half the display width as reported by SystemUtils, not this view's width.
                    float center2Pos = SystemUtils.getDisplayWidth(context) * 0.5F;//中间位置
                    if(left !=null) {
                        View middle = llm.findViewByPosition(llm.findFirstVisibleItemPosition() + 1);
                        float mOffset = middle.getWidth() * MOVE_OFF_SET;
                        //向左移超过范围
                        if(Math.abs(center2Pos - middle.getLeft()) >= mOffset){
                            // The middle item is at least mOffset left of center (width 400 gives
                            // 320), so the content scrolls left until its right edge sits at
                            // offSet.
                            smoothScrollBy(Math.abs(middle.getRight() - offSet),0);
                        }else if(Math.abs(middle.getRight()- center2Pos) >= mOffset) {
                             //向右移超过范围
                           smoothScrollBy(-Math.abs(SystemUtils.getDisplayWidth(context)
                                   - middle.getLeft()- offSet),0);
                        }else if(Math.abs(center2Pos - middle.getLeft()) >= middle.getWidth()/2){
                            // With center 540, width 400 and middle left 300, neither far case
                            // holds and 240 >= 200, so the scroll is -40, moving left to 340 and
                            // centering the item.
                            smoothScrollBy(-(int) Math.abs(center2Pos- middle.getLeft()- middle.getWidth()/2),0);
                        } else {
                            // With middle left 360 and right 760, the scroll is 760-540-200 = 20,
                            // moving left to 340 and centering the item.
                            smoothScrollBy((int) Math.abs(middle.getRight()- center2Pos- middle.getWidth()/2),0);
                        }
                    }else{
                        // With fewer than three items visible, the first view decides: if its
                        // right edge is at or left of center it moves to offSet; otherwise the
                        // content shifts right by display width minus the second item's left minus
                        // offSet.
                        View zero = llm.findViewByPosition(llm.findFirstVisibleItemPosition());
                        if(zero.getRight() <= center2Pos){
                            smoothScrollBy(Math.abs(zero.getRight() - offSet),0);
                        }else{
                            View one = llm.findViewByPosition(llm.findFirstVisibleItemPosition() + 1);
                            smoothScrollBy(-Math.abs(SystemUtils.getDisplayWidth(context)
                                    - one.getLeft()- offSet),0);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Rescales the visible items on each scroll step, using the dx of this step.
                scroll(dx);
            }

            private void scroll(int dx) {
                View left = llm.findViewByPosition(llm.findFirstVisibleItemPosition());
                View middle = llm.findViewByPosition(llm.findFirstVisibleItemPosition() + 1);
                View right = llm.findViewByPosition(llm.findFirstVisibleItemPosition() + 2);
                // 没有可见子项时无法取得宽度
                if (left == null) {
                    return;
                }
                int width = left.getWidth();
                if (left != null) {
                    // Distance from the offSet slot in item widths, all using the first view's
                    // width: width 400, offSet 150, left 350 and dx 0 give 0.5.
                    float i = (float) (left.getLeft() - offSet - dx) * 1.0f / width;
                    transformPage(left, i);
                }
                if (middle != null) {
                    float i = (float) (middle.getLeft() - offSet - dx) * 1.0f / width;
                    transformPage(middle, i);
                }
                if (right != null) {
                    float i = (float) (right.getLeft() - offSet- dx) * 1.0f / width;
                    transformPage(right, i);
                }
            }
        });
    }

    /**
     * 横向移动中的动画变换
     *
     * @param position [-1, 1]
     */
    public void transformPage(View page, float position) {
        // Positions more than one width away are clamped, so those pages keep the minimum scale.
        if (position < -1.0f) {
            position = -1.0f;
        } else if (position > 1.0f) {
            position = 1.0f;
        }
        float slope = (MAX_SCALE - MIN_SCALE) / 1;
        // Scale runs linearly from 1.0 at position 0 to 0.75 at ±1; position 0.5 gives 0.875.
        float scale = MIN_SCALE + slope * (1 - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
