/*
 * Evaluates a cubic Bezier curve for PointF animations: the animator's start and end values are
 * the curve's endpoints, and the two points given to the constructor are the control points used
 * for every fraction.
 */
package com.pririfen.seller.video.animator;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 三阶贝塞尔曲线插值器
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {

    private PointF startPoint;
    private PointF endPoint;
    /**
     * 两个控制点
     */
    public BezierEvaluator(PointF startPointN, PointF endPointM){
        startPoint = startPointN;
        endPoint = endPointM;
    }

    @Override
    public PointF evaluate(float p, PointF pointO, PointF pointI) {
        // The four weights are (1-p)^3, 3(1-p)^2p, 3(1-p)p^2 and p^3; at p = 0.5 they are 0.125,
        // 0.375, 0.375 and 0.125.
        float oneDegree = 1 - p;
        PointF pointP = new PointF();

        pointP.x = oneDegree * oneDegree * oneDegree * (pointO.x)
                + 3 * oneDegree * oneDegree * p * (startPoint.x)
                + 3 * oneDegree * p * p * (endPoint.x)
                + p * p * p * (pointI.x);

        pointP.y = oneDegree * oneDegree * oneDegree * (pointO.y)
                + 3 * oneDegree * oneDegree * p * (startPoint.y)
                + 3 * oneDegree * p * p * (endPoint.y)
                + p * p * p * (pointI.y);
        return pointP;
    }
}
