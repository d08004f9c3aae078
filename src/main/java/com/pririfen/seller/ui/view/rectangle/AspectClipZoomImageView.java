/*
 * Lets the user pan and pinch-zoom an image behind a centred crop box, then cuts the box out as a
 * bitmap. Every change goes into zoomMatrix and is then pushed to the view with setImageMatrix.
 * The first global layout that has a drawable fits the image and sets the zoom limits. Touch moves
 * pan the image, ScaleGestureDetector zooms it, and a double tap runs ZoomAnimator frame by frame;
 * all three end with constrainTranslation, which keeps the image covering the crop box. setAspect,
 * setHorizontalPadding and setClipLocationType must be called before that first layout, because
 * the vertical padding is derived from them only once.
 */
package com.pririfen.seller.ui.view.rectangle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.pririfen.common.dvdutils.ScreenUtils;

/**
 * 任意宽高比的剪裁imageview
 */
public class AspectClipZoomImageView extends AppCompatImageView
        implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Upper zoom limit; it is reset to four times minScale by the initial fit.
     */
    public float maxScale = 4.0f;
    private float doubleTapScale = 2.0f;
    /**
     * Reusable buffer so getScale does not allocate on each touch event.
     */
    private final float[] matrixValues = new float[9];
    private final Matrix zoomMatrix = new Matrix();
    private float minScale = 0.3f;
    /**
     * Cleared after the first layout that has a drawable, so the fit and the limit values are
     * computed only once.
     */
    private boolean needsInitialFit = true;
    /**
     * 缩放手势检测
     */
    private ScaleGestureDetector scaleDetector = null;
    /**
     * 剪切框水平内边距
     */
    private int horizontalPadding;
    /**
     * Not set from outside; onGlobalLayout derives it from the view height, width,
     * horizontalPadding and aspect.
     */
    private int verticalPadding;
    /**
     * 剪裁比例
     */
    private float aspect = 1.0f;
    /**
     * 剪裁框位置类型
     */
    private int clipLocationType = 0;
    private GestureDetector gestureDetector;
    /**
     * 是否正在进行双击缩放动画
     */
    private boolean animating;
    private int touchSlop;
    private float lastFocusX;
    private float lastFocusY;
    private boolean moved;
    /**
     * Pointer count of the previous event; a change resets the pan baseline, so adding or lifting
     * a finger does not make the image jump.
     */
    private int lastPointerCount;

    public AspectClipZoomImageView(Context context) {
        this(context, null);
    }

    /**
     * 获取图像坐标系的矩形
     */
    private RectF getMatrixRectF() {
        // Maps the drawable's intrinsic bounds through the zoom matrix to get where the image lies
        // on screen; without a drawable the rectangle stays empty.
        Matrix matrix = zoomMatrix;
        RectF rect = new RectF();
        Drawable drawable = getDrawable();
        if (null != drawable) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    /**
     * 限制坐标，达到剪切效果
     */
    private void constrainTranslation() {
        // An axis is clamped only when the image is at least as large as the crop box on that
        // axis; the 0.01 absorbs float rounding at the minimum size. Example: view width 1080,
        // padding 40, image left edge at 100, which gives deltaX = -60 and moves the left edge
        // back to 40.
        RectF rect = getMatrixRectF();

        // 偏移量
        float deltaX = 0;
        float deltaY = 0;

        // 当前控件尺寸
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // 只要当图片的宽超过了裁剪框的宽，
        // 那么就需要限制左右滑动的最大距离
        if (rect.width() + 0.01 >= viewWidth - horizontalPadding * 2) {
            // 左边情况
            if (rect.left > horizontalPadding) {
                deltaX = -rect.left + horizontalPadding;
            }
            // 右边情况
            if (rect.right < viewWidth - horizontalPadding) {
                deltaX = viewWidth - horizontalPadding - rect.right;
            }
        }
        // 只要当图片的高超过了裁剪框的高，
        // 那么就需要限制上下滑动的最大距离
        int clipShift = clipLocationType == 1 ? ScreenUtils.dpToPx(50) : 0;
        if (rect.height() + 0.01 >= viewHeight - verticalPadding * 2) {
            if (rect.top > verticalPadding - clipShift) {
                deltaY = -rect.top + verticalPadding - clipShift;
            }
            if (rect.bottom < (viewHeight - verticalPadding - clipShift)) {
                deltaY = (viewHeight - verticalPadding - clipShift) - rect.bottom;
            }
        }
        zoomMatrix.postTranslate(deltaX, deltaY);
    }

    private boolean exceedsTouchSlop(float dx, float dy) {
        // distance formula
        double distance = Math.sqrt(dx * dx + dy * dy);
        // Compares the Euclidean length of the move against the system touch slop, so small jitter
        // is not taken as a pan.
        return distance >= touchSlop;
    }

    public final float getScale() {
        zoomMatrix.getValues(matrixValues);
        // Reading only the X scale is enough because every postScale in this class uses the same
        // factor on both axes.
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * 进行裁剪操作
     *
     * @return 返回裁剪结束的图片
     */
    public Bitmap cropBitmap() {
        // 采用ARGB_8888模式
        Bitmap originalBitmap = Bitmap.createBitmap(this.getWidth(), this
                .getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(originalBitmap);
        this.draw(canvas);
        int cropWidth = this.getWidth() - horizontalPadding * 2;
        // Example: width 1080, padding 40, aspect 2 gives cropWidth 1000, cropHeight 500, and
        // offsetY (1920 - 500) / 2 = 710 in a view 1920 tall. The view must already be laid out,
        // because Bitmap.createBitmap rejects a zero width or height.
        int cropHeight = (int) (cropWidth / aspect);
        int offsetY = (this.getHeight() - cropHeight) / 2;
        Bitmap bitmap;
        if (clipLocationType == 1){//剪裁区域上移50dp
            bitmap = Bitmap.createBitmap(originalBitmap, horizontalPadding, offsetY -  ScreenUtils.dpToPx(50), cropWidth, cropHeight);
        }else {
            bitmap = Bitmap.createBitmap(originalBitmap, horizontalPadding, offsetY, cropWidth, cropHeight);
        }
        return bitmap;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added while attached and removed on detach, so the initial fit runs once
        // the view has a real size.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (needsInitialFit) {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return;
            }
            // 1080x1920 view, padding 40, aspect 2: (1920 - 1000 / 2) / 2 = 710.
            verticalPadding = (getHeight() - (int) ((getWidth() - horizontalPadding * 2) / aspect)) / 2;
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            // Center bitmap in view
            float scale;
            // The longer side of the image is fitted to 4/5 of the matching view side; square
            // images take the height branch. Example: a 2000x1000 image in a 1080-wide view gives
            // scale 1080 * 0.8 / 2000 = 0.432, so minScale is 0.432, doubleTapScale 0.864 and
            // maxScale 1.728.
            if (drawableWidth > drawableHeight) {
                scale = 1.0f * getWidth() * 4f / 5 / drawableWidth;
            } else {
                scale = 1.0f * getHeight() * 4f / 5 / drawableHeight;
            }
            minScale = scale;
            doubleTapScale = 2 * minScale;
            maxScale = 4 * minScale;
            // Translating first centres the unscaled image, and scaling about the view centre then
            // keeps it centred.
            int dx = (viewWidth - drawableWidth) / 2;
            int dy = (viewHeight - drawableHeight) / 2;
            zoomMatrix.postTranslate(dx, dy);
            zoomMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
            setImageMatrix(zoomMatrix);
            needsInitialFit = false;
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float scaleDelta = detector.getScaleFactor();
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return true;
        }
        // The factor reported by the detector is applied relative to the previous event. It is
        // used only when it moves the scale toward a limit that has not yet been reached.
        if ((scale < maxScale && scaleDelta > 1.0f)
                || (scale > minScale && scaleDelta < 1.0f)) {//滑动以缩放图片
            if (scaleDelta * scale < minScale) { // 缩小的比最小值更小
                // Clamps the step so it lands exactly on the limit. Example: scale 1.6, max 1.728,
                // factor 1.2 gives 1.92, so the factor becomes 1.728 / 1.6 = 1.08.
                scaleDelta = minScale / scale;
            }
            if (scaleDelta * scale > maxScale) { // 放大的比最大值更大
                scaleDelta = maxScale / scale;
            }
            zoomMatrix.postScale(scaleDelta, scaleDelta, detector.getFocusX(), detector.getFocusY());
            constrainTranslation();
            setImageMatrix(zoomMatrix);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A recognised double tap consumes the event, so it does not also feed the scale and pan
        // logic.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        //计算所有触点中心的坐标
        float focusX = 0, focusY = 0;
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            focusX += event.getX(i);
            focusY += event.getY(i);
        }
        focusX /= pointerCount;
        focusY /= pointerCount;

        // 判断触摸点数变化的情况并记录
        if (pointerCount != lastPointerCount) {
            moved = false;
            lastFocusX = focusX;
            lastFocusY = focusY;
        }
        lastPointerCount = pointerCount;
        float deltaX = 0, deltaY = 0;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // 计算偏移量
                deltaX = focusX - lastFocusX;
                deltaY = focusY - lastFocusY;
                // Once the slop is exceeded, moved stays true until the pointer count changes, so
                // later small steps are not filtered.
                if (moved == false) {
                    moved = exceedsTouchSlop(deltaX, deltaY);
                }
                if (moved) {
                    Drawable drawable = getDrawable();
                    if (null != drawable) {
                        // 得到缩放后的图片宽高,单位像素
                        RectF matrixRectF = getMatrixRectF();
                        // Panning is turned off on any axis where the image fits inside the crop
                        // box, leaving the image centred there.
                        if (matrixRectF.width() <= getWidth() - horizontalPadding * 2) {
                            deltaX = 0;
                        }
                        if (matrixRectF.height() <= getHeight() - verticalPadding * 2) {
                            deltaY = 0;
                        }
                        zoomMatrix.postTranslate(deltaX, deltaY);
                        constrainTranslation();
                        setImageMatrix(zoomMatrix);
                    }
                }
                lastFocusX = focusX;
                lastFocusY = focusY;
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Resetting the count makes the next touch differ from it, which resets the pan
                // baseline.
                lastPointerCount = 0;
                return true;
            default:
                break;
        }
        return true;
    }

    public void setAspect(float aspect) {
        this.aspect = aspect;
    }

    public void setClipLocationType(int clipLocationType) {
        this.clipLocationType = clipLocationType;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public AspectClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is required for setImageMatrix to control the drawing.
        setScaleType(ImageView.ScaleType.MATRIX);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (animating) {
                    return true;
                }
                float x = e.getX();
                float y = e.getY();

                // A double tap toggles between the doubled scale and the fitted minimum; a scale
                // at or above doubleTapScale zooms back out. The 16 ms delay is one frame at 60
                // fps.
                if (getScale() < doubleTapScale) {
                    postDelayed(new ZoomAnimator(doubleTapScale, x, y), 16);
                    animating = true;
                } else {
                    postDelayed(new ZoomAnimator(minScale, x, y), 16);
                    animating = true;
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, this);
        setOnTouchListener(this);
    }

    /**
     * Gradually zooms from one scale to another.
     */
    private class ZoomAnimator implements Runnable {
        /**
         * The scale we are animating to.
         */
        private float targetScale;
        /**
         * The x coordinate of the focal point.
         */
        private float focusX;
        /**
         * The y coordinate of the focal point.
         */
        private float focusY;
        /**
         * Should be greater than 1 if zooming in, or between 0 and 1 if zooming out.
         */
        private float stepFactor;

        public ZoomAnimator(float targetScale, float focusX, float focusY) {
            this.targetScale = targetScale;
            this.focusX = focusX;
            this.focusY = focusY;
            // Each frame scales by 7%. Example: from 0.432 to 0.864 needs 1.07 to the power n of
            // at least 2; 1.07^10 ≈ 1.967, so n = 11 frames.
            if (getScale() < targetScale) { // 小图时进行放大
                stepFactor = 1.07f;
            } else { // 大图时进行缩小
                stepFactor = 0.93f;
            }
        }

        @Override
        public void run() {

            zoomMatrix.postScale(stepFactor, stepFactor, focusX, focusY);
            // 保证图片边缘的剪切效果
            constrainTranslation();
            setImageMatrix(zoomMatrix);

            float currentScale = getScale();
            // The loop stops at the first frame that reaches or passes the target. For example,
            // after 11 steps the scale is about 0.909, so the final postScale shrinks it back to
            // exactly 0.864.
            if ((stepFactor > 1f && currentScale < targetScale)
                    || (stepFactor < 1f && targetScale < currentScale)) {
                // 表示还没缩放到预期的值，如果小于预期值，则继续进行放大，否则继续进行缩小
                postDelayed(this, 16);
            } else { // 达到预期值
                // 表示已经缩放到预期值了，
                // 如果超过预期的值就直接变成预期值
                float deltaScale = targetScale / currentScale;
                zoomMatrix.postScale(deltaScale, deltaScale, focusX, focusY);
                // 保证图片边缘的剪切效果
                constrainTranslation();
                setImageMatrix(zoomMatrix);
                animating = false;
            }
        }
    }
}
