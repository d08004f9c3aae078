/*
 * Wraps android.util.Log so that each call first checks DVDDebugToggle.LOG_TOGGLE. It logs at
 * info, debug, warn and error levels, with the tag either fixed, passed in or taken from a class.
 */
package com.pririfen.seller.log;

import android.util.Log;

/**
 * Logs through android.util.Log while DVDDebugToggle.LOG_TOGGLE is on; otherwise prints nothing.
 * The n* forms tag with the class's simple name.
 */
public final class BLog {

    /**
     * The tag for the forms that take neither a tag nor a class.
     */
    private static final String TAG = "BLog";

    private static boolean on() {
        return DVDDebugToggle.LOG_TOGGLE;
    }

    private static String format(String format, Object... args) {
        // Formatting happens only with args, so a plain message containing '%' is kept as is.
        return args.length > 0 ? String.format(format, args) : format;
    }

    public static void log(String msg) {
        // Prefixing "" turns a null message into the text "null", so Log never receives a null
        // message.
        if (on()) Log.i(TAG, "" + msg);
    }

    public static void log(String tag, Object msg) {
        if (on()) Log.i(tag, "" + msg);
    }

    public static void d(String format, Object... args) {
        // A format with args goes through String.format: d("%d items", 3) logs "3 items". A bad
        // pattern throws IllegalFormatException, but only while logging is on.
        if (on()) Log.d(TAG, format(format, args));
    }

    public static void logd(String format, Object... args) {
        // Same as d.
        d(format, args);
    }

    public static void warn(String msg) {
        if (on()) Log.w(TAG, "" + msg);
    }

    public static void error(String msg) {
        if (on()) Log.e(TAG, "" + msg);
    }

    public static void error(String tag, String msg) {
        if (on()) Log.e(tag, "" + msg);
    }

    public static void nLog(Class<?> cls, String msg) {
        if (on()) Log.i(cls.getSimpleName(), "" + msg);
    }

    public static void nLog(String prefix, Class<?> cls, String msg) {
        // The prefix is joined directly: nLog("A:", Foo.class, "x") logs "A:x" under the tag Foo.
        // A null prefix gives "nullx".
        if (on()) Log.i(cls.getSimpleName(), prefix + msg);
    }

    public static void nLogd(Class<?> cls, String msg) {
        if (on()) Log.d(cls.getSimpleName(), "" + msg);
    }

    public static void nLoge(Class<?> cls, String msg) {
        if (on()) Log.e(cls.getSimpleName(), "" + msg);
    }

    public static void nLoge(Class<?> cls, String msg, Throwable tr) {
        // Log.e appends the throwable's stack trace after the message.
        if (on()) Log.e(cls.getSimpleName(), "" + msg, tr);
    }
}
