/*
 * Measures a tab view while tolerating null: each helper returns 0 for a null view. The margin
 * helpers also return 0 when the layout params carry no margins. The combined helpers add the
 * start and end margins to the width, so a width of 120 with margins of 8 and 12 gives 140.
 */
package com.pririfen.seller.widget.tablayout;

import android.support.v4.view.MarginLayoutParamsCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes and margins of a tab view, for scrolling the strip to a tab.
 */
class Utils {

    static int getWidth(View view) {
        return view == null ? 0 : view.getWidth();
    }

    static int getStart(View view) {
        return view == null ? 0 : view.getLeft();
    }

    static int getPaddingStart(View view) {
        // ViewCompat resolves the start side from the layout direction.
        return view == null ? 0 : ViewCompat.getPaddingStart(view);
    }

    static int getMarginStart(View view) {
        // Only MarginLayoutParams have margins; any other params count as a zero margin.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return 0;
        }
        return MarginLayoutParamsCompat.getMarginStart((ViewGroup.MarginLayoutParams) view.getLayoutParams());
    }

    static int getMarginEnd(View view) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return 0;
        }
        return MarginLayoutParamsCompat.getMarginEnd((ViewGroup.MarginLayoutParams) view.getLayoutParams());
    }

    static int getMarginHorizontally(View view) {
        return getMarginStart(view) + getMarginEnd(view);
    }

    static int getWidthWithMargin(View view) {
        return getWidth(view) + getMarginHorizontally(view);
    }
}
