/*
 * Rewrites a measure spec pair so that a view keeps a width-to-height ratio: the side that is 0 or
 * wrap_content in the layout params is computed from the other side, and height is checked first.
 * The computed side is clamped by the parent's spec and made EXACTLY.
 */
package com.pririfen.dvdimageloader;

import android.view.View;
import android.view.ViewGroup;

class ImageMeasurer {
    static void applyAspectRatio(MeasureSpecPair measureHolder, float aspectRatio, ViewGroup.LayoutParams params, int widthPadding, int heightPadding) {
        // A ratio of zero or less, or no layout params, leaves both specs unchanged.
        if (aspectRatio <= 0 || params == null) {
            return;
        }
        if (isAutoSize(params.height)) {
            int originWidth = View.MeasureSpec.getSize(measureHolder.widthMeasureSpec) - widthPadding;
            // Example: width spec size 400, horizontal padding 20, vertical padding 10 and ratio 2
            // give (400 - 20) / 2 + 10 = 200, which resolveSize may shrink to the parent's AT_MOST
            // limit.
            int fakeHeight = (int) (originWidth / aspectRatio + heightPadding);
            int resolveHeight = View.resolveSize(fakeHeight, measureHolder.heightMeasureSpec);
            measureHolder.heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(resolveHeight, View.MeasureSpec.EXACTLY);
        } else if (isAutoSize(params.width)) {
            int originHeight = View.MeasureSpec.getSize(measureHolder.heightMeasureSpec) - heightPadding;
            int fakeWidth = (int) (originHeight * aspectRatio + widthPadding);
            int resolveWidth = View.resolveSize(fakeWidth, measureHolder.widthMeasureSpec);
            measureHolder.widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(resolveWidth, View.MeasureSpec.EXACTLY);
        }
    }

    // A size of 0 or wrap_content is derived from the other dimension.
    private static boolean isAutoSize(int size) {
        return size == 0 || size == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Mutable holder that lets applyAspectRatio hand back both specs.
     */
    static class MeasureSpecPair {
        int widthMeasureSpec;
        int heightMeasureSpec;
    }
}
