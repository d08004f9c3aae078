/*
 * A plain view that shows a frame-by-frame loading animation as its background, started and
 * stopped through PageLoadingController.
 */
package com.pririfen.seller.util.templibrary.Window.progressbar;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.pririfen.seller.R;

public class BnPageLoading extends View implements PageLoadingController {

    public BnPageLoading(Context context) {
        this(context, null);
    }

    AnimationDrawable animation;

    @Override
    public void onStart() {
        // The background animation is loaded once on first start and reused; the cast assumes the
        // resource is an animation-list drawable.
        if(animation==null) {
            setBackgroundResource(R.drawable.bn_loading_page);
            animation = (AnimationDrawable) getBackground();
        }

        if(animation!=null){
            animation.start();
        }
    }

    @Override
    public void onStop() {
        if(animation!=null){
            animation.stop();
        }
    }

    public BnPageLoading(Context context, AttributeSet attrs) {
        // Both shorter constructors chain here, passing -1 as defStyleAttr.
        this(context, attrs, -1);
    }

    public BnPageLoading(Context context, AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
    }


}
