/*
 * Shows a text label and an animated image as a pull-to-refresh header, changing them only from
 * the frame's refresh lifecycle callbacks. Prepare and begin start the animation with the pull or
 * refreshing text, complete shows the done text and stops it, and reset returns to the pull text
 * with the animation stopped. Pull position is ignored, so the label does not change with pull
 * distance.
 */
package com.pririfen.ptr;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class DefaultHeader2 extends FrameLayout implements PtrUIHandler {
    private TextView textView;
    private AnimationDrawable animation;
    private String defaultText;
    private String loadingText;
    private String completeText;

    public DefaultHeader2(Context context) {
        this(context, null);
    }

    public DefaultHeader2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultHeader2(Context context, AttributeSet attrs, int pos) {
        super(context, attrs, pos);
        initViews(context);
    }

    private void initViews(Context context) {
        View header = LayoutInflater.from(context).inflate(R.layout.ptr_default_header_v2, null);
        textView = header.findViewById(R.id.tv_ptr_default_header_v2);
        ImageView imageView = header.findViewById(R.id.iv_ptr_default_header_v2);
        // The image's drawable must be an AnimationDrawable, or this cast throws.
        animation = (AnimationDrawable) imageView.getDrawable();
        addView(header);
        // Labels start from string resources and can be replaced through the setters below.
        defaultText = getResources().getString(R.string.cube_ptr_pull_down);
        loadingText = getResources().getString(R.string.cube_ptr_refreshing);
        completeText = getResources().getString(R.string.cube_ptr_refresh_complete);
    }


    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        textView.setText(completeText);
        animation.stop();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        textView.setText(defaultText);
        animation.start();

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        textView.setText(loadingText);
        animation.start();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        textView.setText(defaultText);
        animation.stop();
    }

    /**
     * Setters only store the text; it shows at the next callback that uses it, not on the label
     * right away.
     */
    public void setStrComplete(String complete) {
        this.completeText = complete;
    }

    public void setStrDefault(String d) {
        this.defaultText = d;
    }

    public void setStrLoading(String l) {
        this.loadingText = l;
    }
}
