/*
 * Receives how far and how long a fling would have gone past its limit.
 */
package com.seldato.meiya.widget.scrollable;

public interface OnFlingOverListener {
    void onFlingOver(int y, long duration);
}
