/*
 * Tracks at most one page-change listener itself. Adding a listener replaces the previous one, and
 * removing always drops the tracked one, whatever argument is passed. Each setCurrentItem call
 * then passes the item to that listener's onPageSelected directly. Touch interception that throws
 * either caught exception is treated as not intercepting.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 拦截触摸事件时忽略异常；只保留一个页面切换监听
 */
public class PositiveViewPager extends ViewPager {

    ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // Removes the tracked listener first, so only the newest one stays registered.
        removeOnPageChangeListener(null);
        pageChangeListener = listener;
        super.addOnPageChangeListener(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException ex) {
            // Returning false lets the touch go on to the child views.
            return false;
        }
    }

    // 忽略参数，移除当前保存的监听
    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        if (pageChangeListener != null) {
            super.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
        }
    }

    public PositiveViewPager(Context context) {
        this(context, null);
    }

    public PositiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // The superclass moves the page first, then the tracked listener is told on every call.
        super.setCurrentItem(item, smoothScroll);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(item);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(item);
        }
    }
}
