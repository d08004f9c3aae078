/*
 * Lays children out as a wrapping flow of rows, each child at its natural size. onMeasure adds
 * bottom padding to every child, measures it and counts rows, and onLayout runs the same width
 * arithmetic to place the children, so the two must stay matched.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.common.dvdutils.ScreenUtils;

public class TopicAutoView extends ViewGroup {
    /**
     * Set as each child's bottom padding, which gives the space between rows.
     */
    private static final int rowBottomPadding = ScreenUtils.dpToPx(10);
    private static final int itemGap = ScreenUtils.dpToPx(10);

    public TopicAutoView(Context context) {
        super(context);
    }

    public TopicAutoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicAutoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean paramBoolean, int paramInt1,
                            int paramInt2, int paramInt3, int paramInt4) {
        int childCount = getChildCount();
        int myWidth = paramInt3 - paramInt1;
        int tabWidth = 0;
        int childRight = 0;
        int row = 1;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            tabWidth = childView.getMeasuredWidth();
            int tabHeight = childView.getMeasuredHeight();
            // Every child advances by its width plus itemGap and sits itemGap to the right of the
            // previous one: with a gap of 10, a first 80px child spans 10..90, and after a wrap
            // the row again starts at 10.
            childRight = childRight + tabWidth + itemGap;
            if (childRight > myWidth) {
                row++;
                childRight = itemGap + tabWidth;
            }
            // Rows are stacked by each child's own height, so rows line up only when all children
            // share one height.
            int childBottom = row * tabHeight;
            childView.layout(childRight - tabWidth, childBottom
                    - tabHeight, childRight, childBottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int myWidth = MeasureSpec.getSize(widthMeasureSpec);
        int myHeight = 0;
        int row = 1;
        int tabsWidth = 0, tabHeight = 0;
        int tabCount = getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View vTab = getChildAt(i);
            vTab.setPadding(0, 0, 0, rowBottomPadding);
            vTab.measure(0, 0);
            int tabWidth = vTab.getMeasuredWidth();
            tabHeight = vTab.getMeasuredHeight();
            tabsWidth = tabsWidth + tabWidth + itemGap;
            if (tabsWidth > myWidth) {
                tabsWidth = tabWidth + itemGap;
                row++;
            }
            // Height is the last child's height times the row count; with no children it is 0.
            myHeight = row * tabHeight;
        }
        setMeasuredDimension(myWidth, myHeight);
    }
}
