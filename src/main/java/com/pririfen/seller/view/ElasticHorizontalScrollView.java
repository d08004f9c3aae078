/*
 * Horizontal scroll view that allows a fixed, density-scaled horizontal overscroll distance. The
 * limit is computed once when the view is constructed. Every overScrollBy call then swaps in this
 * limit for the horizontal maximum, while the vertical limit passes through unchanged.
 */
package com.pririfen.seller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.HorizontalScrollView;

public class ElasticHorizontalScrollView extends HorizontalScrollView {
    private Context mContext;
    private static final int MAX_X_OVERSCROLL_DISTANCE = 100;
    private int mMaxXOverscrollDistance;


    public ElasticHorizontalScrollView(Context context) {
        super(context);
        mContext = context;
        initBounceDistance();
    }

    public ElasticHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initBounceDistance();
    }

    public ElasticHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initBounceDistance();
    }

    /**
     * Converts the 100dp limit to pixels, truncating the result: a density of 2.0 gives 200px and
     * 1.5 gives 150px.
     */
    private void initBounceDistance() {
        final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        final float density = metrics.density;
        mMaxXOverscrollDistance = (int) (density * MAX_X_OVERSCROLL_DISTANCE);
    }

    /**
     * The horizontal limit the framework passes in is ignored, and the precomputed one is used
     * instead.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, mMaxXOverscrollDistance,
                maxOverScrollY, isTouchEvent);
    }
}
