/*
 * Routes each log call to sinks chosen by a fixed bit mask. The platform Log always gets the
 * message at the matching level. LocalLog's file also gets it, but only while the debug toggle is
 * on. Every level method runs the same two checks. The throwable variants add
 * getExceptionDescription's message and stack trace to the local line.
 */
package com.pririfen.seller.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class WeloveLog {
	/**
	 * Each sink is its own bit (1, 2, 4), so sinks combine with | and are tested with &.
	 */
	public static final int LOG_SINK_DEFAULT_ANDROID_LOG = 0x01;
	public static final int LOG_SINK_LOCAL_LOG = 0x01 << 1;
	public static final int LOG_SINK_REMOTE_LOG = 0x01 << 2;

	/**
	 * Equals 0x01 | 0x02 = 0x03, so both the Android and the local mask tests below pass.
	 */
	private static final int logSinks = LOG_SINK_DEFAULT_ANDROID_LOG | LOG_SINK_LOCAL_LOG;

	/**
	 * Gates only the local file sink; the platform Log calls ignore it.
	 */
	public static boolean isLogEnabled() {
		return DVDDebugToggle.DEBUGD;
	}

	public static void v(String tag, String msg) {
		if ((logSinks & LOG_SINK_DEFAULT_ANDROID_LOG) != 0) {
			Log.v(tag, msg);
		}
		if ((logSinks & LOG_SINK_LOCAL_LOG) != 0 && isLogEnabled()) {
			// Local lines read "tag - msg"; the throwable variants add "-" and the exception
			// description.
			LocalLog.log(tag + " - " + msg);
		}

	}

	public static void v(String tag, String msg, Throwable tr) {
		if ((logSinks & LOG_SINK_DEFAULT_ANDROID_LOG) != 0) {
			Log.v(tag, msg, tr);
		}
		if ((logSinks & LOG_SINK_LOCAL_LOG) != 0 && isLogEnabled()) {
			LocalLog.log(tag + " - " + msg + "-" + getExceptionDescription(tr));
		}
	}

	public static void d(String tag, String msg) {
		if ((logSinks & LOG_SINK_DEFAULT_ANDROID_LOG) != 0) {
			Log.d(tag, msg);
		}
		if ((logSinks & LOG_SINK_LOCAL_LOG) != 0 && isLogEnabled()) {
			LocalLog.log(tag + " - " + msg);
		}
	}

	public static void d(String tag, String msg, Throwable tr) {
		if ((logSinks & LOG_SINK_DEFAULT_ANDROID_LOG) != 0) {
			Log.d(tag, msg, tr);
		}
		if ((logSinks & LOG_SINK_LOCAL_LOG) != 0 && isLogEnabled()) {
			LocalLog.log(tag + " - " + msg + "-" + getExceptionDescription(tr));
		}
	}

	public static void i(String tag, String msg) {
		if ((logSinks & LOG_SINK_DEFAULT_ANDROID_LOG) != 0) {
			Log.i(tag, msg);
		}
		if ((logSinks & LOG_SINK_LOCAL_LOG) != 0 && isLogEnabled()) {
			LocalLog.log(tag + " - " + msg);
		}
	}

	public static void i(String tag, String msg, Throwable tr) {
		if ((logSinks & LOG_SINK_DEFAULT_ANDROID_LOG) != 0) {
			Log.i(tag, msg, tr);
		}
		if ((logSinks & LOG_SINK_LOCAL_LOG) != 0 && isLogEnabled()) {
			LocalLog.log(tag + " - " + msg + "-" + getExceptionDescription(tr));
		}
	}

	public static void w(String tag, String msg) {
		if ((logSinks & LOG_SINK_DEFAULT_ANDROID_LOG) != 0) {
			Log.w(tag, msg);
		}
		if ((logSinks & LOG_SINK_LOCAL_LOG) != 0 && isLogEnabled()) {
			LocalLog.log(tag + " - " + msg);
		}
	}

	public static void w(String tag, String msg, Throwable tr) {
		if ((logSinks & LOG_SINK_DEFAULT_ANDROID_LOG) != 0) {
			Log.w(tag, msg, tr);
		}
		if ((logSinks & LOG_SINK_LOCAL_LOG) != 0 && isLogEnabled()) {
			LocalLog.log(tag + " - " + msg + "-" + getExceptionDescription(tr));
		}
	}

	/**
	 * With no message, the local line is "tag - " followed by the exception description.
	 */
	public static void w(String tag, Throwable tr) {
		if ((logSinks & LOG_SINK_DEFAULT_ANDROID_LOG) != 0) {
			Log.w(tag, tr);
		}
		if ((logSinks & LOG_SINK_LOCAL_LOG) != 0 && isLogEnabled()) {
			LocalLog.log(tag + " - " + getExceptionDescription(tr));
		}
	}

	public static void e(String tag, String msg) {
		if ((logSinks & LOG_SINK_DEFAULT_ANDROID_LOG) != 0) {
			Log.e(tag, msg);
		}
		if ((logSinks & LOG_SINK_LOCAL_LOG) != 0 && isLogEnabled()) {
			LocalLog.log(tag + " - " + msg);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if ((logSinks & LOG_SINK_DEFAULT_ANDROID_LOG) != 0) {
			Log.e(tag, msg, tr);
		}
		if ((logSinks & LOG_SINK_LOCAL_LOG) != 0 && isLogEnabled()) {
			LocalLog.log(tag + " - " + msg + "-" + getExceptionDescription(tr));
		}
	}

	/**
	 * Builds "ex-message:" plus the message, a newline, the full stack trace and a trailing
	 * newline. A null throwable yields the literal "NULL Throwable" instead of throwing.
	 */
	public static String getExceptionDescription(Throwable tr) {
		if (tr == null) {
			return "NULL Throwable";
		} else {
			StringBuilder builder = new StringBuilder().append("ex-message:").append(tr.getMessage()).append('\n');
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			tr.printStackTrace(printWriter);
			printWriter.close();
			String reult = writer.toString();
			builder.append(reult).append('\n');
			return builder.toString();
		}
	}
}
