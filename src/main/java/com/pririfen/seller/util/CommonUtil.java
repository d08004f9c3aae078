/*
 * Provides static shortcuts for reading resources, converting dp to pixels and showing toasts.
 * Each helper comes in two forms: one takes a Context, the other uses the application context from
 * DVDApplicationContext. All toasts go through one shared Toast object, so a new message replaces
 * the text on screen instead of queuing behind it.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.pririfen.seller.global.DVDApplicationContext;

public class CommonUtil {

    /**
     * Created by the first toastSingle call that has a non-null context, then reused for every
     * later message.
     */
    private static Toast toast;

    public static Resources getResources(@NonNull Context mContext) {
        return mContext.getResources();
    }

    @Nullable
    public static Drawable getDrawable(@NonNull Context mContext, int id) {
        Resources mResources = getResources(mContext);
        return mResources.getDrawable(id);
    }

    public static String getString(@NonNull Context mContext, int id) {
        Resources mResources = getResources(mContext);
        return mResources.getString(id);
    }

    public static String[] getStringArray(@NonNull Context mContext, int id) {
        Resources mResources = getResources(mContext);
        return mResources.getStringArray(id);
    }

    public static int getColor(@NonNull Context mContext, int id) {
        Resources mResources = getResources(mContext);
        return mResources.getColor(id);
    }

    public static float getDimes(@NonNull Context mContext, int id) {
        Resources mResources = getResources(mContext);
        return mResources.getDimension(id);
    }

    public static Resources getResources() {
        return DVDApplicationContext.getInstance().getApplicationContext().getResources();
    }

    @Nullable
    public static Drawable getDrawable(int id) {
        Resources mResources = getResources();
        return mResources.getDrawable(id);
    }

    public static String getString(int id) {
        Resources mResources = getResources();
        return mResources.getString(id);
    }

    public static String[] getStringArray(int id) {
        Resources mResources = getResources();
        return mResources.getStringArray(id);
    }

    public static int getColor(int id) {
        Resources mResources = getResources();
        return mResources.getColor(id);
    }

    public static float getDimes(int id) {
        Resources mResources = getResources();
        return mResources.getDimension(id);
    }

    public static int dip2px(@NonNull Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(float dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Converts one dp with the same rounding, for example 2 pixels at density 1.5.
     */
    public static int getPxFromSingledp() {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (1 * scale + 0.5f);
    }

    public static Context getContext() {
        return DVDApplicationContext.getInstance().getApplicationContext();
    }

    public static void toastSingle(String message) {
        toastSingle(DVDApplicationContext.getInstance().getApplicationContext(), message);
    }

    public static void toastSingle(String message, int duration) {
        toastSingle(DVDApplicationContext.getInstance().getApplicationContext(), message, duration);
    }

    /**
     * toastError and toastWrong both show a long toast on the application context; only the name
     * differs.
     */
    public static void toastError(String message) {
        toastSingle(DVDApplicationContext.getInstance().getApplicationContext(), message, Toast.LENGTH_LONG);
    }

    public static void toastWrong(String message) {
        toastSingle(DVDApplicationContext.getInstance().getApplicationContext(), message, Toast.LENGTH_LONG);
    }

    /**
     * Defaults to Toast.LENGTH_LONG, as does every overload here that takes no duration.
     */
    public static void toastSingle(Context mContext, String message) {
        toastSingle(mContext, message, Toast.LENGTH_LONG);
    }

    /**
     * A null context is ignored and no toast appears. The Context that created the shared Toast is
     * kept for all later calls, even when a different Context is passed.
     */
    public static void toastSingle(@Nullable Context context, String msg, int duration) {
        if (context != null) {
            if (toast == null) {
                toast = Toast.makeText(context, msg, duration);
            } else {
                toast.setDuration(duration);
                toast.setText(msg);
            }
            toast.show();
        }
    }

    public static void toastError(Context mContext, String message) {
        toastSingle(mContext, message, Toast.LENGTH_LONG);
    }

}
