package com.pririfen.common.dvdutils.logger;

import android.util.Log;

/**
 * Thin over android.util.Log.
 */
public class Logger {

    public static void info(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    public static void info(String tag, String msg, Throwable tr) {
        Log.i(tag, "" + msg, tr);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, "" + msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, "" + msg, tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, "" + msg, tr);
    }
}
