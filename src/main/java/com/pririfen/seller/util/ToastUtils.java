/*
 * Shows a plain long-duration toast; it must be called on a thread with a Looper, such as the main
 * thread.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Util-ToastUtils
 */
public class ToastUtils {
    public static void showText(Context context,String text){
        Toast.makeText(context,text, Toast.LENGTH_LONG).show();
    }
}
