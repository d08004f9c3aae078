/*
 * Wraps one bitmap. The factory rejects null with a NullPointerException, so getBitmap, which only
 * this package can call, never returns null.
 */
package com.pririfen.seller.ui.view.subscaleview;

import android.graphics.Bitmap;

/**
 * The image a SubsamplingScaleImageView shows.
 */
public final class ImageSource {

    private final Bitmap bitmap;

    private ImageSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static ImageSource bitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new NullPointerException("Bitmap must not be null");
        }
        return new ImageSource(bitmap);
    }

    Bitmap getBitmap() {
        return bitmap;
    }
}
