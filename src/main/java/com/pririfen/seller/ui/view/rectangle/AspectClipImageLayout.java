/*
 * Stacks two full-size children, the zoomable image first and the frame on top, so the frame's
 * dimming covers the image. Each setter passes the same value to both children, so the drawn box
 * and the cropped box agree. setBitmap and getClippedBitmap go only to the image view, which does
 * the crop.
 */
package com.pririfen.seller.ui.view.rectangle;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pririfen.seller.ui.view.ClipCoverBorderView;

/**
 * Crops a bitmap through a box of a given aspect ratio: the zoomable image under a frame that
 * shows the box. Settings go to both.
 */
public class AspectClipImageLayout extends RelativeLayout {

    private final AspectClipZoomImageView zoomImageView;
    private final ClipCoverBorderView borderView;

    public AspectClipImageLayout(Context context) {
        this(context, null);
    }

    public AspectClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoomImageView = new AspectClipZoomImageView(context);
        borderView = new ClipCoverBorderView(context);
        // One params object serves both children, each matching the layout's full size.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(zoomImageView, lp);
        addView(borderView, lp);
    }

    /**
     * Aspect is box width over height, as the frame computes it: 2 makes the box twice as wide as
     * high.
     */
    public void setAspect(float aspect) {
        zoomImageView.setAspect(aspect);
        borderView.setAspect(aspect);
    }

    public void setClipLocationType(int clipLocationType) {
        zoomImageView.setClipLocationType(clipLocationType);
        borderView.setClipLocationType(clipLocationType);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        zoomImageView.setHorizontalPadding(horizontalPadding);
        borderView.setHorizontalPadding(horizontalPadding);
    }

    public void setBitmap(Bitmap bitmap) {
        zoomImageView.setImageBitmap(bitmap);
    }

    public Bitmap getClippedBitmap() {
        return zoomImageView.cropBitmap();
    }
}
