/*
 * A WebView that reports each scroll change to a listener as reaching the bottom, reaching the
 * top, or anywhere in between. It also decides whether the view two levels up may intercept
 * touches: single-finger drags stay with the page until the last overscroll was clamped
 * vertically. When setIsWebView(true) has been called, interception is always allowed.
 */
package com.pririfen.seller.index.Fragment;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.smtt.sdk.WebView;

public class ScrollWebView extends WebView {

    private boolean scrolledToTop = false;
    private boolean isWebView = false;

    public ScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context) {
        super(context);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Records whether the last overscroll hit the vertical limit. ACTION_MOVE reads this value
        // to hand the drag back to the grandparent.
        scrolledToTop = clampedY;
    }

    private ScrollListener scrollListener;

    public interface ScrollListener {
        public void onScrollTop(int l, int t, int oldl, int oldt);

        public void onScrollBottom(int l, int t, int oldl, int oldt);

        public void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Bottom means the scaled content height is within 1 pixel of the view height plus
        // scrollY. For example, 1000 × 2.0 = 2000 matches a height of 800 with scrollY 1200.
        // Bottom is checked first, so only one callback fires per change.
        if (Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY())) < 1) {
            if (scrollListener != null) {
                scrollListener.onScrollBottom(l, t, oldl, oldt);
            }
        } else if (getScrollY() == 0) {
            if (scrollListener != null) {
                scrollListener.onScrollTop(l, t, oldl, oldt);
            }
        } else {
            if (scrollListener != null) {
                scrollListener.onScrollChanged(l, t, oldl, oldt);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // In web view mode the grandparent is always allowed to intercept.
        if (isWebView) {
            getParent().getParent().requestDisallowInterceptTouchEvent(false);
            return super.onTouchEvent(ev);
        }
        int action = MotionEventCompat.getActionMasked(ev);
        if (ev.getPointerCount() == 1) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Disallow ScrollView to intercept touch events.
                    scrolledToTop = false;
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Disallow ScrollView to intercept touch events.
                    getParent().getParent().requestDisallowInterceptTouchEvent(!scrolledToTop);
                    break;
                default:
                    // Allow ScrollView to intercept touch events.
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        } else {
            // With more than one pointer the grandparent is never allowed to intercept.
            getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }

    public void setIsWebView(boolean isWebView) {
        this.isWebView = isWebView;
    }

    public void setOnScrollChangeListener(ScrollListener onScrollChangeListener) {
        this.scrollListener = onScrollChangeListener;
    }
}
