/*
 * A ListView that measures all its rows and reports their full height.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class VerifyOrderListView extends ListView {

    public VerifyOrderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerifyOrderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerifyOrderListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The large AT_MOST size lets the list take its full content height; the value is shifted
        // by two because the top two bits of a MeasureSpec hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
