/*
 * Replacement span that draws a fixed prefix string in front of the text it covers and reserves
 * room for both in its measured width.
 */
package com.pririfen.seller.util.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class PrefixReplacementSpan extends ReplacementSpan {
    private String prefix;
    private float gap;
    private float prefixWidth;

    public PrefixReplacementSpan(CharSequence prefix) {
        this.prefix = prefix.toString();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        String sub = text.subSequence(start, end).toString();
        canvas.drawText(prefix, gap + x, y, paint);
        // prefixWidth is filled in by getSize, so draw relies on measuring having run first.
        canvas.drawText(sub, prefixWidth + gap + gap + x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float funcResult = paint.measureText(text, start, end);
        prefixWidth = paint.measureText(prefix, 0, prefix.length());
        // Rounds half up, with gap added on each side of the prefix: a text width of 10.3 plus a
        // prefix of 6.4 gives (int)(16.7 + 0.5) = 17.
        return (int) (funcResult + gap + prefixWidth + gap + 0.5f);
    }
}
