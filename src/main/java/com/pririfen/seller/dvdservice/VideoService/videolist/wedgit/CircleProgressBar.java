/*
 * Draws a stroke-only ring sized to the view's smaller side: first a faint full circle, then an
 * opaque arc whose sweep is the progress share of 360 degrees. setProgress clamps the value and
 * requests a redraw, and onDraw recomputes the bounds on every pass, so size changes need no extra
 * handling.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载进度圈：淡色底环上从顶部顺时针画出 0-100 的进度。
 */
public class CircleProgressBar extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        // 3dp stroke in pixels, e.g. 9 px at density 3.
        ringPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        // Clamps to 0-100, e.g. 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        // Insets by half the stroke so the ring's outer edge stays inside the view, e.g. a 100x60
        // view with a 6 px stroke gives an oval from 23,3 to 77,57.
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        // Both arcs share one paint, so each color must be set just before its arc.
        ringPaint.setColor(0x33FFFFFF);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(0xFFFFFFFF);
        // -90 starts the arc at twelve o'clock, e.g. progress 25 sweeps 90 degrees to three
        // o'clock.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, ringPaint);
    }
}
