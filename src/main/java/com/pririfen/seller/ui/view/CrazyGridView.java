/*
 * A GridView that measures its height with an AT_MOST spec of a very large size. Inside a
 * scrolling parent, it therefore lays out every row and reports the full content height instead of
 * scrolling itself.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 这个gridview的方法用于解决scrollview，gridview无法嵌套的问题
 */
public class CrazyGridView extends GridView {

    public CrazyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CrazyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrazyGridView(Context context) {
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
