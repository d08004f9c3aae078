package com.pririfen.common.dvdutils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.pririfen.common.dvdutils.application.CommonApplication;

/**
 * Resources of the application context.
 */
public class ResourceUtils {

    public static Resources getResources() {
        return CommonApplication.getAppContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return getResources().getString(resId, args);
    }

    public static String getFormattedString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getResources().getDrawable(resId, null) : getResources().getDrawable(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }
}
