/*
 * Keeps the on/off state in open and the knob position as a float between 0 and 1; onDraw blends
 * the track colour and places the knob from that float. A click flips open at once, animates
 * position over 200ms and calls the listener straight away rather than when the animation ends.
 * setState jumps to the end position with no animation and no listener call.
 */
package com.pririfen.seller.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a tap slides the knob over and tells the listener; setState sets it quietly.
 */
public class SlideSwitch extends View implements View.OnClickListener {

    public interface SlideListener {
        void open();

        void close();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean open;
    /** Knob position, 0 at the closed end and 1 at the open end. */
    private float position;
    private SlideListener listener;

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    public void setState(boolean open) {
        this.open = open;
        position = open ? 1 : 0;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        open = !open;
        // The animation starts from the knob's current position, not from either end.
        ValueAnimator animator = ValueAnimator.ofFloat(position, open ? 1 : 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        if (listener != null) {
            if (open) {
                listener.open();
            } else {
                listener.close();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 50 by 30dp; resolveSize keeps it unless the spec is exact or caps it
        // lower.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Track height is capped at half the width so the 5:3 track fits: a 60x30 view gives
        // height 30 and a track 50 wide.
        float height = Math.min(getHeight(), getWidth() / 2f);
        float width = height * 5 / 3;
        float top = (getHeight() - height) / 2;
        rect.set(0, top, width, top + height);
        paint.setColor(blend(0xffdddddd, 0xffff4a7d, position));
        canvas.drawRoundRect(rect, height / 2, height / 2, paint);
        // The knob radius leaves a 2px rim inside the track.
        float knob = height / 2 - 2;
        paint.setColor(0xffffffff);
        // Knob centre runs from height / 2 to width - height / 2: on a 50x30 track it moves from
        // 15 to 35 as position goes from 0 to 1.
        canvas.drawCircle(height / 2 + (width - height) * position, top + height / 2, knob, paint);
    }

    /**
     * Blends the red, green and blue bytes one by one and forces alpha to opaque: a red byte of
     * 0xdd moving towards 0xff at ratio 0.5 gives 221 + 34 * 0.5 = 238.
     */
    private static int blend(int from, int to, float ratio) {
        int color = 0xff000000;
        for (int shift = 0; shift < 24; shift += 8) {
            int a = (from >> shift) & 0xff;
            int b = (to >> shift) & 0xff;
            // The cast truncates each blended byte, and with ratio within 0..1 it stays inside 8
            // bits, so channels do not overlap.
            color |= ((int) (a + (b - a) * ratio)) << shift;
        }
        return color;
    }
}
