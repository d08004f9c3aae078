/*
 * Applies translucent system bars to one Activity's window and reports the status bar height,
 * which is read once and cached.
 */
package com.pririfen.seller.support;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.pririfen.seller.log.DVDLog;

public class StatusBarHelper {
    private Activity activity;
    /**
     * -1 means the height has not yet been read or the last lookup failed.
     */
    private int cachedStatusBarHeight = -1;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void setTranslucentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public int getStatusBarHeight() {
        if (cachedStatusBarHeight == -1) {
            try {
                // getIdentifier returns 0 when the dimen is absent, and getDimensionPixelSize then
                // throws; the catch below logs it.
                int statusBarResId = activity.getResources()
                        .getIdentifier("status_bar_height", "dimen", "android");
                cachedStatusBarHeight = activity.getResources()
                        .getDimensionPixelSize(statusBarResId);
            } catch (Exception e) {
                DVDLog.logErrorWithClassAndThrowable(StatusBarHelper.class, "getStatusBarHeight: ", e);
            }
        }
        // A failed lookup returns 0 and leaves the cache at -1, so the next call tries again.
        return cachedStatusBarHeight == -1 ? 0 : cachedStatusBarHeight;
    }
}
