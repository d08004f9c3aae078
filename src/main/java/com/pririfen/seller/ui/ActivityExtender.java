/*
 * Wraps an Activity to read the system status bar height once and cache it, and to switch
 * translucent status and navigation bars on or off on KitKat and later.
 */
package com.pririfen.seller.ui;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.pririfen.seller.log.BLog;

public class ActivityExtender {
    private static final int NAN = -1;

    private Activity mActivity;

    /**
     * A value of -1 (NAN) means the height has not been read yet. A failed lookup leaves it at -1,
     * so the next call retries.
     */
    private int mStatusBarHeight = -1;

    public ActivityExtender(Activity activity) {
        mActivity = activity;
    }

    /**
     * 获取系统通知栏高度
     */
    public int getStatusBarHeight() {
        if (mStatusBarHeight == NAN) {
            try {
                // If the dimen is missing, getIdentifier returns 0 and the next call throws, which
                // the catch logs; the method then returns 0.
                int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int result = mActivity.getResources().getDimensionPixelSize(resourceId);
                mStatusBarHeight = result;
            } catch (Exception e) {
                BLog.nLoge(getClass(), "getStatusBarHeight: ", e);
            }
        }
        return mStatusBarHeight == NAN ? 0 : mStatusBarHeight;
    }

    /**
     * 将状态栏设置为透明.
     */
    public void addTranslateStatus() {
        // These window flags exist only from API 19, so older devices are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 透明状态栏
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); // 透明导航栏
        }
    }
    /**
     * 取消状态栏的透明设置
     */
    public void clearTranslateStatus() {
        // Clears both flags together, undoing exactly what addTranslateStatus set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 透明状态栏
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); // 透明导航栏
        }
    }

}
