/*
 * Reads the system screen brightness setting through a content resolver captured once at
 * construction.
 */
package com.pririfen.seller.course.gesturetest;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * 读取当前系统亮度
 */
public class BrightnessReader {

    private ContentResolver resolver;

    public BrightnessReader(Context context) {
        resolver = context.getContentResolver();
    }

    public int getBrightness() {
        // Falls back to 0xFF when the setting is missing or is not a valid integer.
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0xFF);
    }
}
