/*
 * A ViewPager whose touch paging can be switched off. When scanScroll is false, both touch hooks
 * return false, so swipes neither start nor continue a page drag and the events go back to parent
 * views.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pririfen.seller.R;

/**
 * 这是一个可以控制是开启滑动的viewpager
 *
 */
public class AliveViewPager extends ViewPager {

    private boolean scanScroll;

    public AliveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.AliveViewPager);
        // Reads index 0 of the styleable and defaults to true, so an XML-inflated pager swipes
        // unless the attribute says otherwise.
        scanScroll = mTypedArray.getBoolean(
                0, true);
        mTypedArray.recycle();
    }

    /**
     * Leaves scanScroll at its field default of false, so touch paging stays off until
     * setScanScroll(true) is called.
     */
    public AliveViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scanScroll) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scanScroll) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    public void setScanScroll(boolean flag) {
        scanScroll = flag;
    }
}
