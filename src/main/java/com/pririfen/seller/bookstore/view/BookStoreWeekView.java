/*
 * ViewGroup that lays out seven TextViews in one row with equal widths and a fixed gap between
 * them. onMeasure divides the width among the cells, takes each cell's height from widthRatio or
 * from wrap-content, and then calls fitTextSize. fitTextSize shrinks the font until a two-digit
 * number fits inside the cell's circle, and runs only while sizeDirty is set; a configuration
 * change sets it again. Subclasses fill in the cell texts.
 */
package com.pririfen.seller.bookstore.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.seller.R;

public class BookStoreWeekView extends ViewGroup {

    /**
     * cellWidth is recomputed on every measure. widthRatio is cell height divided by cell width,
     * and 0 means wrap-content. innerPadding is a margin kept around the text when fitting it.
     */
    int cellWidth, cellSpacing, innerPadding;
    float widthRatio;
    /**
     * In pixels, because it is applied with COMPLEX_UNIT_PX.
     */
    private int textSize = 14;
    private int textColor = 0xFFD7D7D7;

    private final Rect textBounds;
    private TextPaint textPaint;
    private boolean sizeDirty;

    SparseArray<TextView> dayViews;

    public BookStoreWeekView(Context context) {
        this(context, null);
    }

    public BookStoreWeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookStoreWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.textBounds = new Rect();
        this.textPaint = new TextPaint();
        this.sizeDirty = true;
        this.dayViews = new SparseArray<>();

        cellSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getResources().getDisplayMetrics());

        readAttributes(context, attrs);

        for (int i = 0; i < 7; i++) {
            TextView textView = new TextView(context);
            textView.setText(String.valueOf(i));
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setGravity(Gravity.CENTER);
            addView(textView);

            dayViews.put(i, textView);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Attributes are read by raw index, which must follow the styleable's order: 0 ratio, 1
        // colour, 2 padding, 3 size, 4 spacing.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.BookStoreWeekView);
        if (t != null) {
            textSize = t.getDimensionPixelSize(3, textSize);

            textColor = t.getColor(1, textColor);

            innerPadding = t.getDimensionPixelSize(2, 0);

            widthRatio = t.getFloat(0, 0f);

            cellSpacing = t.getDimensionPixelSize(4, cellSpacing);

            t.recycle();
        }
    }

    /**
     * Lowers the size one pixel per pass until the squared diagonal of "99" is at most the square
     * of the smaller measured side minus 2*innerPadding. For example, 20x14 bounds give 596
     * against a 24px side's 576, so the size shrinks. The padding is subtracted only if the side
     * stays positive.
     */
    private void fitTextSize() {
        if (!sizeDirty) {
            return;
        }

        //初始化字体大小
        TextView oneDayView = dayViews.get(0);
        textPaint.set(oneDayView.getPaint());
        int oldSize = textSize;

        //适配数字的大小调整字号【两位数】
        for (textPaint.setTextSize(textSize); ; ) {

            String text = "99";
            textPaint.getTextBounds(text, 0, text.length(), textBounds);

            int w = textBounds.width();
            int h = textBounds.height();
            int length = w * w + h * h; //外切圆直径的平方
            int height = getMeasuredWidth() < getMeasuredHeight()
                    ? getMeasuredWidth() : getMeasuredHeight();
            if (innerPadding * 2 < height) {
                height -= innerPadding * 2;
            }
            int innerCircleLength = height * height;
            if (length <= innerCircleLength) {
                break;
            }

            textPaint.setTextSize(--textSize);
            Log.i("BookStoreWeekView", "measureTextPain: textSizeChanged=" + textSize);
        }

        // Reapplies the size to the cells only when it actually changed.
        if (oldSize != textSize) {
            for (int i = 0; i < 7; i++) {
                TextView textView = dayViews.get(i);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }

        sizeDirty = false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sizeDirty = true;
    }

    /**
     * Example: cellWidth 40 and spacing 14 give left edges at 0, 54, 108 and so on. Each cell is
     * centred vertically.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = dayViews.size();
        int right = -cellSpacing;
        for (int i = 0; i < count; i++) {
            int left = right + cellSpacing;
            right = left + cellWidth;
            TextView textView = dayViews.get(i);
            int h = getMeasuredHeight();
            int hh = textView.getMeasuredHeight();
            int top = (int) ((h - hh) / 2f);
            int bottom = top + hh;
            textView.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        // Example: width 400 and spacing 14 give (400-6*14)/7 = 45.14, truncated to 45.
        cellWidth = (int) ((width - (dayViews.size() - 1) * cellSpacing) / (float) dayViews.size());
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int childHeightMeasureSpec;
        if (widthRatio > 0) {
            // A ratio of 1 makes the cells square.
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (cellWidth * widthRatio), MeasureSpec.EXACTLY);
        } else {
            childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, 0, LayoutParams.WRAP_CONTENT);
        }
        int count = dayViews.size();
        int height = 0;
        for (int i = 0; i < count; i++) {
            TextView child = dayViews.get(i);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }

        setMeasuredDimension(width, height); //宽度铺满父布局 高度按照子View的高度

        // Must run after setMeasuredDimension, because it reads this view's measured size.
        fitTextSize();
    }
}
