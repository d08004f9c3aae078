/*
 * Static shortcuts that read string arrays, strings, formatted strings, dimensions, colors,
 * bitmaps and drawables from the application's Resources. Every accessor goes through
 * getResources, which takes the application context from the DVDApplicationContext singleton.
 * These methods therefore need no Activity, but they resolve against the application configuration
 * rather than an activity's theme.
 */
package com.pririfen.seller.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.pririfen.seller.R;
import com.pririfen.seller.global.DVDApplicationContext;

/**
 * 资源获取工具类
 */
public class ResourcesUtil {

    public static String[] getStrings(int id) {
        return getResources().getStringArray(id);
    }

    /**
     * 文本
     * @param id
     * @return
     */
    public static String getString(int id){
        return getResources().getString(id);
    }

    /**
     * 文本  动态参数
     * @param
     * @param fors
     * @return
     */
    public static String getStringFromArgs(int id, Object... fors) {
        // The varargs become the format arguments of the string resource; for example a pattern
        // holding %1$s with one argument "3" yields that pattern with 3 in the slot.
        return getResources().getString(id, fors);
    }

    /**
     * 尺寸
     * @param dimenId
     * @return
     */
    public static int getDimension(int dimenId){
        // Returns whole pixels: the dimension is converted to px and rounded, and a nonzero value
        // is kept at least 1 px.
        return getResources().getDimensionPixelSize(dimenId);
    }

    /**
     * getResources
     * @return
     */
    public static Resources getResources(){
        return DVDApplicationContext.getInstance().getApplicationContext().getResources();
    }

    /**
     * 颜色
     * @param colorId
     * @return
     */
    public static int getColor(int colorId) {
        return getResources().getColor(colorId);
    }

    /**
     * Bitmap
     * @param resId
     * @return
     */
    public static Bitmap getResourceBitmap(int resId) {
        // Decodes a new Bitmap on each call and returns null when the resource cannot be decoded
        // as an image.
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    /**
     * Drawable
     * @param resId
     * @return
     */
    public static Drawable getDrawable(int resId){
        return getResources().getDrawable(resId);
    }

}
