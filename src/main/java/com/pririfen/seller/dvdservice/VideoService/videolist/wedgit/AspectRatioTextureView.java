/*
 * Sizes a TextureView to a set aspect ratio: onMeasure measures normally, then fits the ratio
 * inside or stretches it over that box according to resizeMode, and remeasures with exact sizes.
 * The setters request a layout only when a value changes.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

public class AspectRatioTextureView extends TextureView {

    private float aspectRatio;
    private int resizeMode;

    public AspectRatioTextureView(Context context) {
        super(context);
    }

    public AspectRatioTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // aspectRatio starts at 0, so until a positive ratio is set the first measurement stands.
        if (aspectRatio <= 0)
            return;

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        float viewRatio = (float) width / (float) height;

        switch (resizeMode) {
            // Mode 1 fits inside: with 1080 by 1920 and ratio 16/9, 1.78 beats 0.5625, so height
            // becomes 1080 / 1.78, truncated to 607.
            case 1:
                if (aspectRatio > viewRatio) {
                    height = (int) ((float) width / aspectRatio);
                } else {
                    width = (int) ((float) height * aspectRatio);
                }
                break;

            // Mode 2 covers: with the same numbers width becomes 1920 * 1.78, truncated to 3413,
            // wider than the measured width.
            case 2:
                if (aspectRatio > viewRatio) {
                    width = (int) ((float) height * aspectRatio);
                } else {
                    height = (int) ((float) width / aspectRatio);
                }
                break;
            default:

        }

        // Exact specs make the computed sizes the final measured dimensions; any other mode passes
        // the first measurement through unchanged.
        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        );
    }

    public void setAspectRatio(float ratio) {
        if (this.aspectRatio != ratio) {
            this.aspectRatio = ratio;
            requestLayout();
        }
    }

    public void setResizeMode(int shape) {
        if (this.resizeMode != shape) {
            this.resizeMode = shape;
            requestLayout();
        }
    }
}
