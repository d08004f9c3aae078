/*
 * Pull-to-refresh header that plays a frame animation taken from its inflated layout. The
 * PtrFrameLayout drives it through PtrUIHandler callbacks. Position changes start the animation
 * once getCurrentPercent passes 0.5, and refresh completion stops it. The prepare, begin and reset
 * callbacks do nothing.
 */
package com.pririfen.seller.course.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pririfen.seller.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 课程聊天刷新头部
 */

public class DVDCoursePtrHeadView extends RelativeLayout implements PtrUIHandler {

    private ImageView animView;
    private AnimationDrawable animation;

    public DVDCoursePtrHeadView(Context context) {
        super(context);
        // Each constructor inflates the header layout into this view and binds its children;
        // onFinishInflate binds again for instances created from XML.
        LayoutInflater.from(context).inflate(R.layout.view_ptr_course_head, this);
        bindViews();
    }

    public DVDCoursePtrHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_ptr_course_head, this);
        bindViews();
    }

    public DVDCoursePtrHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_ptr_course_head, this);
        bindViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        animView = findViewById(R.id.iv_course_ptr_anim);
        // The background must be an AnimationDrawable for this cast. A null background leaves
        // animation null, which both callbacks check.
        animation = (AnimationDrawable) animView.getBackground();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // Stops the animation when refresh completes; the next pull past the threshold starts it
        // again.
        if (animation != null) {
            animation.stop();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Starts the frame animation whenever getCurrentPercent() exceeds 0.5. This fires on every position change
        // above that value, but start has no effect on an AnimationDrawable that is already
        // running.
        if (ptrIndicator.getCurrentPercent() > 0.5) {
            if (animation != null) {
                animation.start();
            }
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }
}
