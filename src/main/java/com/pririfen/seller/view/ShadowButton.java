/*
 * Text view whose background is a bitmap, built for the current size, of a rounded rectangle with
 * an optional drop shadow. The rectangle is either filled with a color or has a background
 * drawable clipped into it. When a foreground drawable is set, a second bitmap of it replaces the
 * face while pressed or disabled through a StateListDrawable. Attributes are read once in the
 * constructor; both onLayout and onSizeChanged call updateBackground, which rebuilds only when the
 * size actually changes.
 */
package com.pririfen.seller.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.pririfen.seller.R;

/*
 * 动态绘制带阴影的圆角矩形按钮
 */
public class ShadowButton extends AppCompatTextView {


    /*
    * 宽度
    * */
    private int cachedWidth;

    /*
    * 高度
    * */
    private int cachedHeight;
    /*
    * 圆角半径
    * */
    private int cornerRadius;

    /*
    * 阴影半径
    * */
    private int shadowRadius;

    /*
    * 阴影x偏移
    * */
    private int shadowDx;

    /*
    * 阴影y偏移
    * */
    private int shadowDy;

    /*
    * 阴影颜色
    * */
    private int shadowColor = 0x66FF4469;

    /*
    * 填充颜色
    * */
    private int fillColor = 0xFFFA1862;

    /*
    * 背景drawable
    * */
    private Drawable backgroundDrawable;

    /*
    * 按下或不可用状态的drawable
    * */
    private Drawable foregroundDrawable;

    /*
    * Bitmap 像素格式
    * */
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;


    public ShadowButton(Context context) {
        this(context, null);
    }

    public ShadowButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the ShadowButton styleable attributes by index; missing dimensions default to 0 and
     * missing colors keep the field defaults, while missing drawables stay null, which turns off
     * the clipped background and the pressed overlay.
     */
    public ShadowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowButton);
        if (a == null) {
            return;
        }

        cornerRadius = a.getDimensionPixelSize(0, 0);
        shadowRadius = a.getDimensionPixelSize(7, 0);
        shadowDx = a.getDimensionPixelSize(2, 0);
        shadowDy = a.getDimensionPixelSize(3, 0);
        shadowColor = a.getColor(6, shadowColor);
        fillColor = a.getColor(4, fillColor);
        backgroundDrawable = a.getDrawable(5);
        foregroundDrawable = a.getDrawable(1);
        a.recycle();
    }

    /**
     * Draws onto a new width by height bitmap; the parameters shadow the fields with the same
     * names. With shadowRadius 0 no shadow layer is set, so only the filled rounded rectangle is
     * drawn.
     */
    public Bitmap createShadowBitmap(int width, int height, int cornerRadius, int shadowRadius, int dx, int dy, int shadowColor, int fillColor, Bitmap.Config config) {
        Bitmap b = Bitmap.createBitmap(width, height, config);
        Canvas c = new Canvas(b);

        Rect rect = computeRect(width, height, shadowRadius, dx, dy);

        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(fillColor);
        shadowPaint.setStyle(Paint.Style.FILL);
        if (shadowRadius > 0) {
            shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        }
        RectF rectF = new RectF(rect);
        Path path = new Path();
        path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
        // With a background drawable, the shadow pass is clipped to outside the rounded shape so
        // only the shadow shows, and the drawable is then clipped inside it to get rounded
        // corners.
        if (backgroundDrawable != null) {
            //rect区域不绘制，圆角效果
            c.save();
            c.clipPath(path, Region.Op.DIFFERENCE);
            //绘制阴影和填充色
            c.drawRoundRect(rectF, cornerRadius, cornerRadius, shadowPaint);
            // Restoring drops the DIFFERENCE clip so the next clip applies to the inside of the
            // shape alone.
            c.restore();

            //剪切rect区域，绘制背景图片
            c.clipPath(path);
            // Both bitmaps use the same rect, so the background and the overlay line up with the
            // shadowed shape.
            backgroundDrawable.setBounds(rect);
            backgroundDrawable.draw(c);
        } else {
            //绘制阴影和填充色
            c.drawRoundRect(rectF, cornerRadius, cornerRadius, shadowPaint);
        }
        return b;
    }

    /**
     * Returns null when no foreground drawable is set, which makes updateBackground use the plain
     * face.
     */
    private Bitmap drawOverlayBitmap(int width, int height, int shadowRadius, int dx, int dy, Bitmap.Config config) {
        if (foregroundDrawable != null) {
            Rect rect = computeRect(width, height, shadowRadius, dx, dy);
            foregroundDrawable.setBounds(rect);
            Bitmap b = Bitmap.createBitmap(width, height, config);
            Canvas c = new Canvas(b);
            foregroundDrawable.draw(c);
            return b;
        }
        return null;
    }

    /**
     * Insets the shape by the shadow radius and shifts it against the shadow offset so the offset,
     * blurred shadow stays inside the bitmap. Width 200, height 80, radius 10, dx 2, dy 4 gives
     * Rect(8, 6, 188, 66); the shadow then reaches 190 + 10 = 200 on the right.
     */
    private Rect computeRect(int width, int height, int shadowRadius, int dx, int dy) {
        return new Rect(shadowRadius - dx,
                shadowRadius - dy,
                width - shadowRadius - dx,
                height - shadowRadius - dy);
    }

    /**
     * Skips zero sizes and the size already cached, so the call from onLayout right after
     * onSizeChanged builds no second bitmap.
     */
    private void updateBackground(int width, int height) {
        if ((width != cachedWidth || height != cachedHeight) && width != 0 && height != 0) {
            cachedHeight = height;
            cachedWidth = width;
            Bitmap cache = createShadowBitmap(width, height, cornerRadius, shadowRadius, shadowDx, shadowDy, shadowColor, fillColor, bitmapConfig);
            Drawable face = new BitmapDrawable(getResources(), cache);

            Bitmap cacheF = drawOverlayBitmap(width, height, shadowRadius, shadowDx, shadowDy, bitmapConfig);
            if (cacheF != null) {
                //按压
                Drawable faceF = new BitmapDrawable(getResources(), cacheF);
                StateListDrawable stateListDrawable = new StateListDrawable();
                // StateListDrawable picks the first matching entry, so the overlay shows whenever
                // pressed or disabled, and the face only when enabled and not pressed.
                stateListDrawable.addState(new int[]{-android.R.attr.state_pressed, -android.R.attr.state_enabled}, faceF);
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_enabled}, faceF);
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, faceF);
                stateListDrawable.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_enabled}, face);
                setBackgroundDrawable(stateListDrawable);
            } else {
                setBackgroundDrawable(face);
            }
        }
    }

    /**
     * Layout bounds may be seen before onSizeChanged; the size cache keeps the two calls from
     * repeating work.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateBackground(right - left, bottom - top);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBackground(w,h);
    }
}
