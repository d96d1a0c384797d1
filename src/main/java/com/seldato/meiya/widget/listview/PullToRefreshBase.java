/*
 * Contract for a list that asks for more data: the mode switches requests on, the listener
 * receives them, and onRefreshComplete allows the next one.
 */
package com.seldato.meiya.widget.listview;

import android.content.Context;
import android.view.View;

/**
 * 可刷新列表的接口：刷新模式、刷新监听
 */
public interface PullToRefreshBase<T extends View> {

    enum Mode {
        DISABLED, PULL_FROM_END
    }

    interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    void setMode(Mode mode);

    void setOnRefreshListener(Context context, OnRefreshListener<T> listener);

    void onRefreshComplete();

    T getRefreshableView();
}
