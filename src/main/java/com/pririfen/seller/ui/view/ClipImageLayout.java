package com.pririfen.seller.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.pririfen.seller.ui.view.rectangle.AspectClipImageLayout;

/**
 * Crops a bitmap to a square, through a box 20dp in from each side.
 */
public class ClipImageLayout extends AspectClipImageLayout {

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
    }

    public Bitmap clip() {
        return getClippedBitmap();
    }
}
