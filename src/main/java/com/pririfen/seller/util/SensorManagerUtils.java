/*
 * Starts and stops shake detection for one screen. register builds a LocalLocationUtils and a
 * ShakeListenerUtils for the given mode and subscribes the listener to the accelerometer.
 * unregister removes it, stops location and dismisses an open shake dialog. The end flag goes to
 * and from the listener while one exists and is kept locally otherwise. register must run before
 * unregister.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 摇一摇
 */
public class SensorManagerUtils {
    /**
     * Mode values passed to register as c. ShakeListenerUtils picks its animation, sound, dialog
     * rule and lock-out time from them.
     */
    public static int BONUS = 0;//摇奖
    public static int OPENSHOP = 1;//开店
    // 传感器管理器
    private SensorManager sensorManager;
    private boolean end = false;
    @Nullable
    private ShakeListenerUtils shakeListenerUtils;
    private LocalLocationUtils localLocationUtils;

    public boolean isEnd() {
        if (shakeListenerUtils != null) {
            end = shakeListenerUtils.isEnd();
        }
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
        if (shakeListenerUtils != null) {
            shakeListenerUtils.setEnd(end);
        }
    }

    /**
     * 启动摇一摇的开关
     */
    public void register(@NonNull Context context, int c) {
        localLocationUtils = new LocalLocationUtils(context, c);
        shakeListenerUtils = new ShakeListenerUtils(context, c, localLocationUtils);
        // 获取传感器管理器的实例
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(shakeListenerUtils,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 关闭摇一摇的开关
     */
    public void unregister() {
        // 取消监听器
        sensorManager.unregisterListener(shakeListenerUtils);
        // Stops the location work started when the listener was built.
        localLocationUtils.localStop();
        if (shakeListenerUtils.getShakeDialog() != null && shakeListenerUtils.getShakeDialog().isShowing()) {
            shakeListenerUtils.getShakeDialog().dismiss();
        }


        // Once this is null, isEnd and setEnd use only the local end field.
        shakeListenerUtils = null;


    }

    public void imagedismiss() {
        if (shakeListenerUtils != null && shakeListenerUtils.getShakeDialog() != null && shakeListenerUtils.getShakeDialog().isShowing()) {
            shakeListenerUtils.getShakeDialog().dismiss();
        }
    }

}
