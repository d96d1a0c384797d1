/*
 * Receives the new and old vertical offsets plus the largest allowed one.
 */
package com.seldato.meiya.widget.scrollable;

public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
