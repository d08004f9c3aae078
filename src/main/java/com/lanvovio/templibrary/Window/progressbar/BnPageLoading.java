/*
 * A view whose background is a frame animation loaded from a drawable resource; the PageLoading
 * calls start and stop that animation.
 */
package com.lanvovio.templibrary.Window.progressbar;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.lanvovio.templibrary.R;

public class BnPageLoading extends View implements PageLoading  {

    AnimationDrawable animation;

    public BnPageLoading(Context context) {
        this(context, null);
    }

    public BnPageLoading(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BnPageLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.bn_loading_page);
        // The cast assumes the resource inflates to an AnimationDrawable; any other drawable type
        // makes construction throw ClassCastException.
        animation = (AnimationDrawable) getBackground();
    }

    @Override
    public void start() {
        // start and stop do nothing while animation is null.
        if (animation != null) animation.start();
    }

    @Override
    public void stop() {
        if (animation != null) animation.stop();
    }
}
