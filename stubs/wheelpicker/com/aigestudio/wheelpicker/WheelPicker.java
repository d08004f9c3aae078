// Stand-in for aigestudio's WheelPicker: a vertical wheel of text rows; a drag turns it, and on release it settles
// on the nearest row and reports it as selected.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    public static final int SCROLL_STATE_IDLE = 0, SCROLL_STATE_DRAGGING = 1;
    private static final int VISIBLE_ROWS = 5;

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> data = new ArrayList<>();
    private int currentItemPosition;
    private int textColor = Color.GRAY;
    private int selectedItemTextColor = Color.BLACK;
    private boolean curved, atmospheric;
    private OnWheelChangeListener listener;
    private float downY, scrollOffset;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text size, five visible rows and colors are fixed here and attrs is ignored, unlike
        // aigestudio's WheelPicker, which reads them from its XML attributes.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    public void setData(List<?> data) {
        // A null list becomes an empty one in this stub, unlike aigestudio's WheelPicker, which
        // throws NullPointerException.
        this.data = data == null ? new ArrayList<>() : data;
        currentItemPosition = Math.max(0, Math.min(currentItemPosition, this.data.size() - 1));
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    public void setSelectedItemPosition(int position) {
        currentItemPosition = Math.max(0, Math.min(position, data.size() - 1));
        scrollOffset = 0;
        invalidate();
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
        invalidate();
    }

    public void setAtmospheric(boolean atmospheric) {
        this.atmospheric = atmospheric;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    private float rowHeight() {
        return paint.getFontSpacing() * 1.6f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (Object item : data) widest = Math.max(widest, paint.measureText(String.valueOf(item)));
        setMeasuredDimension(resolveSize((int) widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (rowHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        int half = VISIBLE_ROWS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int position = currentItemPosition + i;
            if (position < 0 || position >= data.size()) continue;
            float y = centerY + i * row + scrollOffset;
            float distance = Math.min(1f, Math.abs(y - centerY) / (row * half));
            paint.setColor(i == 0 && Math.abs(scrollOffset) < row / 2 ? selectedItemTextColor : textColor);
            if (atmospheric) paint.setAlpha((int) (255 * (1 - distance * 0.8f)));
            canvas.save();
            if (curved) canvas.scale(1, 1 - distance * 0.5f, centerX, y);
            canvas.drawText(String.valueOf(data.get(position)), centerX, y - (paint.ascent() + paint.descent()) / 2, paint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) return false;
        float row = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - downY;
                downY = event.getY();
                while (scrollOffset > row / 2 && currentItemPosition > 0) {
                    currentItemPosition--;
                    scrollOffset -= row;
                }
                while (scrollOffset < -row / 2 && currentItemPosition < data.size() - 1) {
                    currentItemPosition++;
                    scrollOffset += row;
                }
                if (listener != null) listener.onWheelScrolled((int) (-currentItemPosition * row + scrollOffset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the wheel snaps straight to the nearest row with no fling, unlike
                // aigestudio's WheelPicker, which keeps scrolling with the release velocity and
                // reports a scrolling state meanwhile.
                scrollOffset = 0;
                invalidate();
                if (listener != null) {
                    listener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
                    listener.onWheelSelected(currentItemPosition);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
