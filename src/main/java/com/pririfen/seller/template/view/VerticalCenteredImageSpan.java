/*
 * Image span whose draw places the drawable by its alignment, centering it on the text line by
 * default, and whose reported width grows by an adjustable extra amount.
 */
package com.pririfen.seller.template.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * <设置span span图片位置垂直居中>
 * <p/>
 * 1.<可以设置span图片位置相对于字体baseline垂直居中>
 * 2.<可以设置span图片左右的间隙>
 */
public class VerticalCenteredImageSpan extends ImageSpan {

    private int extraWidth;

    public VerticalCenteredImageSpan(Drawable drawable) {
        // 3 matches neither ALIGN_BOTTOM nor ALIGN_BASELINE, so draw takes its centering branch.
        super(drawable, 3);
    }

    public void setExtraWidth(int width) {
        extraWidth = width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();

        int transY = 0;

        if (mVerticalAlignment == ALIGN_BOTTOM) {
            transY = bottom - drawable.getBounds().bottom;
        } else if (mVerticalAlignment == ALIGN_BASELINE) {
            transY = 0 - paint.getFontMetricsInt().descent;
        } else {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            // Midpoint between ascent and descent around baseline y: y=100, ascent=-40, descent=10
            // gives 85, and a drawable 30 high then gets transY 70.
            int centerY = (fmPaint.descent + y + y + fmPaint.ascent) / 2;
            transY = centerY - (drawable.getBounds().bottom / 2);
        }

        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The extra width falls after the image, since draw still starts at x.
        return super.getSize(paint, text, start, end, fm) + extraWidth;
    }
}
