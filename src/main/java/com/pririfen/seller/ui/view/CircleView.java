/*
 * Draws a status dot whose fill color follows one of three states (wait, history, now), framed by
 * an outer ring and, except in the history state, an inner ring. getSize derives the center and
 * radii from the current width, and onDraw recomputes them while center is still zero. setState
 * only stores the state, so callers use setStateAndFlush or flush to see it redrawn.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.pririfen.seller.log.BLog;

public class CircleView extends View {

    public static final int wait=0;
    public static final int history=1;
    public static final int now=2;
    private int mstate;
    private final int bgColor=0xff352e53;

    //历史点的颜色
    private int circleHistoryColor=0xffbdbcbc;
    //现在的点的颜色
    private int circleNowColor=0xffff9769;
    //等待的颜色
    private int circleWaitColor=0xffffe400;
    //中间圈圆环的颜色
    private int ringColor=0xff352e53;
    //画笔
    private final Paint paint;
    //内圆的半径
    private int circleRadio;
    //最外圈的半径
    private int outerRadio;
    //里面圈的半径
    private int innerRadio;
    //最外圈的圆环宽度
    private int outerRingWidth;
    //中间圈的圆环的宽度
    private int innerRingWidth;
    private int center;
    public CircleView(@NonNull Context context) {
        this(context, null);
    }


    public CircleView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // Both ring widths are 2dp converted to pixels; at density 2 this gives (int)(2*2+0.5) =
        // 4.
        outerRingWidth = dip2px(context, 2);
        innerRingWidth = dip2px(context, 2);
        setState(wait);
    }

    /**
     * 设置点的状态
     * @param state
     */
    public void setState(int state) {
        this.mstate = state;
    }

    /**
     * 设置状态并且重绘
     * @param state
     */
    public void setStateAndFlush(int state) {
        this.mstate = state;
        flush();
    }
    public void flush() {
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getWidth can still be zero here before the first layout, which is why onSizeChanged and
        // onDraw call getSize again.
        getSize();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        getSize();
    }

    /**
     * Example: width 100 with ring widths 4 gives center 50, outer and fill radius 46, and inner
     * ring radius 46-8 = 38. Only the width is used for both axes, so in a view taller than it is
     * wide the dot sits in the top square.
     */
    public void  getSize() {
        int width=getWidth();
        center=(width)/2;//中点的位置
        outerRadio=(width)/2-outerRingWidth;
        circleRadio=outerRadio;
        innerRadio=circleRadio-innerRingWidth*2;//半径
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        BLog.log("CircleView...onDraw");
        if (center<=0){
            getSize();
        }

        //绘制
        paint.setStyle(Paint.Style.FILL);
        // Any state value other than the three constants keeps the wait color.
        int circleColor=circleWaitColor;
        switch (mstate){
            case wait:
                circleColor=circleWaitColor;
                break;
            case history:
                circleColor=circleHistoryColor;
                break;
            case now:
                circleColor=circleNowColor;
                break;

        }
        paint.setColor(circleColor);
        canvas.drawCircle(center,center,circleRadio,paint);

        paint.setStyle(Paint.Style.STROKE);

        // The history state shows a plain dot with no inner ring.
        if (mstate!=history){
            paint.setColor(ringColor);
            paint.setStrokeWidth(innerRingWidth);
            canvas.drawCircle(center,center,innerRadio,paint);
        }

        // The outer ring is drawn last, over the edge of the filled circle; the stroke is centered
        // on outerRadio, so at width 4 it spans 2 px on either side.
        paint.setColor(bgColor);
        paint.setStrokeWidth(outerRingWidth);
        canvas.drawCircle(center,center,outerRadio,paint);

        super.onDraw(canvas);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        BLog.log("setVisibility:"+visibility);
    }

    public static int dip2px(@NonNull Context context, float value) {
        float scale=context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest, e.g. 2dp at density
        // 1.5 gives 3.5, stored as 3.
        return (int)(scale*value+0.5f);
    }

}
