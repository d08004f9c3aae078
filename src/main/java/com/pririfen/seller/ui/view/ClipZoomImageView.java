/*
 * Thin subclass that exposes AspectClipZoomImageView's cropBitmap under the name clip; the crop
 * and its box come from the parent class.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.pririfen.seller.ui.view.rectangle.AspectClipZoomImageView;

/**
 * Zoomable image cropped through a centred square box.
 */
public class ClipZoomImageView extends AspectClipZoomImageView {

    public ClipZoomImageView(Context context) {
        super(context);
    }

    public Bitmap clip() {
        return cropBitmap();
    }
}
