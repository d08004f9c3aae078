/*
 * Pull-to-refresh header for the comment list. It plays a frame animation taken from its image's
 * background once the pull passes half of the refresh distance, and stops it when the refresh
 * completes. Only onUIPositionChange and onUIRefreshComplete act; the other callbacks are empty.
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

public class DVDCourseCommentPtrHeadView extends RelativeLayout implements PtrUIHandler {
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;

    public DVDCourseCommentPtrHeadView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_ptr_course_comment_head, this);
        initViews();
    }

    private void initViews() {
        RelativeLayout root = findViewById(R.id.rl_course_comment_ptr_head);
        loadingImage = findViewById(R.id.iv_course_comment_ptr_anim);
        // The image's background must be an AnimationDrawable, or this cast fails.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
    }

    public DVDCourseCommentPtrHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_ptr_course_comment_head, this);
        initViews();
    }

    public DVDCourseCommentPtrHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_ptr_course_comment_head, this);
        initViews();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (null != loadingAnimation) {
            loadingAnimation.stop();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // getCurrentPercent is the pull offset relative to the refresh offset, so the animation
        // starts past halfway; start is called again on every move beyond that point.
        if (ptrIndicator.getCurrentPercent() > 0.5) {
            if (null != loadingAnimation) {
                loadingAnimation.start();
            }
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    /**
     * Repeats the lookups after XML inflation; they reassign the same fields.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }
}
