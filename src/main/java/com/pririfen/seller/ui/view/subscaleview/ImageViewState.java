package com.pririfen.seller.ui.view.subscaleview;

import android.graphics.PointF;

import java.io.Serializable;

/**
 * Scale and centre (in image pixels) to show an image at; the orientation is in degrees.
 */
public class ImageViewState implements Serializable {

    private final float scale;
    private final float centerX;
    private final float centerY;

    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.centerX = center.x;
        this.centerY = center.y;
    }

    float getScale() {
        return scale;
    }

    PointF getCenter() {
        return new PointF(centerX, centerY);
    }
}
