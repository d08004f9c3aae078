package com.pririfen.common.dvdutils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.pririfen.common.dvdutils.application.CommonApplication;

/**
 * Toasts on the application context. One toast is kept, so a new message replaces the one showing.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showShortResource(int resId) {
        showShort(ResourceUtils.getString(resId));
    }

    public static void showLongResource(int resId) {
        showLong(ResourceUtils.getString(resId));
    }

    public static void show(CharSequence text) {
        showShort(text);
    }

    public static void showText(CharSequence text) {
        showShort(text);
    }

    public static void showMessage(CharSequence text) {
        showShort(text);
    }

    public static void showToast(CharSequence text) {
        showShort(text);
    }

    public static void showToast(int resId) {
        showShortResource(resId);
    }

    public static void showToastRes(int resId) {
        showShortResource(resId);
    }

    public static void showTip(int resId) {
        showShortResource(resId);
    }

    /** The title goes on a line above the text. */
    public static void showShortTitled(CharSequence text, CharSequence title) {
        showShort(TextUtils.isEmpty(title) ? text : title + "\n" + text);
    }

    public static void cancel() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                    sToast = null;
                }
            }
        });
    }

    /** Empty text shows nothing; calls from other threads are posted to the main thread. */
    private static void show(final CharSequence text, final int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = Toast.makeText(CommonApplication.getAppContext(), text, duration);
                sToast.show();
            }
        });
    }

    private static void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            MAIN.post(action);
        }
    }
}
