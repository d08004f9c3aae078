/*
 * A ListView that measures its height with an AT_MOST spec of a very large size. Inside a
 * scrolling parent, it therefore lays out every row and reports the full content height instead of
 * scrolling itself.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌套在scrollview中时测量出全部内容的高度
 *
 */
public class CrazyListView extends ListView {

    public CrazyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CrazyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrazyListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec, leaving the top two bits
        // for the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
