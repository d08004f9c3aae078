/*
 * Shows a drawable through an image matrix that the user can pinch-zoom, double-tap zoom and drag,
 * while the image is kept covering a central area inset by horizontalPadding at the sides and
 * verticalPadding at top and bottom. On the first global layout that has a drawable, it fits the
 * image to that area, derives the min, mid and max zoom limits from the fit scale, and centres the
 * image. Every touch goes through onTouch, which offers it first to the double-tap detector, then
 * to the scale detector, and then handles dragging itself. Each change is posted onto drawMatrix,
 * pulled back into the area by fixTranslation, and pushed with setImageMatrix. A double-tap zoom
 * runs as ZoomAnimator steps posted every 16 ms, and isAnimating makes further double taps do
 * nothing until it lands.
 */
package com.pririfen.seller.ui.view.rectangle;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class RectangleClipZoomImageView extends ImageView implements
		ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
	private final static String TAG = RectangleClipZoomImageView.class.getSimpleName();
	/**
	 * Zoom limits; these defaults hold only until onGlobalLayout replaces them with 1x, 2x and 4x
	 * the fit scale.
	 */
	public float maxScale = 4.0f;
	private float midScale = 2.0f;

	private float minScale = 1.0f;

	private boolean isAnimating;

	/**
	 * Scratch array that getScale refills on each call, so reading the scale allocates nothing.
	 */
	private final float[] matrixValues = new float[9];

	private int touchSlop;
	private float lastFocusX;
	private float lastFocusY;
	private boolean isDragging;

	/**
	 * Pointer count of the previous touch event; when it changes, the drag anchor is reset so that
	 * adding or lifting a finger does not make the averaged focus point jump the image.
	 */
	private int lastPointerCount;

	private int horizontalPadding;
	private int verticalPadding;

	private ScaleGestureDetector scaleDetector = null;
	private GestureDetector gestureDetector;

	/**
	 * Makes the fit-and-centre setup in onGlobalLayout run once, on the first layout pass that has
	 * a drawable.
	 */
	private boolean needsInitialLayout = true;

	/**
	 * The only matrix that gestures post onto; it has to be passed to setImageMatrix after each
	 * change before the view draws with it.
	 */
	private final Matrix drawMatrix = new Matrix();

	public RectangleClipZoomImageView(Context context) {
		this(context, null);
	}

	public RectangleClipZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// MATRIX scale type makes the view draw with the image matrix exactly as given.
		setScaleType(ScaleType.MATRIX);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (isAnimating)
					return true;

				float x = e.getX();
				float y = e.getY();
				// Toggles between zoom levels: below midScale it zooms in to midScale around the
				// tap point, otherwise it zooms out to minScale. For example, with min 1.5 and mid
				// 3, a tap at scale 2 animates to 3, and a tap at 3 animates back to 1.5.
				if (getScale() < midScale) {
					postDelayed(new ZoomAnimator(midScale, x, y), 16);
					isAnimating = true;
				} else {
					postDelayed(new ZoomAnimator(minScale, x, y), 16);
					isAnimating = true;
				}
				return true;
			}
		});

		scaleDetector = new ScaleGestureDetector(context, this);
		setOnTouchListener(this);

	}

	/**
	 * On each axis where the drawn image is at least as large as the padded area (0.01 absorbs
	 * float error), shifts it so no gap shows inside the padding line; the right/bottom check runs
	 * second and wins over the left/top one. Example: width 1080, padding 40, image left edge at
	 * 60 gives deltaX = -20. Axes where the image is smaller are left unmoved.
	 */
	private void fixTranslation() {
		RectF rect = getMatrixRectF();
		int width = getWidth();
		int height = getHeight();
		Log.e(TAG, "rect.width() =  " + rect.width() + " , width - 2 * mHorizontalPadding =" + (width - 2 * horizontalPadding));
		float deltaX = 0;
		float deltaY = 0;

		if (rect.width() + 0.01 >= width - 2 * horizontalPadding) {
			if (rect.left > horizontalPadding) {
				deltaX = -rect.left + horizontalPadding;
			}

			if (rect.right < width - horizontalPadding) {
				deltaX = width - horizontalPadding - rect.right;
			}
		}
		if (rect.height() + 0.01 >= height - 2 * verticalPadding) {
			if (rect.top > verticalPadding) {
				deltaY = -rect.top + verticalPadding;
			}

			if (rect.bottom < height - verticalPadding) {
				deltaY = height - verticalPadding - rect.bottom;
			}
		}

		drawMatrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * Maps the drawable's intrinsic bounds through drawMatrix to get where it is drawn in view
	 * coordinates; with no drawable the rect stays empty.
	 */
	private RectF getMatrixRectF() {
		Matrix matrix = drawMatrix;

		RectF rect = new RectF();
		Drawable d = getDrawable();
		if (null != d) {
			rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			matrix.mapRect(rect);
		}
		return rect;
	}

	private boolean isBeyondSlop(float deltaX, float deltaY) {
		// Compares the Euclidean length of the movement with the system touch slop.
		return Math.sqrt((deltaX * deltaX) + (deltaY * deltaY)) >= touchSlop;
	}

	/**
	 * Reads only the X scale; every postScale here uses the same factor for X and Y, so it also
	 * stands for the Y scale.
	 */
	public final float getScale() {
		drawMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered here and removed on detach, so layout callbacks arrive only while the view is
		// attached.
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		if (needsInitialLayout) {
			Drawable drawable = getDrawable();
			if (drawable == null) {
				return;
			}

			// Makes the padded area as wide as the view minus both horizontal paddings and half as
			// tall, centred vertically. Example: a 1080x1920 view with padding 40 gives an area
			// height of 1000/2 = 500 and verticalPadding (1920-500)/2 = 710.
			verticalPadding = (getHeight() - ((getWidth() - 2 * horizontalPadding) / 2 )) / 2;

			int viewWidth = getWidth();
			int viewHeight = getHeight();
			int drawableWidth = drawable.getIntrinsicWidth();
			int drawableHeight = drawable.getIntrinsicHeight();

			// Starts at 1. If the image is smaller than the area on one side and larger on the
			// other, the smaller side is scaled up to match. If it is smaller on both sides, the
			// larger ratio is used so both sides fill the area. Example: 400x300 into 1000x500
			// gives ratios 2.5 and 1.67, so the scale is 2.5. An image larger on both sides keeps
			// scale 1.
			float scale = 1.0f;
			if (drawableWidth < getWidth() - 2 * horizontalPadding && drawableHeight > (getHeight() - 2 * verticalPadding)) {
				scale = ((getWidth() * 1.0f) - 2 * horizontalPadding) / drawableWidth;
			}
			if (drawableHeight < (getHeight() - 2 * verticalPadding) && drawableWidth > getWidth() - 2 * horizontalPadding) {
				scale = ((getHeight() * 1.0f) - 2 * verticalPadding) / drawableHeight;
			}
			if (drawableWidth < (getWidth() - 2 * horizontalPadding) && drawableHeight < (getHeight() - 2 * verticalPadding)) {
				scale = Math.max((getWidth() * 1.0f - 2 * horizontalPadding) / drawableWidth, (getHeight() * 1.0f - 2 * verticalPadding) / drawableHeight);
			}
			minScale = scale;
			midScale = 2 * scale;
			maxScale = 4 * scale;

			// Centres the unscaled image in the view first, so that scaling about the view centre
			// keeps it centred.
			int dx = (viewWidth - drawableWidth) / 2;
			int dy = (viewHeight - drawableHeight) / 2;

			drawMatrix.postTranslate(dx, dy);
			drawMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
			setImageMatrix(drawMatrix);
			needsInitialLayout = false;
		}
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scale = getScale();
		float scaleFactor = detector.getScaleFactor();

		if (getDrawable() == null) {
			return true;
		}

		// Applies only when the pinch moves toward a limit not yet reached, and clamps the factor
		// so the scale lands exactly on minScale or maxScale. Example: scale 3.8, max 4 and factor
		// 1.1 would give 4.18, so the factor becomes 4/3.8 ≈ 1.053.
		if ((scale < maxScale && scaleFactor > 1.0f) || (scale > minScale && scaleFactor < 1.0f)) {
			if (scaleFactor * scale < minScale) {
				scaleFactor = minScale / scale;
			}

			if (scaleFactor * scale > maxScale) {
				scaleFactor = maxScale / scale;
			}

			drawMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
			fixTranslation();
			setImageMatrix(drawMatrix);
		}
		return true;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// When the double-tap detector consumes the event, the scale detector and the drag logic
		// skip it.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}

		scaleDetector.onTouchEvent(event);

		float x = 0;
		float y = 0;
		// Uses the centroid of all pointers as the focus, so multi-finger drags pan by the average
		// movement.
		final int pointerCount = event.getPointerCount();
		for (int i = 0; i < pointerCount; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x = x / pointerCount;
		y = y / pointerCount;

		if (pointerCount != lastPointerCount) {
			isDragging = false;
			lastFocusX = x;
			lastFocusY = y;
		}
		lastPointerCount = pointerCount;

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float dx = x - lastFocusX;
			float dy = y - lastFocusY;

			// Dragging starts only once the movement from the anchor passes the touch slop, and it
			// stays on until the pointer count changes.
			if (!isDragging) {
				isDragging = isBeyondSlop(dx, dy);
			}

			if (isDragging && getDrawable() != null) {
				RectF rect = getMatrixRectF();
				// An axis where the image fits inside the padded area does not pan.
				if (rect.width() <= getWidth() - 2 * horizontalPadding) {
					dx = 0;
				}

				if (rect.height() <= getHeight() - 2 * verticalPadding) {
					dy = 0;
				}

				drawMatrix.postTranslate(dx, dy);
				fixTranslation();
				setImageMatrix(drawMatrix);
			}

			// The anchor moves on every move event, so dx and dy are per-event deltas.
			lastFocusX = x;
			lastFocusY = y;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Resetting to 0 makes the next gesture's first event count as a pointer change, which
			// re-anchors it.
			lastPointerCount = 0;
			break;
		}

		return true;
	}

	/**
	 * The initial fit and verticalPadding use this value only if it is set before the first global
	 * layout that has a drawable; drags and zooms read it at once.
	 */
	public void setHorizontalPadding (int horizontalPadding) {
		this.horizontalPadding = horizontalPadding;
	}

	/**
	 * Multiplies the scale by 1.07 or 0.93 every 16 ms toward the target, then corrects by
	 * targetScale/currentScale. Example: from 1.0 to 2.0, 1.07^11 ≈ 2.105 passes the target, so
	 * the last step scales by about 0.95.
	 */
	private class ZoomAnimator implements Runnable {

		private float targetScale;
		private float scaleStep;
		private float focusX;
		private float focusY;

		public ZoomAnimator(float targetScale, float focusX, float focusY) {

			this.targetScale = targetScale;
			this.focusX = focusX;
			this.focusY = focusY;

			// The direction is fixed once, from the scale at construction time.
			if (getScale() < targetScale) {
				scaleStep = 1.07f;
			} else {
				scaleStep = 0.93f;
			}
		}

		@Override
		public void run() {
			drawMatrix.postScale(scaleStep, scaleStep, focusX, focusY);
			fixTranslation();
			setImageMatrix(drawMatrix);
			final float currentScale = getScale();
			// Keeps stepping while the scale has not yet reached or passed the target in the
			// chosen direction.
			if (scaleStep > 1f && currentScale < targetScale || scaleStep < 1f && targetScale < currentScale) {
				postDelayed(this, 16);
			} else {
				float deltaScale = targetScale / currentScale;
				drawMatrix.postScale(deltaScale, deltaScale, focusX, focusY);
				fixTranslation();
				setImageMatrix(drawMatrix);
				isAnimating = false;
			}
		}
	}
}
