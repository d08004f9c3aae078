/*
 * Pads itself by one and a half shadow radii on every side and fills the padded area with a white
 * rounded rectangle, whose shadow layer spreads into that padding; children are drawn on top of
 * the rectangle.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that draws a soft shadow around its content, inside a padding kept for it.
 */
public class ShadowLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
        int inset = (int) (radius * 1.5f);
        setPadding(inset, inset, inset, inset);
        // the shadow layer is drawn only in software
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // A FrameLayout skips onDraw by default; without this call neither the rectangle nor its
        // shadow appears.
        setWillNotDraw(false);
        paint.setColor(0xffffffff);
        // The shadow blurs over the radius and drops radius / 4 down: at density 2 that is 8px and
        // 2px, inside a 12px inset.
        paint.setShadowLayer(radius, 0, radius / 4, 0x33000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
