/*
 * List view that calls its refresh listener once each time scrolling reaches the end, then waits
 * for onRefreshComplete before calling again.
 */
package com.seldato.meiya.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 上拉加载更多的ListView：列表滑到底部时回调OnRefreshListener；总有一个表头
 */
public class PullToRefreshListView extends ListView implements PullToRefreshBase<ListView> {

    private Mode mMode = Mode.DISABLED;
    private OnRefreshListener<ListView> mListener;
    private boolean mRefreshing;
    private boolean mAtEnd;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An empty, non-selectable header. Item positions in list callbacks count it, so real rows
        // start at 1.
        addHeaderView(new View(context), null, false);
    }

    @Override
    public void setMode(Mode mode) {
        mMode = mode;
    }

    @Override
    public void setOnRefreshListener(Context context, OnRefreshListener<ListView> listener) {
        mListener = listener;
    }

    @Override
    public void onRefreshComplete() {
        mRefreshing = false;
    }

    @Override
    public ListView getRefreshableView() {
        return this;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // 已离开顶部且到达底部
        boolean atEnd = canScrollList(-1) && !canScrollList(1);
        // Edge-triggered: it fires only when the end is newly reached, not for later scroll steps
        // there. A list short enough that it cannot scroll up never fires. Until onRefreshComplete
        // clears mRefreshing, no further request is made.
        if (atEnd && !mAtEnd && !mRefreshing && mMode == Mode.PULL_FROM_END && mListener != null) {
            mRefreshing = true;
            mListener.onRefresh(this);
        }
        mAtEnd = atEnd;
    }
}
