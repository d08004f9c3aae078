/*
 * A LinearLayout that ignores the height limit from its parent and measures its children against a
 * very large AT_MOST height, so it reports the full height of its content instead of being cut to
 * the parent's size.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * CrazyLinearLayout
 * 身高超过2米的巨人可以拿去试试，可以支持巨人的身高
 * ListView 会完美的去测量
 */

public class CrazyLinearLayout extends LinearLayout {
    public CrazyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CrazyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrazyLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits, so the size has to fit in the remaining 30 bits.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
