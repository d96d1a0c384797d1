/*
 * Lets a layout ask inner content whether it can scroll; a negative direction means upward.
 */
package com.seldato.meiya.widget.scrollable;

public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
