/*
 * Builds rounded-rectangle ShapeDrawables in one fill color, either solid or as an outline whose
 * thickness is the stroke width.
 */
package com.pririfen.seller.util;

import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.Nullable;

public class DrawableHelper {

    @Nullable
    public static Drawable getRoundRectDrable(
            int rad_left,
            int rad_right,
            int strok_px,
            int color) {
        // The eight radii are x,y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so rad_left rounds both left corners and rad_right both right ones. With
        // strok_px above 0, an inner rectangle inset by strok_px on every side is cut out, leaving
        // a ring of that width. For example, rad_left 10, rad_right 0 and strok_px 2 give a
        // 2-pixel outline rounded only on the left.
        float[] mOutR = new float[]{rad_left, rad_left,
                rad_right, rad_right, rad_right, rad_right, rad_left, rad_left};
        RoundRectShape mRoundRectShape;
        if (strok_px > 0) {
            RectF mInsets = new RectF(strok_px, strok_px,
                    strok_px, strok_px);
            mRoundRectShape = new RoundRectShape(mOutR,
                    mInsets, mOutR);
        } else {
            mRoundRectShape = new RoundRectShape(mOutR,
                    null, mOutR);
        }
        ShapeDrawable mShapeDrawable = new ShapeDrawable(
                mRoundRectShape);
        mShapeDrawable.getPaint().setColor(color);
        mShapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        return mShapeDrawable;
    }

}
