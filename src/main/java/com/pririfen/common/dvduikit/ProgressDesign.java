/*
 * Draws a full ring with the rim paint and, while spinning, a 270-degree arc with the bar paint
 * whose start angle advances with elapsed time. Each spinning frame posts the next one while the
 * view is visible, so the animation drives itself from onDraw. startProgress resets the timer so
 * the arc resumes without a jump.
 */
package com.pririfen.common.dvduikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Spinning progress wheel: an arc turning over a rim (matProg_* attributes). It spins from the
 * start, or from startProgress when matProg_progressIndeterminate is false, until stopProgress.
 */
public class ProgressDesign extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Degrees per second; the matProg_spinSpeed attribute is in turns per second and is multiplied
     * by 360.
     */
    private float spinSpeed = 230f;
    private float angle;
    private long lastTime;
    private boolean spinning;

    public ProgressDesign(Context context) {
        this(context, null);
    }

    public ProgressDesign(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int barColor = 0xAA000000;
        // By default the bar is translucent black and the rim has zero alpha, so only the arc
        // shows.
        int rimColor = 0x00FFFFFF;
        float barWidth = 3 * density;
        float rimWidth = 3 * density;
        spinning = true;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
            barColor = a.getColor(R.styleable.ProgressWheel_matProg_barColor, barColor);
            rimColor = a.getColor(R.styleable.ProgressWheel_matProg_rimColor, rimColor);
            barWidth = a.getDimension(R.styleable.ProgressWheel_matProg_barWidth, barWidth);
            rimWidth = a.getDimension(R.styleable.ProgressWheel_matProg_rimWidth, rimWidth);
            spinSpeed = a.getFloat(R.styleable.ProgressWheel_matProg_spinSpeed, spinSpeed / 360f) * 360f;
            spinning = a.getBoolean(R.styleable.ProgressWheel_matProg_progressIndeterminate, true);
            a.recycle();
        }
        setupPaint(barPaint, barColor, barWidth);
        setupPaint(rimPaint, rimColor, rimWidth);
    }

    private static void setupPaint(Paint paint, int color, float width) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
    }

    public void startProgress() {
        spinning = true;
        // Zero means there is no previous frame, so the first frame draws at the current angle
        // instead of adding the time since an old frame.
        lastTime = 0;
        invalidate();
    }

    public void stopProgress() {
        spinning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the wider stroke is inset so that neither stroke is cut off at the view's edges.
        float inset = Math.max(barPaint.getStrokeWidth(), rimPaint.getStrokeWidth()) / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        if (!spinning) {
            return;
        }
        long now = System.currentTimeMillis();
        if (lastTime != 0) {
            // At 230 degrees per second, a 16 ms frame adds 3.68 degrees; the modulo keeps the
            // angle below 360.
            angle = (angle + spinSpeed * (now - lastTime) / 1000f) % 360f;
        }
        lastTime = now;
        // Subtracting 90 puts angle 0 at the top.
        canvas.drawArc(bounds, angle - 90, 270, false, barPaint);
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
