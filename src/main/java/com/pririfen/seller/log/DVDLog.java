/*
 * Wraps android.util.Log so that nothing is written unless DVDDebugToggle.DEBUGD is true. The
 * short-named methods forward to the longer ones, and the class-based variants prefix the message
 * with the simple part of the class name.
 */
package com.pririfen.seller.log;

import android.util.Log;

public final class DVDLog {

    private static final String LOG_TAG = "DVDLog";

    public static void logError(String error) {
        if (DVDDebugToggle.DEBUGD) {
            // Prefixing with an empty string turns a null message into the text "null".
            Log.e(LOG_TAG, "" + error);
        }
    }

    public static void logInfo(String info) {
        if (DVDDebugToggle.DEBUGD) {
            Log.i(LOG_TAG, "" + info);
        }
    }

    public static void logFormattedDefault(String format, Object... args) {
        logFormatted(LOG_TAG, format, args);
    }

    public static void logFormatted(String tag, String format, Object... args) {
        if (DVDDebugToggle.DEBUGD) {
            String txt = format;
            // Formatting happens only when arguments are given, so a message with a percent sign
            // and no arguments, such as "100%", is logged as is.
            if (args.length > 0) {
                txt = String.format(format,args);
            }
            Log.d(tag, txt);
        }
    }

    public static void logDebugWithClass(Class cls, String msg) {
        if (DVDDebugToggle.DEBUGD) {
            // Takes the part after the last dot: com.a.Foo gives Foo, and the nested class
            // com.a.Outer$Inner gives Outer$Inner.
            String[] classPath = cls.getName().split("\\.");
            String className = classPath[classPath.length - 1];
            Log.d(LOG_TAG, className + ":" + msg);
        }
    }
    public static void logErrorWithClass(Class cls, String msg) {
        if (DVDDebugToggle.DEBUGD) {
            String[] classPath = cls.getName().split("\\.");
            String className = classPath[classPath.length - 1];
            Log.e(LOG_TAG, className + ":" + msg);
        }
    }
    public static void logInfoWithTag(String tag,String msg){
        if (DVDDebugToggle.DEBUGD) {
            Log.i(tag, "" + msg);
        }
    }

    public static void logErrorWithClassAndThrowable(Class cls, String msg,Throwable throwable) {
        if (DVDDebugToggle.DEBUGD) {
            String[] classPath = cls.getName().split("\\.");
            String className = classPath[classPath.length - 1];
            Log.e(LOG_TAG, className + ":" + msg,throwable);
        }
    }

    public static void logWithClass(Class cls, String msg,Object... args) {
        logWithTagAndClass(LOG_TAG,cls,msg,args);
    }

    public static void logWithTagAndClass(String tag, Class cls, String msg, Object... args) {
        if (DVDDebugToggle.DEBUGD) {
            if (args.length > 0) {
                msg = String.format(msg, args);
            }
            String[] classPath = cls.getName().split("\\.");
            String className = classPath[classPath.length - 1];
            Log.d(tag, className + ":" + msg);
        }
    }

    public static void d(String tag, String msg) {
        // Called without arguments, so msg is never run through String.format.
        logFormatted(tag, msg);
    }

    public static void d(Class cls, String msg) {
        logDebugWithClass(cls, msg);
    }

    public static void e(String format, Object... args) {
        // Formats only when arguments are present, then logs at error level.
        logError(args.length > 0 ? String.format(format, args) : format);
    }

    public static void e(Class cls, String msg) {
        logErrorWithClass(cls, msg);
    }

    public static void f(Class cls, String msg) {
        // f and h behave the same as d(Class, String): debug level with the class prefix.
        logDebugWithClass(cls, msg);
    }

    public static void h(Class cls, String msg) {
        logDebugWithClass(cls, msg);
    }

    public static void i(Class cls, String msg) {
        // Logs at debug level, not info, through logWithTagAndClass with the default tag.
        logWithClass(cls, msg);
    }
}
