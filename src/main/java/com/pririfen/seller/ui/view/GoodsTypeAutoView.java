/*
 * Lays children out left to right in rows and starts a new row when the next child would pass the
 * width. onMeasure works out the row count and height, and onLayout repeats the same wrapping pass
 * using the sizes that onMeasure stored. Rows are spaced by one child's height plus 20 px.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.seller.log.DVDLog;

public class GoodsTypeAutoView extends ViewGroup {
    public GoodsTypeAutoView(Context context) {
        super(context);
    }

    public GoodsTypeAutoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsTypeAutoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int vWidth = r - l;
        int x = 10 + 10;
        int line = 1;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (i == 0) {
                // The first child's left edge lands at 13: x starts at 20, drops to -7, and then
                // gains width + 20, so its right edge is width + 13.
                x -= 27;
            }
            DVDLog.logInfoWithTag("comm21", x + "");
            x += width + 20;
            if (x > vWidth) {
                line += 1;
                // On a new row the right edge is width + 20, which leaves a 20 px left margin.
                x = width + 20;
            }

            int cr = x;
            // Each row's bottom is (height + 20) times the row number, so rows assume equal
            // heights: a 30 px child on row 2 ends at 100.
            int cb = (height + 20) * line;

            child.layout(cr - width, cb - height, cr, cb);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The offered width minus 40 px is both the wrap limit and the width this view reports.
        int sWidth = MeasureSpec.getSize(widthMeasureSpec)-10-10-10-10;
        int childCount = getChildCount();

        int lineWidth = 0;
        int line = 1;
        int sHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            child.setPadding(12,10,12,10);

            // Passing 0 for both specs means UNSPECIFIED, so each child takes its natural size
            // with the padding forced above.
            child.measure(0, 0);

            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            DVDLog.logInfoWithTag("comm", lineWidth + "");
            lineWidth += width+20;
            if (lineWidth > sWidth) {
                line += 1;
                lineWidth = width+20;
            }
            // The height comes from the last child and the final row count; with no children it
            // stays 0.
            sHeight = (height+20) * line;
        }
        setMeasuredDimension(sWidth, sHeight);
    }
}
