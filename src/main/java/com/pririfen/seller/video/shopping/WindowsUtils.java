/*
 * Two helpers that set how strongly an activity's window dims what lies behind it: half dim or
 * none.
 */
package com.pririfen.seller.video.shopping;

import android.app.Activity;
import android.view.WindowManager;

public class WindowsUtils {

    //设置窗口半透明
    static public void showTranslucent(Activity activity){
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The attributes are written back through setAttributes, because editing the returned
        // params alone does not update the window.
        params.dimAmount = 0.5f;
        activity.getWindow().setAttributes(params);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    //设置窗口透明
    static public void showTransparent(Activity activity){
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.dimAmount = 0f;
        activity.getWindow().setAttributes(params);
        // The dim flag is still added here, but with dimAmount 0 it darkens nothing.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

}
