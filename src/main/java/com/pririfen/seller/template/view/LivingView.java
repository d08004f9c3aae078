/*
 * Plays a frame animation as this view's background, starting in the constructor, to show that
 * something is in progress.
 */
package com.pririfen.seller.template.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.pririfen.seller.R;

/**
 * 进行中
 */
public class LivingView extends View {
    public LivingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        setBackgroundResource(R.drawable.template_course_living);
        // The cast requires template_course_living to be an animation-list drawable; any other
        // drawable type throws ClassCastException here.
        AnimationDrawable background = (AnimationDrawable) getBackground();
        background.start();
    }

    public LivingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


}
