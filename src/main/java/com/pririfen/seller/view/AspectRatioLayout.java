/*
 * A RelativeLayout whose measured size is shaped by a stored aspect ratio. The ratio comes from
 * the first AspectRatioLayout styleable attribute, 0 when absent, or from setAspectRatio. On every
 * measure pass AspectRatioHelper rewrites the incoming width and height specs using that ratio,
 * the layout params and the padding, and RelativeLayout then measures with the rewritten specs.
 */
package com.pririfen.seller.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pririfen.seller.R;

/**
 * 比例布局，按设定的宽高比调整测量尺寸。
 */
public class AspectRatioLayout extends RelativeLayout {

    /**
     * Reused across measure passes so onMeasure allocates nothing; it carries the specs into the
     * helper and brings the rewritten specs back out.
     */
    private AspectRatioHelper.MeasureSpecs measurement = new AspectRatioHelper.MeasureSpecs();

    private float aspectRatio;

    public AspectRatioLayout(final Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(final int widthSpec, final int heightSpec) {
        measurement.widthSpec  = widthSpec;
        measurement.heightSpec = heightSpec;
        final int horizontalPadding = getPaddingLeft() + getPaddingRight();
        final int verticalPadding   = getPaddingTop() + getPaddingBottom();
        AspectRatioHelper.applyAspectRatio(measurement, aspectRatio, getLayoutParams(), horizontalPadding, verticalPadding);
        super.onMeasure(measurement.widthSpec, measurement.heightSpec);
    }

    /**
     * Only stores the value, which the next measure pass uses.
     */
    public void setAspectRatio(final float width) {
        this.aspectRatio = width;
    }

    public AspectRatioLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null){
            TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.AspectRatioLayout);
            if (array != null){
                this.aspectRatio = array.getFloat(0,0);
                array.recycle();
            }
        }
    }
}
