/*
 * A FrameLayout that drives the first direct child that is a PageLoadingController, found lazily
 * and cached. It starts or stops that child on startLoading and stopLoading, and whenever the
 * layout's own visibility changes. When that child is removed the cache is cleared, so the next
 * start searches again. Touch interception is off by default and happens only when it is enabled
 * and the FrameLayout itself would intercept.
 */
package com.pririfen.seller.util.templibrary.Window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pririfen.seller.util.templibrary.Window.progressbar.PageLoadingController;

public class SimpleLoadingLayout extends FrameLayout {
    private PageLoadingController progressIndicator;
    private boolean interceptTouchEvent;

    public SimpleLoadingLayout(Context context) {
        this(context, null);
    }

    public SimpleLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SimpleLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 找出现有子布局内存在的Loading控件
     */
    private PageLoadingController findProgressIndicator() {
        // Looks only at direct children; an indicator nested deeper is not found, and the result
        // is null when none matches.
        int childCount = getChildCount();
        View child;
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            if (child instanceof PageLoadingController)
                return (PageLoadingController) child;
        }
        return null;
    }

    public void startLoading() {
        if (progressIndicator == null)
            progressIndicator = findProgressIndicator();
        if (progressIndicator != null)
            progressIndicator.onStart();
    }

    /**
     * Does not search, so it does nothing until startLoading or setVisibility has found an
     * indicator.
     */
    public void stopLoading() {
        if (progressIndicator != null)
            progressIndicator.onStop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the flag false the FrameLayout check is skipped and touches pass to the children.
        return interceptTouchEvent && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onViewRemoved(View child) {
        // Drops the cached indicator so a later start does not drive a view that is no longer
        // attached.
        if (child == progressIndicator)
            progressIndicator = null;
        super.onViewRemoved(child);
    }

    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        this.interceptTouchEvent = interceptTouchEvent;
    }

    /**
     * 覆写设置加载时的操作
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The search runs before the branch, so a visibility change can start an indicator that
        // startLoading never looked up; INVISIBLE and GONE both stop it.
        if (progressIndicator == null)
            progressIndicator = findProgressIndicator();
        if (visibility == VISIBLE) {
            if (progressIndicator != null)
                progressIndicator.onStart();
        } else {
            if (progressIndicator != null)
                progressIndicator.onStop();
        }
    }
}
