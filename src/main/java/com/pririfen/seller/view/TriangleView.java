/*
 * Image view that draws a filled triangle over its content on each onDraw: apex at one third of
 * the height and base along the bottom edge across the full width. setColor changes the paint and
 * redraws; canvas rotation pivots on the center of the largest square in the bottom-right corner.
 */
package com.pririfen.seller.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TriangleView extends ImageView {
    private Paint paint;
    private float viewWidth;
    private float viewHeight;
    private float rotation;

    public TriangleView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        initPaint();
    }

    /**
     * Paint's default FILL style makes the triangle a solid shape; the path is closed implicitly
     * when filled.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFFF1F1F1);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3);
    }

    public TriangleView setColor(int color) {
        paint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTriangle(canvas);
    }

    /**
     * Reads the size on every draw, so the triangle follows the current width and height without
     * its own measure or resize handling.
     */
    private void drawTriangle(Canvas canvas) {
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Square of side equal to the smaller dimension, moved to the bottom-right corner; a 30 by
        // 20 view gives square (10, 0)-(30, 20) and pivot (20, 10).
        float dia = viewWidth > viewHeight ? viewHeight : viewWidth;
        RectF rectF = new RectF(0, 0, dia, dia);
        rectF.offsetTo(viewWidth - dia, viewHeight - dia);

        Path path = new Path();
        // Apex x is the view's horizontal center, above the middle of the full-width base.
        path.moveTo(viewWidth / 2, viewHeight / 3);// 此点为多边形的起点
        // The base lies 2 px below the bottom edge, so the filled shape reaches the view's bottom;
        // a 30 by 20 view gives apex (15, 6.67) and base from (0, 22) to (30, 22).
        path.lineTo(0, viewHeight + 2);
        path.lineTo(viewWidth, viewHeight + 2);
        canvas.save();
        // save and restore keep the rotation from affecting anything drawn later on this canvas.
        canvas.rotate(rotation, rectF.left + rectF.width()/2, rectF.top+rectF.height()/2);
        canvas.drawPath(path, paint);
        canvas.restore();
    }
}
