/*
 * Forwards every scroll change to a single listener after the ScrollView has handled it. It passes
 * the new offsets l and t and the previous offsets oldl and oldt. Setting a listener replaces the
 * old one, and null stops notification.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Describe: 可监听滑动的ScrollView
 */
public class SearchScrollView extends ScrollView {

    private ScrollChangeListener scrollListener = null;

    public SearchScrollView(Context context) {
        super(context);
    }

    public SearchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the listener sees the state after the scroll has been
        // applied.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }

    }

    //设置滚动接口
    public void setScrollViewListener(ScrollChangeListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }
}
