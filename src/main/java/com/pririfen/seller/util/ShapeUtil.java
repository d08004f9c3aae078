/*
 * Builds background drawables in code: rounded rectangles with optional stroke and fill sized in
 * dp, and a state list that switches between two drawables. An instance holds the Context used for
 * dp-to-pixel conversion, taken from the caller or from DVDActivityManager's current context.
 * convertRadios expands 1 to 8 dp values into the eight pixel radii that
 * GradientDrawable.setCornerRadii expects. Those go as x,y pairs for top-left, top-right,
 * bottom-right and bottom-left.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;
import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;

public class ShapeUtil {
    Context context;

    private ShapeUtil(Context context) {
        this.context = context;
    }

    /**
     * Falls back to DVDActivityManager.getInstance().getCurContext() when context is null and returns null if that is null too, so
     * callers must check.
     */
    public static ShapeUtil newInstance(@Nullable Context context) {
        if (context == null) {
            context = DVDActivityManager.getInstance().getCurContext();
        }
        return context == null ? null : new ShapeUtil(context);
    }

    /**
     * 绘制圆角背景工具
     *
     * @param strokeWidth 边框宽度 dp
     * @param strokeColor 边框颜色
     * @param color       背景颜色
     * @param radios      dps
     *                    1个值表示所有角按照同一个值赋值
     *                    2、3个值表示 radios[0]为各角的水平半径，radios[1]为各角的垂直半径
     *                    4到7个值表示 radios[n]表示(左上,右上,右下,左下)
     *                    8个值表示一一对应
     */
    @NonNull
    public Drawable getRoundDrawabe(float strokeWidth, @ColorInt int strokeColor, @ColorInt int color, @Nullable float... radios) {
        GradientDrawable shape = new GradientDrawable();
        // A zero or negative width skips the stroke, and strokeColor is then ignored.
        if (strokeWidth > 0) {
            shape.setStroke(DimensUtils.dipToPx(context, strokeWidth), strokeColor);
        }
        // Calling with no radius arguments passes an empty, non-null array, which reaches
        // convertRadios and throws.
        if (radios != null) {
            shape.setCornerRadii(convertRadios(radios));
        }
        // A color of 0 leaves the fill unset.
        if (color != 0) {
            shape.setColor(color);
        }

        return shape;
    }

    /**
     * @param radios singal value or each offset value
     */
    @NonNull
    private float[] convertRadios(@Nullable float... radios) {
        // A null or empty input throws IndexOutOfBoundsException.
        if (radios == null || radios.length <= 0) {
            throw new IndexOutOfBoundsException();
        } else if (radios.length < 4) {
            float left = 0, right = 0;
            // With one value, every corner uses it on both axes; e.g. {4} becomes eight 4dp values
            // in pixels.
            if (radios.length < 2) {
                left = right = DimensUtils.dipToPx(context, radios[0]);
            } else if (radios.length < 4) {
                left = DimensUtils.dipToPx(context, radios[0]);
                right = DimensUtils.dipToPx(context, radios[1]);
            }
            radios = new float[]{left, right, left, right, left, right, left, right};
        } else if (radios.length < 8) {
            // With four to seven values, each corner gets one radius for both axes, in the order
            // top-left, top-right, bottom-right, bottom-left. Values past index 3 are ignored.
            float topLeft = DimensUtils.dipToPx(context, radios[0]);
            float topRight = DimensUtils.dipToPx(context, radios[1]);
            float bottomRight = DimensUtils.dipToPx(context, radios[2]);
            float bottomLeft = DimensUtils.dipToPx(context, radios[3]);
            radios = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        } else {
            // With eight or more values, they are taken in order as x,y pairs and any extras are
            // ignored.
            radios = new float[]{
                    DimensUtils.dipToPx(context, radios[0]),
                    DimensUtils.dipToPx(context, radios[1]),

                    DimensUtils.dipToPx(context, radios[2]),
                    DimensUtils.dipToPx(context, radios[3]),

                    DimensUtils.dipToPx(context, radios[4]),
                    DimensUtils.dipToPx(context, radios[5]),

                    DimensUtils.dipToPx(context, radios[6]),
                    DimensUtils.dipToPx(context, radios[7])
            };
        }

        return radios;
    }

    /**
     * 绘制圆角背景工具
     *
     * @param color       背景颜色
     * @param radios      dp各个角的值
     */
    @NonNull
    public Drawable getRoundDrawabe(@ColorInt int color, float radios) {
        // A stroke width of -1 turns off the stroke, and the four equal values take the per-corner
        // branch.
        return getRoundDrawabe(-1, -1, color, radios, radios, radios, radios);
    }

    /**
     * 选择器
     */
    @NonNull
    public Drawable getSelectDrawabe(Drawable nomal, Drawable selector) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, and a negative attribute means that
        // state must be off. So nomal shows only when neither pressed nor selected, and selector
        // shows in the other three cases.
        drawable.addState(new int[]{-android.R.attr.state_pressed,
                -android.R.attr.state_selected}, nomal);

        drawable.addState(new int[]{-android.R.attr.state_pressed,
                android.R.attr.state_selected}, selector);

        drawable.addState(new int[]{android.R.attr.state_pressed,
                -android.R.attr.state_selected}, selector);

        drawable.addState(new int[]{android.R.attr.state_pressed,
                android.R.attr.state_selected}, selector);

        return drawable;
    }
}
