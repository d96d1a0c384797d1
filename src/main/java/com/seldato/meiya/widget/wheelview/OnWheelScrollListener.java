/*
 * Callbacks a WheelView sends when a drag begins and when it ends.
 */
package com.seldato.meiya.widget.wheelview;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
