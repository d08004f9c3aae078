package com.pririfen.seller.ui.view.rectangle;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;

/**
 * Crops a bitmap for an ID card photo, through a box twice as wide as high, 20dp in from each side.
 */
public class IdCardClipImageLayout extends AspectClipImageLayout {

    public IdCardClipImageLayout(Context context) {
        super(context);
        setAspect(2f);
        setHorizontalPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
    }

    public Bitmap clip() {
        return getClippedBitmap();
    }
}
