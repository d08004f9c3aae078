/*
 * A ViewPager whose touch handling can be switched off or overridden. When dropTouchEvent is set
 * it neither intercepts nor consumes touches. An InterceptGuard can stop it from intercepting, so
 * children keep the gesture. An IllegalArgumentException thrown by the base touch code is
 * swallowed and the event is reported as unhandled.
 */
package com.pririfen.seller.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DVDViewPager extends ViewPager {

    private InterceptGuard handler;
    /**
     * 为true时既不拦截也不处理触摸事件
     */
    private boolean dropTouchEvent;

    public DVDViewPager(Context context) {
        super(context);
    }

    public DVDViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //忽略触摸事件处理中抛出的IllegalArgumentException
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if(dropTouchEvent){
            return false;
        }

        // The guard is asked on every event, so its answer can change mid-gesture. Blocking only
        // interception still lets the pager handle touches that reach its own onTouchEvent.
        if(handler != null && handler.shouldBlockIntercept()){
            return false;
        }

        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if(dropTouchEvent){
            return false;
        }

        //忽略触摸事件处理中抛出的IllegalArgumentException
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public void setDropTouchEvent(boolean dropTouchEvent){
        this.dropTouchEvent = dropTouchEvent;
    }
    public void setHandler(InterceptGuard guard){
        handler = guard;
    }

    public interface InterceptGuard{
        boolean shouldBlockIntercept();
    }
}
