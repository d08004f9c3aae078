/*
 * A TextView that paints a filled circle, optionally outlined, behind its text, and measures its
 * height from the larger of the two incoming specs so the view tends toward a square. Colors,
 * stroke, a radius cap, a maximum text width and a fallback text come from XML attributes. When
 * measuring finds text other than the fallback wider than the maximum width, the text is replaced
 * by the fallback after that measure pass.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.log.DVDLog;

/**
 * 自适应圆形textView
 *
 */
public class AutoCircleTextView extends TextView {
    private boolean showStroke = true;
    private int circleBgColor = 0xFFFFFFFF;
    private int strokeColor = 0xFFE4E4E4;
    private Paint paint;
    private int strokeWidth =ScreenUtils.dpToPx(0.5f);
    /**
     * Zero means no cap; a positive value caps the circle radius in pixels.
     */
    private int radiusLimit;
    /**
     * Stays at -1 when the attribute is absent, which turns off the overflow check in onMeasure.
     */
    private float maxWidth;
    /**
     * Fallback text applied when the current text measures wider than maxWidth.
     */
    private String originalText;

    public AutoCircleTextView(Context context) {
        this(context, null);
    }

    public AutoCircleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AutoCircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoCircleTextView);
        if (array != null) {
            circleBgColor = array.getColor(0, circleBgColor);
            showStroke = array.getBoolean(3, true);
            strokeColor = array.getColor(4, strokeColor);
            radiusLimit = array.getInteger(1, 0);
            maxWidth = array.getDimension(5, -1);
            originalText = array.getString(2);
            array.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The circle fits the shorter side and is centered at (sphere/2, sphere/2), so on a
        // non-square view it sits in the top-left square. Example: a 100 by 80 view gives center
        // (40, 40) and radius 40, or 30 if radiusLimit is 30.
        int sphere = width < height ? width : height;
        float centerX = (float) sphere / 2;
        float radius = centerX;
        if (radiusLimit > 0 && radiusLimit < radius) {
            radius = (float) radiusLimit;
        }
        //draw bg
        paint.setColor(circleBgColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerX, radius, paint);
        //draw stroke
        if (showStroke) {
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            // Pulls the stroke inward by half its width, so the outer edge of the stroke lands on
            // the fill's edge.
            radius = radius - strokeWidth / 2;
            canvas.drawCircle(centerX, centerX, radius, paint);
        }
        // The text is drawn last so it lies on top of the circle.
        super.onDraw(canvas);
    }


    /**
     * Set during onMeasure and cleared as soon as the fallback text is applied.
     */
    private boolean textOverflow;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        DVDLog.logInfo("AutoCircleTextView..." + "width:" + width + "|height:" + height);
        int measureSpec = 0;
        //定位为圆的时候
        if (width > height) {
            measureSpec = widthMeasureSpec;
        } else {
            measureSpec = heightMeasureSpec;
        }
        CharSequence text = getText();
        // Text that already equals the fallback is never checked, so swapping the fallback in does
        // not trigger the check again.
        if (text != null && !text.toString().equals(originalText)) {
            float textLength = getPaint().measureText(text, 0, text.length());
            if (maxWidth > 0 && textLength > maxWidth) {
                textOverflow = true;
            }
        }
        super.onMeasure(widthMeasureSpec, measureSpec);
        if (textOverflow) {
            // The swap happens after super.onMeasure, so this pass's size was computed from the
            // overflowing text.
            setText(originalText);
            textOverflow = false;
        }
    }

    public void setCircleBg(int color) {
        circleBgColor = color;
    }

    public void setShowStroke(boolean show) {
        showStroke = show;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Runs for every setText, including the fallback swap, so link spans in any text stay
        // clickable.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
