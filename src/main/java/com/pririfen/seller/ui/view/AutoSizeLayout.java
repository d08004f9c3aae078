/*
 * A FrameLayout that fits a fixed-aspect image area inside itself and can paint a rounded shadow
 * card as its background. After each layout or size change, it first computes symmetric padding
 * that letterboxes an imageWidth by imageHeight image into the space left by the configured
 * padding, storing the extra margin in insetX and insetY. It then builds a background bitmap whose
 * rounded rect is shrunk by those insets, looking it up first in the ImageLoader memory cache
 * under a key built from the size and shadow settings. All settings come from XML attributes; the
 * one-argument constructor leaves them at zero and false.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.pririfen.seller.R;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.dvdimageloader.ImageLoader;

import java.io.File;

public class AutoSizeLayout extends FrameLayout {

    //the resourcId of the background drawable
    private int backgroundResId = 0;

    //Content store margin
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;

    //the width and height of image inside this layout
    private int imageWidth = 0;
    private int imageHeight = 0;

    //if clip the inner rounded area out of the Background so only the shadow stays
    private boolean clipBackground = false;

    //the shadow properties
    private float cornerRadius;
    private float shadowRadius;
    private float shadowOffsetX;
    private float shadowOffsetY;
    private boolean hasShadow;
    private int shadowColor;
    private int fillColor;
    /**
     * Raw attribute value mapped to bitmapConfig in initAttributes; it also forms part of the
     * cache key.
     */
    private int bitmapConfigValue;
    /**
     * Assigned only when hasShadow is true, which is also the only case in which
     * setShadowBackground runs.
     */
    private Bitmap.Config bitmapConfig;

    /**
     * Extra horizontal and vertical margin, beyond the configured padding, added by letterboxing.
     * fitCardImageLayout sets them and the shadow bitmap shrinks the card by them. They keep their
     * previous values when no image size is set.
     */
    private int insetX, insetY;

    //this layout should set the width/height of immediately child views to match this layout
    private void fitCardImageLayout(int w, int h) {

        // Nothing is changed while the view has no layout params.
        if (getLayoutParams() == null)
            return;

        int newPaddingLeft = paddingLeft;
        int newPaddingTop = paddingTop;
        // A zero or negative size leaves the padding untouched.
        if (w > 0 && h > 0) {

            if (imageWidth > 0 && imageHeight > 0) {
                Log.d("AutoSizeLayout", "fitCardImageLayout1: w=" + w + "  h=" + h);
                int usefulWidth = w - paddingLeft - paddingRight;
                int usefulHeight = h - paddingTop - paddingBottom;

                // The larger ratio makes the whole image fit inside the usable area. Example: w
                // 300, h 200, padding 10 on all sides, image 400 by 200. The usable area is 280 by
                // 180, scale is max(1.43, 1.11) = 1.43, and the scaled image is 280.5 by 140.5.
                // That gives new padding left 10 and top 30, so insetX is 0 and insetY is 20.
                float scale = Math.max(((float) imageWidth) / usefulWidth, ((float) imageHeight) / usefulHeight);
                float scaldWidth = ((float) imageWidth) / scale + 0.5f;
                float scaldHeight = ((float) imageHeight) / scale + 0.5f;

                newPaddingLeft = (int) ((w - scaldWidth) / 2 + 0.5f);
                newPaddingTop = (int) ((h - scaldHeight) / 2 + 0.5f);

                insetX = newPaddingLeft - paddingLeft;
                insetY = newPaddingTop - paddingTop;
            }
            // Padding is applied when any side differs from the new values. Once all four
            // match, later layout passes skip the re-measure. Right and bottom reuse the left and
            // top values, so the result is symmetric.
            if (getPaddingLeft() != newPaddingLeft
                    || getPaddingTop() != newPaddingTop
                    || getPaddingRight() != newPaddingLeft
                    || getPaddingBottom() != newPaddingTop) {

                setPadding(newPaddingLeft, newPaddingTop, newPaddingLeft, newPaddingTop);

                //measure the immediately child view
                int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    View childView = getChildAt(i);
                    if (childView == null)
                        continue;

                    // Children get the full layout size as exact specs; measureChildWithMargins
                    // subtracts the new padding, so each child is sized to the letterboxed area.
                    int widthSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
                    int heightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);

                    measureChildWithMargins(childView, widthSpec, 0, heightSpec, 0);
                    // The layout pass that called this has already placed the children, so each
                    // one requests another layout to pick up its new size.
                    childView.invalidate();
                    childView.requestLayout();
                }
            }
        }
    }

    /**
     * Draws one rounded rect in fillColor, blurred by shadowRadius in shadowColor, on a new bitmap
     * of the given size. The rect is inset by shadowRadius plus insetX or insetY on each side, so
     * the blur fits inside the bitmap.
     */
    public static Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, int insetX, int insetY,
                                            float cornerRadius, float shadowRadius,
                                            float offsetX, float offsetY,
                                            int shadowColor, int fillColor,
                                            Bitmap.Config config) {

        Bitmap output = Bitmap.createBitmap(shadowWidth, shadowHeight, config);
        Canvas canvas = new Canvas(output);

        RectF shadowRect = new RectF(
                insetX + shadowRadius,
                insetY + shadowRadius,
                shadowWidth - shadowRadius - insetX,
                shadowHeight - shadowRadius - insetY);

        // An offset of either sign shrinks both opposite sides by its absolute value, so the rect
        // stays centered. Example: 200 by 100 with no inset and shadowRadius 8 gives (8, 8, 192,
        // 92); offsetY -4 makes it (8, 12, 192, 88).
        if (offsetY > 0) {
            shadowRect.top += offsetY;
            shadowRect.bottom -= offsetY;
        } else if (offsetY < 0) {
            shadowRect.top += Math.abs(offsetY);
            shadowRect.bottom -= Math.abs(offsetY);
        }

        if (offsetX > 0) {
            shadowRect.left += offsetX;
            shadowRect.right -= offsetX;
        } else if (offsetX < 0) {
            shadowRect.left += Math.abs(offsetX);
            shadowRect.right -= Math.abs(offsetX);
        }
        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(fillColor);
        shadowPaint.setStyle(Paint.Style.FILL);
        if (shadowRadius > 0) {
            // The shadow layer has zero dx and dy, so the blur spreads evenly around the rect.
            shadowPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        }
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);

        return output;
    }

    /**
     * Leaves every attribute at its default, so hasShadow is false and no background is drawn.
     */
    public AutoSizeLayout(Context context) {
        super(context);
    }

    public AutoSizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public AutoSizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoSizeLayout, 0, 0);
        if (a == null)
            return;

        backgroundResId = a.getResourceId(2, backgroundResId);

        // A uniform padding sets all four sides first; each per-side attribute read next overrides
        // it, because the current value serves as its default.
        int padding = a.getDimensionPixelSize(9, 0);
        if (padding != 0) {
            paddingLeft = padding;
            paddingTop = padding;
            paddingRight = padding;
            paddingBottom = padding;
        }

        paddingLeft = a.getDimensionPixelSize(11, paddingLeft);
        paddingTop = a.getDimensionPixelSize(13, paddingTop);
        paddingRight = a.getDimensionPixelSize(12, paddingRight);
        paddingBottom = a.getDimensionPixelSize(10, paddingBottom);

        imageWidth = a.getDimensionPixelSize(5, imageWidth);
        imageHeight = a.getDimensionPixelSize(4, imageHeight);
        clipBackground = a.getBoolean(1, clipBackground);

        shadowRadius = a.getDimension(15, 0);
        cornerRadius = a.getDimension(3, 0);
        // A corner radius alone also turns the background on, drawn without blur.
        hasShadow = (shadowRadius > 0) || (cornerRadius > 0);
        if (hasShadow) {
            shadowOffsetX = a.getDimension(6, 0);
            shadowOffsetY = a.getDimension(7, 0);
            shadowColor = a.getColor(14, getResources().getColor(R.color.as_default_shadow_color));
            fillColor = a.getColor(8, getResources().getColor(R.color.as_default_fill_color));
            bitmapConfigValue = a.getInt(0, 1);
            switch (bitmapConfigValue) {
                case 0:
                    bitmapConfig = Bitmap.Config.ALPHA_8;
                    break;
                case 1:
                    bitmapConfig = Bitmap.Config.ARGB_8888;
                    break;
                case 2:
                    bitmapConfig = Bitmap.Config.ARGB_4444;
                    break;
                case 3:
                    bitmapConfig = Bitmap.Config.RGB_565;
                    break;
            }
        }

        a.recycle();
    }

    /**
     * Only runs with a positive size and hasShadow set, and is skipped in the layout editor.
     */
    private void setShadowBackground(final int w, final int h) {

        if (isInEditMode() || !hasShadow)
            return;

        if (w > 0 && h > 0) {
            // The cache key joins the size and shadow settings with path separators between them.
            final String name = File.separator + w +
                    File.separator + h +
                    File.separator + cornerRadius +
                    File.separator + shadowRadius +
                    File.separator + shadowOffsetX +
                    File.separator + shadowOffsetY +
                    File.separator + shadowColor +
                    File.separator + fillColor +
                    File.separator + bitmapConfigValue +
                    File.separator + clipBackground;
            if (DVDDebugToggle.DEBUGD)
                Log.d("AutoSizeLayout", "setBackground: name=" + name);
            // A cached bitmap is reused as it is; only on a miss is a new one drawn, and always
            // with zero offsets.
            Bitmap bgBitmap = (Bitmap) ImageLoader.getMemoryCache().get(name);
            if (bgBitmap == null) {
                Bitmap output = createShadowBitmap(w, h, insetX, insetY, cornerRadius,
                        shadowRadius, 0, 0,
                        shadowColor, fillColor, bitmapConfig);
                if (clipBackground) {
                    RectF clipRect = new RectF(
                            shadowRadius + insetX,
                            shadowRadius + insetY,
                            w - shadowRadius - insetX,
                            h - shadowRadius - insetY);

                    // The copy starts fully transparent; the DIFFERENCE clip then lets the shadow
                    // bitmap through only outside the inner rounded rect.
                    Bitmap clipOutput = Bitmap.createBitmap(w, h, bitmapConfig);
                    Canvas clipCanvas = new Canvas(clipOutput);
                    Paint clipPaint = new Paint();
                    clipPaint.setAntiAlias(true);
                    clipCanvas.drawARGB(0, 0, 0, 0);

                    Path clipRectPath = new Path();
                    clipRectPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CCW);
                    // DIFFERENCE removes the inner rounded area, leaving only the shadow ring.
                    // This cut uses cornerRadius as its corner radius, matching the drawn rect.
                    clipCanvas.clipPath(clipRectPath, Region.Op.DIFFERENCE);
                    clipCanvas.drawBitmap(output, 0, 0, clipPaint);

                    bgBitmap = clipOutput;
                } else {

                    bgBitmap = output;
                }
            }

            Resources resources = getResources();
            // A new drawable wraps the bitmap on every call, cache hits included.
            final BitmapDrawable outDrawable = new android.graphics.drawable.BitmapDrawable(resources, bgBitmap);
            //noinspection deprecation
            if (Build.VERSION.SDK_INT <= 16) {
                setBackgroundDrawable(outDrawable);
            } else {
                setBackground(outDrawable);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, final int left, final int top, final int right, final int bottom) {
        // Children are placed first with the current padding; fitCardImageLayout then re-measures
        // them if that padding changes.
        super.onLayout(changed, left, top, right, bottom);

        int w = right - left;
        int h = bottom - top;

        // Order matters: fitCardImageLayout sets insetX and insetY, which the shadow bitmap then
        // uses.
        fitCardImageLayout(w, h);
        setShadowBackground(w, h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // onSizeChanged runs inside layout before onLayout, so both steps run twice when the size
        // changes. The padding comparison keeps the second run from re-measuring the children.
        fitCardImageLayout(w, h);
        setShadowBackground(w, h);
    }
}
