/*
 * Keeps a progress value clamped to 0..max, redraws on each change and reports changes to an
 * optional listener. onDraw splits the width into a reached line, the percentage text with a gap
 * on each side, and an unreached line, and the text slides right as progress grows. Height is
 * measured from the text size plus vertical padding.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar (0 to max, 100 by default) with the percentage written at the head of
 * the reached part.
 */
public class NumberProgressBar extends View {

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;
    private OnProgressBarListener listener;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        reachedPaint.setColor(0xffff4a7d);
        reachedPaint.setStrokeWidth(2 * density);
        unreachedPaint.setColor(0xffcccccc);
        unreachedPaint.setStrokeWidth(1 * density);
        textPaint.setColor(0xffff4a7d);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnProgressBarListener(OnProgressBarListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        this.max = max;
        // Re-clamps the current progress to the new max; the listener hears it only if that
        // changes the value.
        setProgress(progress);
        invalidate();
    }

    public void incrementProgressBy(int by) {
        setProgress(progress + by);
    }

    /** Kept within 0 to max; the listener hears every change. */
    public void setProgress(int progress) {
        progress = Math.max(0, Math.min(max, progress));
        // A value that is unchanged, including one clamped back to the same bound, returns here
        // without redrawing or calling the listener.
        if (this.progress == progress) {
            return;
        }
        this.progress = progress;
        invalidate();
        if (listener != null) {
            listener.onProgressChange(progress, max);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height of the text box, from ascent to descent, plus padding; the width takes what the
        // spec allows.
        int height = (int) (textPaint.descent() - textPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division truncates: progress 33 of max 200 gives 3300 / 200 = 16%.
        String text = progress * 100 / max + "%";
        float textWidth = textPaint.measureText(text);
        float gap = textPaint.getTextSize() / 3;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // Text start moves across the width left after the text and both gaps: with left 0, right
        // 300, text 30 and gap 5, progress 50 of 100 gives (300 - 40) * 0.5 = 130.
        float textStart = left + (right - left - textWidth - 2 * gap) * progress / max;
        // At zero progress the text starts at left, so no reached line is drawn.
        if (textStart > left) {
            canvas.drawLine(left, centerY, textStart, centerY, reachedPaint);
        }
        // Ascent is negative, so subtracting half of descent plus ascent centres the glyphs
        // vertically on centerY.
        canvas.drawText(text, textStart + gap, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + 2 * gap;
        // At full progress unreachedStart lands exactly on right, so the unreached line is
        // skipped.
        if (unreachedStart < right) {
            canvas.drawLine(unreachedStart, centerY, right, centerY, unreachedPaint);
        }
    }
}
