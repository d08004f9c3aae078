/*
 * Keeps a scale and a translation that map bitmap pixels to view pixels; onDraw translates and
 * scales the canvas and draws the whole bitmap. Pinches and double taps go through zoomTo, drags
 * shift the translation, and each of these paths ends in fitBounds, which clamps the translation
 * and redraws. A state passed to setImage waits in pendingState until the view has a width, and
 * while it waits the view neither draws nor handles touches.
 */
package com.pririfen.seller.ui.view.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows a bitmap that can be zoomed by pinch and double tap between a minimum and a maximum scale
 * and panned while larger than the view. Taps and long presses reach the view's click listeners.
 */
public class SubsamplingScaleImageView extends View {

    /** Minimum scale types: fit inside the view, cover the view, or the scale set by setMinScale. */
    private static final int SCALE_TYPE_CENTER_INSIDE = 1;
    /**
     * Any other type value makes minScale() return the minScale field.
     */
    private static final int SCALE_TYPE_CENTER_CROP = 2;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;
    private Bitmap bitmap;
    private ImageViewState pendingState;
    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private float minScale = 1f;
    private float maxScale = 2f;
    private float doubleTapZoomScale = 1f;
    /**
     * 0 marks a new image with no scale chosen yet; applyPendingState then picks the minimum.
     */
    private float scale;
    /**
     * The translation is where the bitmap's top-left corner lands, in view pixels.
     */
    private float translateX;
    private float translateY;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector go on to receive the rest of the
                // gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles: below 90% of the double-tap scale it zooms in to that scale, otherwise
                // back to the minimum. With doubleTapZoomScale 1, a scale of 0.5 goes to 1 and a
                // scale of 0.95 goes back to the minimum.
                float target = scale < doubleTapZoomScale * 0.9f ? doubleTapZoomScale : minScale();
                zoomTo(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the old position minus the new one, so subtracting it moves the
                // image with the finger.
                translateX -= distanceX;
                translateY -= distanceY;
                fitBounds();
                return true;
            }
        });
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous event, so multiplying accumulates the
                // zoom around the pinch focus.
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setImage(ImageSource source, ImageViewState state) {
        bitmap = source.getBitmap();
        pendingState = state;
        // Resetting to 0 makes applyPendingState choose the minimum scale when no state is given.
        scale = 0;
        // Takes effect now if the view already has a width; otherwise onSizeChanged applies it
        // later.
        applyPendingState();
        invalidate();
    }

    public void setMinimumScaleType(int scaleType) {
        minimumScaleType = scaleType;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setDoubleTapZoomScale(float doubleTapZoomScale) {
        this.doubleTapZoomScale = doubleTapZoomScale;
    }

    private float minScale() {
        // Before layout or without a bitmap, falls back to the minScale field.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return minScale;
        }
        float scaleX = (float) getWidth() / bitmap.getWidth();
        float scaleY = (float) getHeight() / bitmap.getHeight();
        switch (minimumScaleType) {
            case SCALE_TYPE_CENTER_INSIDE:
                // Fit inside: a 1000x500 bitmap in a 500x500 view gives min(0.5, 1) = 0.5, leaving
                // space above and below.
                return Math.min(scaleX, scaleY);
            case SCALE_TYPE_CENTER_CROP:
                // Cover: the same case gives max(0.5, 1) = 1, cutting off the sides.
                return Math.max(scaleX, scaleY);
            default:
                return minScale;
        }
    }

    /** A state's scale and centre are applied once the view has a size. */
    private void applyPendingState() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        if (pendingState == null) {
            // Only a fresh image with scale 0 is reset, so a later size change keeps the current
            // zoom.
            if (scale == 0) {
                scale = minScale();
                fitBounds();
            }
            return;
        }
        // The saved scale is clamped to the current limits before use.
        scale = Math.max(minScale(), Math.min(maxScale, pendingState.getScale()));
        PointF center = pendingState.getCenter();
        // Puts the saved centre at the view centre: centre x 400 at scale 0.5 in a 600-wide view
        // gives 300 - 200 = 100.
        translateX = getWidth() / 2f - center.x * scale;
        translateY = getHeight() / 2f - center.y * scale;
        // Clearing it lets onDraw and onTouchEvent stop skipping.
        pendingState = null;
        fitBounds();
    }

    private void zoomTo(float newScale, float focusX, float focusY) {
        newScale = Math.max(minScale(), Math.min(maxScale, newScale));
        // Keeps the image point under the focus fixed: focus 100, translate 0, scale 1 to 2 gives
        // 100 - 100 * 2 = -100, and image x 100 still lands at -100 + 200 = 100.
        translateX = focusX - (focusX - translateX) * newScale / scale;
        translateY = focusY - (focusY - translateY) * newScale / scale;
        scale = newScale;
        fitBounds();
    }

    /** Centres an axis the image does not fill, otherwise keeps the view inside the image. */
    private void fitBounds() {
        if (bitmap == null) {
            return;
        }
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        // An image narrower than the view is centred; a wider one keeps translate between view
        // width minus image width and 0, so no empty edge shows. An 800px image in a 500px view
        // allows -300 to 0.
        translateX = width <= getWidth() ? (getWidth() - width) / 2 : Math.min(0, Math.max(getWidth() - width, translateX));
        translateY = height <= getHeight() ? (getHeight() - height) / 2 : Math.min(0, Math.max(getHeight() - height, translateY));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A pending state or a fresh image waits for a non-zero width; this applies it once the
        // size arrives.
        applyPendingState();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until an image is shown, touches get View's default handling.
        if (bitmap == null || pendingState != null) {
            return super.onTouchEvent(event);
        }
        scaleGestures.onTouchEvent(event);
        // Tap and drag detection skip events during a pinch, so a two-finger zoom is not also read
        // as a scroll.
        if (!scaleGestures.isInProgress()) {
            gestures.onTouchEvent(event);
        }
        // Once zoomed above the minimum, the parent is asked not to intercept, so drags pan the
        // image; at the minimum the parent may take them.
        if (getParent() != null && scale > minScale()) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || pendingState != null) {
            return;
        }
        canvas.save();
        // Translating before scaling keeps the translation in view pixels while the bitmap is
        // drawn in its own pixels.
        canvas.translate(translateX, translateY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }
}
