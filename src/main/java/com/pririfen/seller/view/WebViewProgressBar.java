/*
 * Draws a strip from the left edge whose width is the view's width times progress, driven by one
 * ValueAnimator at a time. start() animates progress from 0 to 0.9 over three seconds. finish()
 * animates from the current progress to 1 in 300 ms, then hides the view. The running flag links
 * the two calls: it gates finish() and decides whether the view is hidden at the end.
 */
package com.pririfen.seller.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Thin bar over a web page while it loads: start() runs it towards 90% (a page reports no real
 * progress), finish() runs it to the end and hides it. finish() while not running does nothing.
 */
public class WebViewProgressBar extends View {

    private final Paint paint = new Paint();
    /**
     * Fraction of the width that is filled, from 0 to 1; the update listener writes it and onDraw
     * reads it.
     */
    private float progress;
    private ValueAnimator animator;
    private boolean running;

    public WebViewProgressBar(Context context) {
        this(context, null);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffff4a7d);
        // Hidden until start() makes it visible.
        setVisibility(GONE);
    }

    public void start() {
        running = true;
        setVisibility(VISIBLE);
        // Always restarts from 0, even while running, and replaces any finish animation in flight.
        animateTo(0f, 0.9f, 3000, null);
    }

    public void finish() {
        if (!running) {
            return;
        }
        running = false;
        // Starting from the current progress keeps the bar from jumping back; at 0.6 it runs 0.6
        // to 1.
        animateTo(progress, 1f, 300, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // An extra guard: a start() that comes in during finish sets running again, and
                // the bar must stay shown.
                if (!running) {
                    setVisibility(GONE);
                }
            }
        });
    }

    private void animateTo(float from, float to, long duration, Animator.AnimatorListener listener) {
        if (animator != null) {
            // cancel() fires onAnimationEnd, so the listeners are removed first; otherwise the old
            // finish listener could hide a bar that was just restarted.
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A fixed height of 2 dp in pixels, which is 6 px at density 3; resolveSize lets an exact
        // height from the parent win.
        int height = (int) (2 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 1080 px wide at progress 0.9 fills 972 px.
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Stops the updates to a detached view; listeners go first so that cancel() doesn't
            // run the hide callback.
            animator.removeAllListeners();
            animator.cancel();
        }
    }
}
