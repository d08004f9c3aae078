/*
 * Static helpers for SlidingTabLayout and SlidingTabView: parsing color strings with a fallback,
 * and null-tolerant view geometry used in the scroll-centering math. A null view counts as 0 for
 * every size, margin and edge.
 */
package com.pririfen.common.dvduikit.tablayout;

import android.graphics.Color;
import android.support.v4.view.MarginLayoutParamsCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

final class TabViewUtils {

    /**
     * Drops the first character, puts '#' in the second position and parses the rest. Null,
     * strings of two characters or fewer, and any parse failure give the default. Example:
     * "0xFF0000" becomes "#FF0000".
     */
    public static int parseColorOrDefault(String Hexcolor, int defaultColor) {
        int color = defaultColor;
        if (Hexcolor != null && Hexcolor.length() > 2) {
            try {
                char[] mHexcolor = Hexcolor.toCharArray();
                mHexcolor[1] = '#';
                color = Color.parseColor(String.copyValueOf(mHexcolor, 1, Hexcolor.length() - 1));
            } catch (Exception e) {
                return color;
            }
        }
        return color;
    }

    static int getStartMargin(View child) {
        // Casts the layout params to MarginLayoutParams, which LinearLayout children carry.
        return child == null ? 0 : MarginLayoutParamsCompat.getMarginStart((ViewGroup.MarginLayoutParams) child.getLayoutParams());
    }

    static int getHorizontalMargins(View child) {
        if (child == null) {
            return 0;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        return MarginLayoutParamsCompat.getMarginEnd(lp) + MarginLayoutParamsCompat.getMarginStart(lp);
    }

    static int getEndMargin(View child) {
        return child == null ? 0 : MarginLayoutParamsCompat.getMarginEnd((ViewGroup.MarginLayoutParams) child.getLayoutParams());
    }

    static int getPaddingStart(View child) {
        return child == null ? 0 : ViewCompat.getPaddingStart(child);
    }

    static int getLeftEdge(View child) {
        return getEdge(child, false);
    }

    /**
     * In a right-to-left layout the leading edge is the right side, so start padding is subtracted
     * instead of added.
     */
    static int getEdge(View child, boolean withPadding) {
        if (child == null) {
            return 0;
        }
        if (isRtl(child)) {
            return withPadding ? child.getRight() - getPaddingStart(child) : child.getRight();
        } else {
            return withPadding ? child.getLeft() + getPaddingStart(child) : child.getLeft();
        }
    }

    static int getViewWidth(View view) {
        return view == null ? 0 : view.getWidth();
    }

    /**
     * Width plus start and end margins: the space the view takes in its row.
     */
    static int getOuterWidth(View view) {
        return getViewWidth(view) + getHorizontalMargins(view);
    }

    /**
     * Layout 是不是从右向左伸展
     */
    static boolean isRtl(View view) {
        return ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL;
    }
}
