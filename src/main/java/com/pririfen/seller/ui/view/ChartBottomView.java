/*
 * Chat-room bottom bar that inflates its own layout and plays a float-up praise animation. It
 * shows or hides its buttons and edit box from the BottomBean held by a BottomBuilder. The builder
 * gets this view as its IResetAble, and resetView reads the builder's state each time it runs.
 * Views used by resetView are cached by id.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.chatRoom.reafloor.BottomBean;
import com.pririfen.seller.bean.chatRoom.reafloor.BottomBuilder;
import com.pririfen.seller.util.BLog;

public class ChartBottomView extends FrameLayout implements BottomBuilder.IResetAble {
    /**
     * Cache for getView, keyed by view id.
     */
    SparseArray<View> viewSparseArray;
    ViewPager seafloor_vp;
    /**
     * Built once in the constructor, so each showPraisedAnimat restarts the same animator.
     */
    private ValueAnimator praisedAnimat;


    public ChartBottomView(@NonNull Context context) {
        this(context, null);
    }

    public ChartBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ChartBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.chart_bottom_layout, this);
        viewSparseArray = new SparseArray<>();
        seafloor_vp = findViewById(R.id.seafloor_vp);
        // Both praise views must exist in chart_bottom_layout, since createAnimator uses them
        // directly.
        View praised_tv = ViewUtil.findChildView(this, R.id.praised_tv);
        View praised_fl = ViewUtil.findChildView(this, R.id.praised_fl);

        praised_fl.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                BLog.log("praised_fl");
            }
        });
        praisedAnimat = createAnimator(praised_tv,praised_fl);
    }

    public void showPraisedAnimat() {
        praisedAnimat.start();
    }

    private ValueAnimator createAnimator(@NonNull final View tv_praised, @NonNull final View parent) {
        // The value runs from 0 to 1.5 over 1000 ms: up to 1 it lifts the label, and past 1 it
        // fades the label.
        ValueAnimator q = com.nineoldandroids.animation.ValueAnimator.ofFloat(0f, 1.5f).setDuration(1000);
        com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener npl = new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                // Example: at v = 0.5 with a 200 px tall parent, the label sits 100 px up. The
                // AnticipateInterpolator first swings v slightly below 0, which moves the label a
                // little down before it rises.
                if (v <= 1.0f) {
                    int height = parent.getHeight();
                    if(height <= 0){
                        // When the parent has no height yet, a travel of 200 px is used.
                        height = 200;
                    }
                    ViewHelper.setTranslationY(tv_praised, -v * height);
                } else {
                    // Alpha is 1.5 - v, so v = 1.25 gives 0.25 and the end value gives 0.
                    ViewHelper.setAlpha(tv_praised, 1.5f - v);
                }
            }
        };
        q.addUpdateListener(npl);
        q.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
                // Alpha is reset at start because a finished run leaves the label at alpha 0. The
                // container is visible only while the animation runs and is hidden again on end or
                // cancel.
                ViewHelper.setAlpha(tv_praised, 1f);
                parent.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                parent.setVisibility(View.GONE);
            }

            public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
                parent.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

            }
        });
        q.setInterpolator(new AnticipateInterpolator());
        return q;
    }

    public ViewPager getSeafloor_vp() {
        return seafloor_vp;
    }

    BottomBuilder bottomBuilder;

    /**
     * resetView reads bottomBuilder, so this must be called before any reset.
     */
    public void setBottomBuilder(@NonNull BottomBuilder bottomBuilder) {
        bottomBuilder.setIResetAble(this);
        this.bottomBuilder = bottomBuilder;
    }

    @Override
    public void resetView() {
        // Controller and display states map one-to-one onto their buttons through influencing.
        BottomBean.ControllerBean controllerBean = bottomBuilder.getBuilder().getBottomBean().getControllerBean();
        influencing(controllerBean.getEmoji_control(), getView(R.id.emoji_control_btn));
        influencing(controllerBean.getVoice_control(), getView(R.id.voice_control_btn));
        influencing(controllerBean.getMore_control(), getView(R.id.more_control_btn));

        BottomBean.DisplayBean displayBean = bottomBuilder.getBuilder().getBottomBean().getDisplayBean();
        influencing(displayBean.getPraise_display(), getView(R.id.praise_display_btn));
        influencing(displayBean.getSend_display(), getView(R.id.send_display_btn));

        BottomBean.ModuleState voice_display  = displayBean.getVoice_display();
        View voice_display_btn = getView(R.id.voice_display_btn);
        View voice_control_iv = getView(R.id.voice_control_iv);
        influencing(voice_display, voice_display_btn);
        // The voice icon is selected only when voice display is both showable and shown.
        voice_control_iv.setSelected(voice_display.isShowable() && voice_display.isShow());
        BottomBean.ModuleState edit_display  = displayBean.getEdit_display();
        EditText edit_display_btn = (EditText) getView(R.id.edit_display_et);

        // While showable, the edit box stays visible but is enabled only when shown, with the
        // lighter background when enabled. The hint is replaced only when the builder has a
        // non-empty default hint, and a null spannable hint becomes an empty string.
        if (edit_display.isShowable()) {
            edit_display_btn.setVisibility(View.VISIBLE);
            if (edit_display.isShow()) {
                setBackgroundColor(0xFFF9F9F9);
            } else {
                setBackgroundColor(0xFFEEEEEE);
            }
            edit_display_btn.setEnabled(edit_display.isShow());
            if (!TextUtils.isEmpty(bottomBuilder.getDefaultEditHint())) {
                CharSequence spannableEditHint = bottomBuilder.getSpannableEditHint();
                edit_display_btn.setHint(spannableEditHint == null ? "" : spannableEditHint);
            }
        } else {
            // Hiding the edit box leaves the background color as it was.
            edit_display_btn.setVisibility(View.GONE);
        }
    }

    @NonNull
    protected <T extends View> T getView(int id) {
        View view = viewSparseArray.get(id);
        if (view == null) {
            view = findViewById(id);
            viewSparseArray.put(id, view);
        }
        return (T) view;
    }

    private void influencing(@NonNull BottomBean.ModuleState moduleState, @NonNull View view) {
        // A view is visible only when its state is both showable and shown; any other combination
        // hides it with GONE.
        if (moduleState.isShowable()) {
            if (moduleState.isShow()) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
