/*
 * Abstract fragment contract that adds a title built from resources and a self tag to the
 * vertical-scroll and fling-over callbacks subclasses implement.
 */
package com.seldato.meiya.ui;

import android.content.res.Resources;

import com.seldato.meiya.widget.scrollable.CanScrollVerticallyDelegate;
import com.seldato.meiya.widget.scrollable.OnFlingOverListener;

public abstract class CanScrollFragment extends BaseFragment implements CanScrollVerticallyDelegate, OnFlingOverListener {
    public abstract CharSequence getTitle(Resources res);

    public abstract String getSelfTag();

}
