/*
 * Lays out starCount stars of starSize in a row, starDistance apart. It draws each empty star and
 * clips the filled drawable over it by the mark's share of that star. Touches on down and move
 * turn the x position into a mark, clamp it through setStarMark and report it to the listener.
 */
package com.pririfen.common.dvduikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of starCount stars (starEmpty, starFill) that the user rates by touch; the mark is the
 * number of filled stars, whole or fractional.
 */
public class StarBar extends View {

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    private int starCount = 5;
    private int starDistance;
    private int starSize;
    private Drawable starEmpty;
    private Drawable starFill;
    private float starMark;
    private boolean integerMark;
    private OnStarChangeListener onStarChangeListener;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default size is 20 dp in pixels, kept unless the starSize attribute is given.
        starSize = (int) (20 * getResources().getDisplayMetrics().density);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
            starCount = a.getInteger(R.styleable.RatingBar_starCount, starCount);
            starDistance = a.getDimensionPixelSize(R.styleable.RatingBar_starDistance, 0);
            starSize = a.getDimensionPixelSize(R.styleable.RatingBar_starSize, starSize);
            starEmpty = a.getDrawable(R.styleable.RatingBar_starEmpty);
            starFill = a.getDrawable(R.styleable.RatingBar_starFill);
            a.recycle();
        }
    }

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.onStarChangeListener = listener;
    }

    public void setStarMark(float mark) {
        mark = Math.max(0, Math.min(starCount, mark));
        // The mark is clamped to 0..starCount, and with integerMark, 2.3 rounds up to 3. Changing
        // integerMark later does not re-round the current mark.
        starMark = integerMark ? (float) Math.ceil(mark) : mark;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 5 stars of 20 px with 4 px between need 100 + 16 = 116 px, plus padding.
        int width = starSize * starCount + starDistance * (starCount - 1) + getPaddingLeft() + getPaddingRight();
        int height = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < starCount; i++) {
            int x = left + i * (starSize + starDistance);
            if (starEmpty != null) {
                starEmpty.setBounds(x, top, x + starSize, top + starSize);
                starEmpty.draw(canvas);
            }
            // With a mark of 2.4, star 2 fills 0.4 of its width, and stars from 3 on get a
            // negative share and stay empty.
            float fill = Math.min(1f, starMark - i);
            if (fill > 0 && starFill != null) {
                canvas.save();
                canvas.clipRect(x, top, x + starSize * fill, top + starSize);
                starFill.setBounds(x, top, x + starSize, top + starSize);
                starFill.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float x = event.getX() - getPaddingLeft();
            int step = starSize + starDistance;
            int index = (int) (x / step);
            // With 20 px stars 4 px apart, x = 60 gives index 2 and (60 - 48) / 20 = 0.6, a mark
            // of 2.6. A touch in the gap at x = 45 clamps to 1 and gives a mark of 2.
            float inStar = Math.min(1f, Math.max(0f, (x - index * step) / starSize));
            setStarMark(index + inStar);
            if (onStarChangeListener != null) {
                // The listener gets the clamped, possibly rounded mark on every down and move
                // event; returning true keeps the move events coming.
                onStarChangeListener.onStarChange(starMark);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
