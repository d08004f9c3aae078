/*
 * Draws a solid divider after each visible child of a RecyclerView laid out as a vertical or
 * horizontal list, and reserves the same thickness below or to the right of every item through
 * getItemOffsets. All constructors chain into the five-argument one, which validates the
 * orientation. The Paint is built lazily on the first draw from the color, alpha and style fields,
 * so the setters for those take effect only before that first draw or after resetPain.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class DividerItemDecoration
    extends RecyclerView.ItemDecoration {
    
    public static final int DEFAULT_ALPHA = 255;
        public static final int DEFAULT_COLOR = Color.WHITE;
    public static final int DEFAULT_SIZE = 1;
        public static final Paint.Style DEFAULT_PAIN_STYLE = Paint.Style.FILL;
    private Context mContext;
    
    private Paint mPaint;
    
    private int mOrientation = LinearLayoutManager.VERTICAL;
    /**
     * Divider thickness in pixels; the constructors store it as given, while setItemSize treats
     * its argument as dp.
     */
    private int mItemSize = DEFAULT_SIZE;
    
    private int mPainAlpha = DEFAULT_ALPHA;
    private int mPainColor = DEFAULT_COLOR;
    private Paint.Style mPainStyle = DEFAULT_PAIN_STYLE;
    

    public DividerItemDecoration(Context context) {
        this(context, LinearLayoutManager.VERTICAL);
    }

    public DividerItemDecoration(@NonNull Context context, int orientation) {
        this(context, orientation, DEFAULT_SIZE, DEFAULT_COLOR);
    }

    public DividerItemDecoration(@NonNull Context context, int orientation, int itemSize, @ColorInt int color) {
        this(context, orientation, itemSize, color, DEFAULT_ALPHA);
    }

    public DividerItemDecoration(@NonNull Context context, int orientation, int itemSize, @ColorInt int color, int painAlpha) {
        // Any orientation other than the two LinearLayoutManager constants throws
        // IllegalArgumentException.
        if (
            (orientation != LinearLayoutManager.VERTICAL) &&
                (orientation != LinearLayoutManager.HORIZONTAL)
        ) {
            throw new IllegalArgumentException("请传入正确的参数");
        }

        // Only the application context is kept, and it is used solely for display metrics in
        // setItemSize.
        mContext = context.getApplicationContext();

        mOrientation = orientation;
        mItemSize = itemSize;
        mPainColor = color;
        mPainAlpha = painAlpha;
    }

    private void checkPaint() {
        if (mPaint == null) {
            resetPain();
        }
    }

    public void setItemSize(int itemSize) {
        setItemSize((float) itemSize);
    }

    /**
     * Converts dp to pixels and truncates; e.g. 1.5 at a density of 2.0 gives 3 px, and 0.4 at a
     * density of 1.0 gives 0.
     */
    public void setItemSize(float itemSize) {
        itemSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemSize, mContext
            .getResources().getDisplayMetrics());
        mItemSize = (int) itemSize;
    }

    /**
     * A paint set here is used as is and is replaced only if resetPain is called.
     */
    public void setPaint(Paint paint) {
        this.mPaint = paint;
    }

    public void setPainAlpha(int painAlpha) {
        this.mPainAlpha = painAlpha;
    }

    public void setPainColor(int painColor) {
        this.mPainColor = painColor;
    }

    public void setPainStyle(Paint.Style painStyle) {
        this.mPainStyle = painStyle;
    }

    public void resetPain() {
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mPainColor);
        // setAlpha runs after setColor, so mPainAlpha overrides the color's own alpha channel.
        mPaint.setAlpha(mPainAlpha);
        mPaint.setStyle(mPainStyle);
        this.mPaint = mPaint;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(@NonNull Canvas c, @NonNull RecyclerView parent) {
        checkPaint();
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params =
                ((RecyclerView.LayoutParams) child.getLayoutParams());
            // The strip starts just below the child's bottom margin, inside the gap reserved by
            // getItemOffsets, and spans the parent's width minus its horizontal padding.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mItemSize;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

    private void drawHorizontal(@NonNull Canvas c, @NonNull RecyclerView parent) {
        checkPaint();
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView
                .LayoutParams) child.getLayoutParams();
            // Mirrors drawVertical: the strip starts past the child's right margin and spans the
            // parent's height minus its vertical padding.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mItemSize;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }
    


    @Override
    public void getItemOffsets(@NonNull Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Every item, including the last, gets the gap at its bottom, or at its right in
            // horizontal mode.
            outRect.set(0, 0, 0, mItemSize);
        } else {
            outRect.set(0, 0, mItemSize, 0);
        }
    }
}
