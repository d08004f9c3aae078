package com.pririfen.seller.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Frame of a crop box laid over the image being cropped: the box is centred, inset by the
 * horizontal padding, as high as its width over the aspect ratio (raised 50dp for location type
 * 1), and everything around it is dimmed.
 */
public class ClipCoverBorderView extends View {

    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int horizontalPadding;
    private float aspect = 1.0f;
    private int clipLocationType;

    public ClipCoverBorderView(Context context) {
        super(context);
        maskPaint.setColor(0xaa000000);
        borderPaint.setColor(0xffffffff);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        invalidate();
    }

    public void setAspect(float aspect) {
        this.aspect = aspect;
        invalidate();
    }

    public void setClipLocationType(int clipLocationType) {
        this.clipLocationType = clipLocationType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int boxHeight = (int) ((width - horizontalPadding * 2) / aspect);
        int top = (height - boxHeight) / 2;
        if (clipLocationType == 1) {
            top -= (int) (50 * getResources().getDisplayMetrics().density);
        }
        int bottom = top + boxHeight;
        canvas.drawRect(0, 0, width, top, maskPaint);
        canvas.drawRect(0, bottom, width, height, maskPaint);
        canvas.drawRect(0, top, horizontalPadding, bottom, maskPaint);
        canvas.drawRect(width - horizontalPadding, top, width, bottom, maskPaint);
        canvas.drawRect(horizontalPadding, top, width - horizontalPadding, bottom, borderPaint);
    }
}
