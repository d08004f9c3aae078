/*
 * Gives the frame a rounded or bordered background built from its XML attributes, which are read
 * by position in the BnRoundLayout styleable array. A single BnShape becomes the background for a
 * plain layout. When the button flag is set, a second shape is built, and both are wrapped in a
 * StateListDrawable that switches on the pressed and selected states.
 */
package com.pririfen.seller.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pririfen.seller.R;

/**
 * 圆角fram或者带有边框的fram
 */
public class BnRoundLayout extends FrameLayout {


    /**
     * Code-only construction gets no custom background, because there are no attributes to read.
     */
    public BnRoundLayout(Context context) {
        super(context);
    }

    public BnRoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawable(context, attrs);
    }

    public BnRoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawable(context, attrs);
    }

    /**
     * With null attrs nothing is set and the framework's default background stays.
     */
    private void initDrawable(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BnRoundLayout);
            // makeRadius runs before setRoundRadius, so a positive uniform radius, say 8, replaces
            // the per-corner values, while a uniform value of 0 leaves the four corner radii in
            // effect.
            BnShape bnShape = new BnShape.Builder()
                    .setFillColor(ta.getColor(4, Color.WHITE))
                    .makeRadius(ta.getDimension(6, 0),
                            ta.getDimension(7, 0),
                            ta.getDimension(8, 0),
                            ta.getDimension(9, 0))
                    .makeStroke(ta.getColor(3, Color.WHITE), ta.getDimensionPixelSize(2, 0))
                    .setRoundRadius(ta.getDimension(5, 0))
                    .build();
            boolean isBtn = ta.getBoolean(0, false);
            boolean hasPressStatus = ta.getBoolean(1, true);
            if (!isBtn) {
                setBackgroundDrawable(bnShape);
            } else {
                BnShape.Builder btnSelctorBuilder = new BnShape.Builder();
                BnShape sbnShape = btnSelctorBuilder
                        .setFillColor(ta.getColor(11, Color.WHITE))
                        .makeRadius(ta.getDimension(14, 0),
                                ta.getDimension(15, 0),
                                ta.getDimension(16, 0),
                                ta.getDimension(17, 0))
                        .makeStroke(ta.getColor(12, Color.WHITE),
                                (int) ta.getDimension(10, 0))
                        .setRoundRadius(ta.getDimension(13, 0))
                        .build();
                StateListDrawable bcg = new StateListDrawable();
                // StateListDrawable uses the first entry that matches, so the normal shape shows
                // only when the view is neither pressed nor selected, and any other combination
                // shows the second shape.
                if (hasPressStatus) {
                    bcg.addState(new int[]{-android.R.attr.state_pressed, -android.R.attr.state_selected}, bnShape);
                    bcg.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_selected}, sbnShape);
                    bcg.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, sbnShape);
                    bcg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected}, sbnShape);
                } else {
                    // With press feedback turned off, only selection switches between the two
                    // shapes.
                    bcg.addState(new int[]{-android.R.attr.state_selected}, bnShape);
                    bcg.addState(new int[]{android.R.attr.state_selected}, sbnShape);
                }
                setBackgroundDrawable(bcg);
            }
            // The TypedArray is recycled only after every attribute has been read, since no value
            // can be read from it afterwards.
            ta.recycle();
        }
    }

}
