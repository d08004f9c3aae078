/*
 * Draws an inline image in text, by default centred vertically on the line's glyphs. The width it
 * reports is widened by an optional right padding, so the text that follows starts further right
 * while the image itself is still drawn at x.
 */
package com.pririfen.seller.template.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {
    public static final int ALIGN_CENTER = 3;
    private int paddingRight;
    public VerticalImageSpan(Drawable d) {
        super(d,ALIGN_CENTER);
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    /**
     * adds the right padding to the span width
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // Only the reported width grows: draw never reads paddingRight, so the padding becomes
        // empty space after the image.
        return super.getSize(paint, text, start, end, fm)+paddingRight;
    }
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        int transY;
        // The constructor always passes ALIGN_CENTER, so the first two branches run only if
        // mVerticalAlignment is changed elsewhere.
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY = 0 - paint.getFontMetricsInt().descent;
        } else if (mVerticalAlignment == ALIGN_BOTTOM) {
            transY = bottom - b.getBounds().bottom;
        } else {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // This is the midpoint of the glyph box minus half the drawable height. For example,
            // with y 100, ascent -40, descent 10 and a drawable bottom of 30: (110 + 60) / 2 - 15
            // = 70, so the image spans 70 to 100 and is centred on 85.
            transY = (y + fm.descent + y + fm.ascent) / 2
                    - b.getBounds().bottom / 2;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();

    }


}
