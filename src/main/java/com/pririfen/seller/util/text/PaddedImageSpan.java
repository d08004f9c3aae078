/*
 * Image span that widens its slot by a fixed padding and places the drawable vertically by one of
 * three alignments. The drawable comes from the span itself and is held through a weak reference,
 * so it is fetched again after being collected. getSize reports the image width plus padding,
 * while draw translates only to x, so the padding ends up after the image.
 */
package com.pririfen.seller.util.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class PaddedImageSpan extends ImageSpan {
    //图片的弱引用缓存
    private WeakReference<Drawable> cachedDrawable;
    //图片与文字的间隔
    private int padding;

    private PaddedImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    /**
     * The private constructor makes this factory the only way to build the span, and it applies
     * the padding straight away.
     */
    public static PaddedImageSpan create(Drawable drawable, int padding, int verticalAlignment) {
        PaddedImageSpan paddedImageSpan = new PaddedImageSpan(drawable, verticalAlignment);
        paddedImageSpan.setPadding(padding);
        return paddedImageSpan;
    }

    //拿到缓存中的图片
    private Drawable getCachedDrawable() {
        Drawable cachedDrawable = null;
        if (this.cachedDrawable != null) {
            cachedDrawable = this.cachedDrawable.get();
        }
        // Refills the weak reference when it was never set or its drawable has been collected.
        if (cachedDrawable == null) {
            cachedDrawable = getDrawable();
            this.cachedDrawable = new WeakReference<>(cachedDrawable);
        }
        return cachedDrawable;
    }



    public void setPadding(int padding) {
        this.padding = padding;
    }

    //按对齐方式计算图片的纵向位置后绘制
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getCachedDrawable();
        canvas.save();
        int transY;
        if (mVerticalAlignment == ImageSpan.ALIGN_BASELINE) {
            //基线对齐:先减去图片高度,再减去字体的descent
            transY = bottom - drawable.getBounds().bottom;
            // Example: bottom 120 and a bounds bottom of 40 give 80 above; a descent of 8 then
            // makes transY 72.
            transY = transY - paint.getFontMetricsInt().descent;
        } else if (mVerticalAlignment == 2) {
            //居中对齐
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            // Centers the drawable on the midpoint between ascent and descent around baseline y:
            // with y 100, ascent -30, descent 8 and bounds bottom 20, transY is (108 + 70) / 2 -
            // 10 = 79.
            transY = (y
                    + fmPaint.descent + y
                    + fmPaint.ascent) / 2 - drawable.getBounds().bottom / 2;
        } else {
            //底部对齐
            transY = bottom - drawable.getBounds().bottom;
        }
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    //在默认宽度的基础上增加padding
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int defSize = super.getSize(paint, text, start, end, fm);
        int paddingSize = defSize + padding;
        return paddingSize;
    }
}
