/*
 * A HorizontalScrollView that passes each change of scroll position to one optional listener. The
 * platform calls onScrollChanged after the scroll offset moves. The override lets the base class
 * finish first, then hands the view itself, with the new and previous x and y offsets, to the
 * registered ScrollViewListener.
 */
package com.pririfen.seller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 可监听滑动的HorizontalScrollView。
 */
public class AppCompatHorizontalScrollView extends HorizontalScrollView {
    /**
     * Holds at most one listener: setScrollViewListener replaces it, and null turns the callback
     * off.
     */
    private ScrollViewListener scrollViewListener = null;
    public AppCompatHorizontalScrollView(Context context) {
        super(context);
    }

    public AppCompatHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrolled(this, x, y, oldx, oldy);
        }
    }
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
    public interface ScrollViewListener {

        void onScrolled(AppCompatHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);

    }
}
