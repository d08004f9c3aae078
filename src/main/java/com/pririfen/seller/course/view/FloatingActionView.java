/*
 * Floating pair of up and down controls that appears and disappears with open and close
 * animations. show and hide act only when the visibility actually changes, so repeated calls do
 * not restart the animation. hideLater hides after a delay only if canHide is set at that moment.
 * Callers attach click listeners to the two controls.
 */
package com.pririfen.seller.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.pririfen.seller.R;

public class FloatingActionView extends RelativeLayout {
    private View upView;
    private View downView;
    private Animation openAnimation;
    private Animation closeAnimation;
    private Context context;
    /**
     * Checked when a delayed hide fires, not when it is scheduled; it defaults to false.
     */
    private boolean canHide;

    public FloatingActionView(Context context){
        this(context,null);
    }

    public FloatingActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.course_floating_view, this);
        this.context = context;
        initViews();
    }

    private void initViews() {
        upView = findViewById(R.id.v_course_floating_up);
        downView = findViewById(R.id.v_course_floating_down);
        openAnimation = AnimationUtils.loadAnimation(context, R.anim.course_floating_open);
        closeAnimation = AnimationUtils.loadAnimation(context, R.anim.course_floating_close);
    }

    public void hideLater() {
        // Each call queues its own 2000 ms runnable; clearing canHide before it runs keeps the
        // view shown.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canHide) {
                    hide();
                }
            }
        }, 2000);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void hide() {
        if (getVisibility() != GONE) {
            setVisibility(GONE);
            startAnimation(closeAnimation);
        }
    }

    public void show() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            startAnimation(openAnimation);
        }
    }

    public void setCanHide(boolean canHide) {
        this.canHide = canHide;
    }

    public void setViewDownListener(OnClickListener listener) {
        // The listener is set only if the control was found in the layout; otherwise the call does
        // nothing.
        if (downView != null) {
            downView.setOnClickListener(listener);
        }
    }

    public void setViewUpListener(OnClickListener listener) {
        if (upView != null) {
            upView.setOnClickListener(listener);
        }
    }
}
