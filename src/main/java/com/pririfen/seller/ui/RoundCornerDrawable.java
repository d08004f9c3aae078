/*
 * Clips a bitmap into a rounded rectangle inset by a margin. When the bounds change, the shader's
 * matrix is recomputed so the bitmap fills the inset rectangle, either cropped around the centre
 * or stretched. draw only paints the prepared rectangle with the shader paint.
 */
package com.pririfen.seller.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap with rounded corners, inset by a margin, scaled to the bounds by center-crop or by
 * stretching (fitXY).
 */
public class RoundCornerDrawable extends Drawable {

    public enum Type {
        centerCrop, fitXY
    }

    private final Bitmap bitmap;
    private final float cornerRadius;
    private final int margin;
    private final Type type;
    /**
     * Anti-aliasing smooths the rounded edge, and bitmap filtering smooths the scaled image.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * This stays empty until onBoundsChange runs, so nothing is drawn before bounds are set.
     */
    private final RectF rect = new RectF();

    public RoundCornerDrawable(Bitmap bitmap, int cornerRadius, int margin, Type type) {
        this.bitmap = bitmap;
        this.cornerRadius = cornerRadius;
        this.margin = margin;
        this.type = type;
        // CLAMP repeats the edge pixels, but the matrix below always covers the whole rectangle,
        // so that repeat is not seen.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        rect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);
        float sx = rect.width() / bitmap.getWidth();
        float sy = rect.height() / bitmap.getHeight();
        Matrix matrix = new Matrix();
        if (type == Type.centerCrop) {
            // In centerCrop the larger factor wins. For 200x100 bounds with a margin of 10, the
            // rectangle is 180x80. A 90x80 bitmap gives sx 2 and sy 1, so the scale is 2 and the
            // image becomes 180x160.
            float scale = Math.max(sx, sy);
            matrix.setScale(scale, scale);
            // Continuing that example, the offset is x = 10 + (180-180)/2 = 10 and y = 10 +
            // (80-160)/2 = -30, so the overflow is cut equally from the top and bottom.
            matrix.postTranslate(margin + (rect.width() - bitmap.getWidth() * scale) / 2,
                    margin + (rect.height() - bitmap.getHeight() * scale) / 2);
        } else {
            // fitXY scales each axis on its own, so the aspect ratio can change. The same 90x80
            // bitmap becomes 180x80, placed at the margin.
            matrix.setScale(sx, sy);
            matrix.postTranslate(margin, margin);
        }
        paint.getShader().setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic size is the bitmap's own size, without the margin.
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The corners outside the rounded rectangle stay transparent, so the drawable reports
        // itself as translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
