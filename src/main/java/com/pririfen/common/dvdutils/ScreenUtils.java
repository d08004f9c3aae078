package com.pririfen.common.dvdutils;

import android.util.DisplayMetrics;

import com.pririfen.common.dvdutils.application.CommonApplication;

/**
 * Sizes from the application's display metrics. Conversions round to the nearest pixel.
 */
public class ScreenUtils {

    private static DisplayMetrics metrics() {
        return CommonApplication.getAppContext().getResources().getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * metrics().density);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static float dpToPxFloat(float dp) {
        return dp * metrics().density;
    }

    public static int spToPx(float sp) {
        return Math.round(sp * metrics().scaledDensity);
    }

    public static int getWidthPixels() {
        return metrics().widthPixels;
    }

    public static int getHeightPixels() {
        return metrics().heightPixels;
    }

    public static int getScreenWidth() {
        return getWidthPixels();
    }

    public static int getScreenHeight() {
        return getHeightPixels();
    }

    /** Screen width in dp, e.g. 360 on a 1080 px wide xxhdpi screen. */
    public static int getDpWidth() {
        return Math.round(metrics().widthPixels / metrics().density);
    }

    public static int getDpHeight() {
        return Math.round(metrics().heightPixels / metrics().density);
    }

    public static int getScreenHeightDp() {
        return getDpHeight();
    }
}
