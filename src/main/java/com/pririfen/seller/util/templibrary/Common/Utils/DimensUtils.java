/*
 * Caches the display size and density once, when the class loads, and converts dp values to pixels
 * from those cached numbers. If the application context is null at that moment, every cached value
 * stays 0, so every conversion and size getter returns 0.
 */
package com.pririfen.seller.util.templibrary.Common.Utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.pririfen.seller.global.DVDApplicationContext;

public class DimensUtils {
    private static float SCREEN_DENSITY;
    private static int SCREEN_WIDTH_PIXELS;
    private static int SCREEN_HEIGHT_PIXELS;
    private static int SCREEN_WIDTH_DP;
    @SuppressWarnings("unused")
    private static int SCREEN_HEIGHT_DP;

    static {
        Context activity = DVDApplicationContext.getInstance().getApplicationContext();
        if (activity != null) {
            init(activity);
        }
    }

    private static void init(Context activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        SCREEN_WIDTH_PIXELS = metrics.widthPixels;
        SCREEN_HEIGHT_PIXELS = metrics.heightPixels;
        SCREEN_DENSITY = metrics.density;
        // Truncated to whole dp, so 1080 px at density 3.0 gives 360.
        SCREEN_WIDTH_DP = (int) (SCREEN_WIDTH_PIXELS / metrics.density);
        SCREEN_HEIGHT_DP = (int) (SCREEN_HEIGHT_PIXELS / metrics.density);
    }

    @Deprecated
    public static int dipToPx(Context context, float dipValue) {
        return dp2px(dipValue);
    }

    public static int dipToPx(float dipValue) {
        return dp2px(dipValue);
    }

    /**
     * 获得屏幕宽度 像素
     */
    public static int getScreenWidthPixels() {
        return SCREEN_WIDTH_PIXELS;
    }

    /**
     * 获得屏幕高度 像素
     */
    public static int getScreenHeightPixels() {
        return SCREEN_HEIGHT_PIXELS;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(float dpValue) {
        // Adding 0.5 before the cast rounds non-negative results to the nearest pixel, so 10 dp at
        // density 2.75 gives 28.
        return (int) (dpValue * SCREEN_DENSITY + 0.5f);
    }

    public static int designedDP2px(float designedDPValue) {
        // First scales a value designed for a 320 dp wide screen to the actual width: 10 on a 360
        // dp screen becomes 11.25 dp, which is 34 px at density 3.0.
        if (SCREEN_WIDTH_DP != 320) {
            designedDPValue = designedDPValue * SCREEN_WIDTH_DP / 320.0f;
        }
        return dp2px(designedDPValue);
    }

    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image bounds, so no bitmap is allocated, and the returned pair is {width,
        // height} taken from the file header.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options); // 此时返回 bm 为空
        int width = options.outWidth;
        int height = options.outHeight;
        return new int[]{width, height};
    }
}
