/*
 * setProgressNotInUiThread clamps and stores the value, then posts a redraw. onDraw fits a square
 * ring centred in the view and draws the track, then the arc for the stored value.
 */
package com.pririfen.seller.course.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 上传进度圈：一圈淡色底环，上面从顶部顺时针画出 0-100 的进度。
 */
public class DVDCourseCircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * volatile, so a value written on another thread is seen by onDraw on the UI thread.
     */
    private volatile int progress;

    public DVDCourseCircleProgressView(Context context) {
        this(context, null);
    }

    public DVDCourseCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3dp, converted to pixels using the screen density.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * May be called from the upload thread; the view redraws on the UI thread.
     */
    public void setProgressNotInUiThread(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is inset by half the stroke so the line stays inside the square. For example, a
        // 100x60 view with a 6px stroke gives size 60, left 23 and top 3, so the oval spans 23 to
        // 77 across and 3 to 57 down.
        float half = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        paint.setColor(0x33FFFFFF);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFFFFFFFF);
        // The arc starts at -90 degrees, the top; a progress of 25 sweeps 90 degrees clockwise.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}
