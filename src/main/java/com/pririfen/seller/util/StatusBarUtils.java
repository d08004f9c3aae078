package com.pririfen.seller.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * How an activity's window treats the status bar.
 */
public class StatusBarUtils {

    /** False when the window is full screen, so no status bar is shown. */
    public static boolean hasStatusBar(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    /** True when the content is drawn under a translucent status bar. */
    public static boolean isStatusBarImmersive(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
        return (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (ui & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }
}
