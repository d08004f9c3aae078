/*
 * BitmapDrawable that paints its bitmap through a BitmapShader, clipped to a circle or a rounded
 * rectangle, with an optional stroked border. draw uses the clipped path only when needsClip is
 * true and otherwise defers to BitmapDrawable. Each clipped draw recomputes the bounds and
 * matrices, and rebuilds the paths or the shader matrix only when the last* copies or the dirty
 * flags show that an input changed. The owning ImageView is held weakly and supplies its measured
 * size and scale type.
 */
package com.pririfen.dvdimageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class RoundedDrawable extends BitmapDrawable {
    /**
     * Weak, so the drawable does not keep its view alive.
     */
    private WeakReference<ImageView> viewRef;

    private boolean circle = false;
    private boolean hasRadius = false;
    /**
     * Eight values, an x and a y radius for each of the four corners, in the layout
     * Path.addRoundRect expects; setCornerRadius fills all of them with one value.
     */
    private final float[] cornerRadii = new float[8];
    private final float[] scaledRadii = new float[8];
    private final float[] borderRadii = new float[8];

    private final RectF bounds = new RectF();
    /**
     * The last* fields keep the previous draw's values so that changes can be detected.
     */
    private final RectF lastBounds = new RectF();

    private final RectF viewBounds = new RectF();
    private final RectF lastViewBounds = new RectF();

    private final RectF drawBounds = new RectF();

    private final RectF imageRect = new RectF();
    private final RectF lastImageRect = new RectF();

    private final RectF bitmapRect = new RectF();
    private final Matrix imageMatrix = new Matrix();
    private final Matrix lastImageMatrix = new Matrix();

    private final Matrix viewMatrix = new Matrix();
    private final Matrix lastViewMatrix = new Matrix();

    private final Matrix inverseMatrix = new Matrix();

    private final Matrix shaderMatrix = new Matrix();

    private float borderWidth = 0;
    private int borderColor = Color.TRANSPARENT;
    private float borderInset = 0;

    private final Path fillPath = new Path();
    private final Path borderPath = new Path();
    private boolean pathDirty = true;

    private WeakReference<Bitmap> bitmapRef;

    private final Paint bitmapPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean shaderDirty = true;
    /**
     * Ratio of drawable bounds to view size under CENTER_CROP; the corner radii are multiplied by
     * it so they come out at the configured size once the view scales the image.
     */
    private float scale;

    public RoundedDrawable(ImageView view, Bitmap bitmap) {
        this(view.getResources(), bitmap);
        setView(view);
    }

    public RoundedDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        bitmapPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    private static void checkArgument(boolean cond) {
        if (!cond) {
            throw new IllegalStateException();
        }
    }

    /**
     * Blends the specified color and alpha to return a new color.
     */
    private static int blendAlpha(int color, int alpha) {
        // Returns the color with its alpha scaled by alpha/255; alpha + (alpha >> 7) maps 0..255
        // to 0..256 so that >> 8 approximates dividing by 255. Example: color alpha 255 and alpha
        // 128 give 255 * 129 >> 8 = 128.
        if (alpha == 255) return color;
        if (alpha == 0) return (color & 0xFFFFFF);
        return (color & 0xFFFFFF) | (((color >>> 24) * (alpha + (alpha >> 7))) >> 8) << 24;
    }

    private void updateShader() {
        Bitmap bitmap = getBitmap();

        // A new shader is made only on the first draw or when the bitmap instance changes;
        // otherwise only its local matrix is updated, and only when marked dirty.
        boolean bitmapChanged = (bitmapRef==null || (bitmapRef!=null && bitmapRef.get()!=bitmap));

        if (bitmapChanged) {
            bitmapRef = new WeakReference<>(bitmap);
            bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            shaderDirty = true;
        }
        if (shaderDirty) {
            bitmapPaint.getShader().setLocalMatrix(shaderMatrix);
            shaderDirty = false;
        }
    }

    private void updatePath() {
        if (!pathDirty) return;

        borderPath.reset();
        // The border path runs half a stroke inside imageRect so that the whole stroke stays
        // within it; a width of 4 insets the path by 2. imageRect is restored afterwards because
        // updateMatrices compares it with lastImageRect.
        imageRect.inset(borderWidth / 2, borderWidth / 2);
        if (circle) {
            float radius = Math.min(imageRect.width(), imageRect.height()) / 2;
            borderPath.addCircle(imageRect.centerX(), imageRect.centerY(), radius, Path.Direction.CW);
        } else {
            for (int i = 0; i < scaledRadii.length; i++) {
                scaledRadii[i] = (cornerRadii[i] * scale);
            }
            for (int i = 0; i < borderRadii.length; i++) {
                // The border radii follow the stroke's centre line: a scaled radius of 10 with a
                // width of 4 gives 8.
                borderRadii[i] = (scaledRadii[i] + borderInset - borderWidth / 2);
            }
            borderPath.addRoundRect(imageRect, borderRadii, Path.Direction.CW);
        }
        imageRect.inset(-borderWidth / 2, -borderWidth / 2);

        fillPath.reset();
        // The fill path uses imageRect inset by borderInset, and the inset is undone two lines
        // later.
        imageRect.inset(borderInset, borderInset);
        if (circle) {
            float radius = Math.min(imageRect.width(), imageRect.height()) / 2;
            fillPath.addCircle(imageRect.centerX(), imageRect.centerY(), radius, Path.Direction.CW);
        } else {
            fillPath.addRoundRect(imageRect, scaledRadii, Path.Direction.CW);
        }
        imageRect.inset(-borderInset, -borderInset);
        fillPath.setFillType(Path.FillType.WINDING);
        pathDirty = false;
    }

    private void updateMatrices() {
        viewMatrix.reset();

        ImageView view = viewRef != null ? viewRef.get() : null;
        if (view != null) {
            viewBounds.set(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        } else {
            viewBounds.set(0, 0, 0, 0);
        }

        // Drawable bounds are set by the ImageView and can differ from the view size, which is why
        // both are tracked.
        bounds.set(getBounds());

        // 当bounds view变化时
        if (!viewBounds.equals(lastViewBounds) || !bounds.equals(lastBounds)) {
            pathDirty = true;
            lastViewBounds.set(viewBounds);
            lastBounds.set(bounds);

            scale = 1;
            if (view != null && (!viewBounds.isEmpty())) {
                if (view.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
                    float boundsWidth = bounds.width();
                    float boundsHeight = bounds.height();

                    float viewWidth = viewBounds.width();
                    float viewHeight = viewBounds.height();

                    float dx, dy;
                    // Example: bounds 200x100 and view 100x100 give 20000 > 10000, so scale = 1
                    // and dx = (200 - 100) / 2 = 50; imageRect becomes (50, 0, 150, 100), the part
                    // that is visible after cropping.
                    if (boundsWidth * viewHeight > viewWidth * boundsHeight) {
                        scale = boundsHeight / viewHeight;
                        dx = (boundsWidth - viewWidth * scale) * 0.5f;
                        dy = 0;
                    } else {
                        scale = boundsWidth / viewWidth;
                        dx = 0;
                        dy = (boundsHeight - viewHeight * scale) * 0.5f;
                    }

                    imageRect.set(dx, dy, boundsWidth - dx, boundsHeight - dy);
                } else {
                    imageRect.set(bounds);
                }
            } else {
                imageRect.set(bounds);
            }
        }

        // The matrix maps bitmap pixels onto the drawable bounds; with FILL a bitmap of another
        // size is stretched to fit.
        bitmapRect.set(0, 0, getBitmap().getWidth(), getBitmap().getHeight());

        drawBounds.set(this.bounds);
        imageMatrix.setRectToRect(bitmapRect, drawBounds, Matrix.ScaleToFit.FILL);

        if (!viewMatrix.equals(lastViewMatrix) || !imageMatrix.equals(lastImageMatrix)) {
            shaderDirty = true;
            viewMatrix.invert(inverseMatrix);

            shaderMatrix.set(viewMatrix);
            // The shader matrix is the view matrix followed by the image matrix.
            shaderMatrix.preConcat(imageMatrix);

            lastViewMatrix.set(viewMatrix);
            lastImageMatrix.set(imageMatrix);
        }

        // A changed visible rectangle also forces the paths to be rebuilt.
        if (!imageRect.equals(lastImageRect)) {
            pathDirty = true;
            lastImageRect.set(imageRect);
        }
    }

    public void setBorder(int color, float width) {
        // A redraw is requested only when the color or width really changes.
        if (borderColor != color || borderWidth != width) {
            borderColor = color;
            borderWidth = width;
            pathDirty = true;
            invalidateSelf();
        }
    }

    public void setCircle(boolean isCircle) {
        this.circle = isCircle;
        pathDirty = true;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn for a missing or recycled bitmap.
        if (getBitmap() == null || getBitmap().isRecycled()) {
            return;
        }
        // With no circle, radius or border, plain BitmapDrawable drawing is used.
        if (!needsClip()) {
            super.draw(canvas);
            return;
        }

        // Matrices come first because they set imageRect, scale and the dirty flags that
        // updatePath and updateShader read.
        updateMatrices();
        updatePath();

        updateShader();

        // Save and restore keep the concatenated matrix from leaking into the caller's canvas.
        int restoreCount = canvas.save();

        canvas.concat(inverseMatrix);

        canvas.drawPath(fillPath, bitmapPaint);

        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            // The border takes the drawable's alpha too, so fading the drawable fades its border.
            borderPaint.setColor(blendAlpha(borderColor, bitmapPaint.getAlpha()));
            canvas.drawPath(borderPath, borderPaint);
        }

        canvas.restoreToCount(restoreCount);
    }

    public void setView(ImageView view) {
        viewRef = null;
        if (view != null) {
            viewRef = new WeakReference<>(view);
        }
    }

    public void setCornerRadius(float radius) {
        // A negative radius throws IllegalStateException.
        checkArgument(radius >= 0);
        Arrays.fill(cornerRadii, radius);
        // A zero radius clears hasRadius, so without a circle or border the drawable is drawn
        // unclipped.
        hasRadius = (radius != 0);
        pathDirty = true;
        invalidateSelf();
    }

    boolean needsClip() {
        return circle || hasRadius
                || borderWidth > 0;
    }

    @Override
    public void setAlpha(int alpha) {
        // The alpha is stored in bitmapPaint for clipped drawing and passed to super for unclipped
        // drawing; an unchanged value does nothing.
        if (alpha != bitmapPaint.getAlpha()) {
            bitmapPaint.setAlpha(alpha);
            super.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter goes to bitmapPaint for the clipped path and to super for the unclipped path.
        bitmapPaint.setColorFilter(colorFilter);
        super.setColorFilter(colorFilter);
    }
}
