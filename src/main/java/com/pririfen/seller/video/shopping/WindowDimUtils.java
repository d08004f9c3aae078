/*
 * Dims or undims whatever lies behind an activity's window by setting the window's dim amount
 * together with the dim-behind flag.
 */
package com.pririfen.seller.video.shopping;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 阴影效果
 */

public class WindowDimUtils {
    public static void dimBackground(Activity mActivity) {
        //  设置背景灰色效果
        WindowManager.LayoutParams params = mActivity.getWindow()
                .getAttributes();
        // Half dim, on a scale where 0 means none and 1 means fully dark.
        params.dimAmount = 0.5f;
        mActivity.getWindow().setAttributes(params);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public static void clearDim(Activity mActivity) {
        //  背景设置还原
        WindowManager.LayoutParams params = mActivity.getWindow()
                .getAttributes();
        // A dim amount of 0 leaves the background undimmed even though the dim-behind flag stays
        // set.
        params.dimAmount = 0f;
        mActivity.getWindow().setAttributes(params);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

}
