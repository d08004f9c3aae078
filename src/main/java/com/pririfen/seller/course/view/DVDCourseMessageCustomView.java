/*
 * Draws a speech-bubble mask over its image. After the image is drawn, it fills everything outside
 * a rounded rectangle and a small left-pointing triangle with a color read from a string resource,
 * so the image shows only inside the bubble.
 */
package com.pririfen.seller.course.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.seller.R;

/**
 * 自定义的三角形气泡
 */

public class DVDCourseMessageCustomView extends ImageView {
    public DVDCourseMessageCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DVDCourseMessageCustomView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //定义画笔
        Paint myPaint = new Paint();
        myPaint.setColor(Color.parseColor(ResourceUtils.getString(R.string.course_message_back)));
        //创建一条路径
        Path myPath = new Path();
        //获取高度
        int height = canvas.getHeight();
        //获取宽度
        int width = canvas.getWidth();
        //移动到指定点
        myPath.moveTo(0, height / 20);
        //绘制线段
        myPath.lineTo(width / 10, height / 16);
        myPath.lineTo(width / 10, height / 7);
        //回到开始点
        myPath.close();
        //设置镂空区域
        myPath.setFillType(Path.FillType.INVERSE_WINDING);
        //设置绘制的圆角矩形区域
        RectF oval = new RectF(width / 10, 0, width, height);
        //绘制圆角图形
        myPath.addRoundRect(oval, 20, 20, Path.Direction.CW);
        canvas.drawPath(myPath, myPaint);
        setMaxHeight(300);
        setMaxWidth(300);
        setMinimumHeight(100);
        setMinimumWidth(100);
        setAdjustViewBounds(true);
    }
}
