/*
 * Installs one eager singleton as the process-wide uncaught exception handler. On a crash it
 * reports the throwable through MobclickAgent and logs it. It then writes device info plus the
 * stack trace to dvd_crash.log in the disk cache directory, relaunches MainActivity and kills the
 * process. init must run before any crash, because every path reads the stored context.
 * readCrashLogFromFile and deleteCrashLog build the same path, so a later launch can read or clear
 * the last crash.
 */
package com.pririfen.seller.log;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.util.DeviceInfoUtil;
import com.pririfen.seller.util.DiskUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String LOG_TAG = "CrashHandler";
	/**
	 * The handler that was installed before init. It is reached only when handleException returns
	 * false, which here happens only for a null throwable.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;
	private static final CrashHandler instance = new CrashHandler();

	private CrashHandler() {

	}

	public static CrashHandler getInstance() {
		return instance;
	}

	@Override
	public void uncaughtException(Thread paramThread, Throwable ex) {
		MobclickAgent.reportError(mContext, ex);
		WeloveLog.e(LOG_TAG, "crash exception ", ex);
		// handleException returns true for any non-null throwable, so crashes normally take the
		// relaunch branch below.
		if (!handleException(ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(paramThread, ex);
		} else {
			try {
				// Waits 1.5 seconds before relaunching; an interrupt only cuts the wait short and
				// is logged.
				Thread.sleep(1500L);
			} catch (InterruptedException e) {
				Log.e(LOG_TAG, "error : ", e);
			}
			Intent i = new Intent(mContext, MainActivity.class);
			// NEW_TASK is required to start an activity from a non-activity context. CLEAR_TOP
			// drops any activities above an existing MainActivity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(i);
			// The crashed process is then killed and also exited with status 10.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}
	}

	public void init(Context context) {
		mContext = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler(); // 获取系统默认的UncaughtException处理器
		Thread.setDefaultUncaughtExceptionHandler(this); // 设置该CrashHandler为程序的默认处理器
	}

	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		} else {
			Map<String, String> deviceInfo = DeviceInfoUtil.collectDeviceInfo(mContext);
			saveCrashInfo2File(ex, deviceInfo);
			return true;
		}
	}

	/**
	 * Writes one key=value line per device entry, then the stack trace, replacing any earlier log.
	 * Returns the file name, or null when writing throws; in that case the stream is closed in the
	 * catch.
	 */
	public String saveCrashInfo2File(Throwable ex, Map<String, String> deviceParams) {

		Log.e(LOG_TAG, "", ex);
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, String> entry : deviceParams.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			builder.append(key).append('=').append(value).append('\n');
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);

		printWriter.close();
		String reuslt = writer.toString();
		builder.append(reuslt);
		FileOutputStream fout = null;
		String fileName = null;
		try {
			fileName = "dvd_crash.log";
			File storage = DiskUtil.getDiskCacheDir(mContext);
			if (storage != null) {
				if (!storage.exists()) {
					storage.mkdirs();
				}
				String savePath = storage.getAbsolutePath() + "/" + fileName;
				fout = new FileOutputStream(savePath);
				fout.write(builder.toString().getBytes());
				fout.close();
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "an error occured while writing file...", e);
			fileName = null;
			if (fout != null) {
				try {
					fout.close();
				} catch (Exception closeEx) {
					Log.e(LOG_TAG, "", closeEx);
				}
			}
		}

		return fileName;
	}

	/**
	 * Returns a File for the log path without checking that the file exists, or null when the
	 * cache directory is missing.
	 */
	public File readCrashLogFromFile() {
		File file = null;
		File storage = DiskUtil.getDiskCacheDir(mContext);
		if (storage != null && storage.exists()) {
			try {
				String savePath = storage.getAbsolutePath() + "/dvd_crash.log";
				file = new File(savePath);
			} catch (Exception e) {
				Log.e(LOG_TAG, "", e);
			}
		}
		return file;

	}

	public void deleteCrashLog() {
		File storage = DiskUtil.getDiskCacheDir(mContext);
		if (storage != null && storage.exists()) {
			String savePath = storage.getAbsolutePath() + "/dvd_crash.log";
			File file = new File(savePath);
			// Deletes the path only when it is a regular file; a directory with that name is left
			// alone.
			if (file.exists() && file.isFile()) {
				file.delete();
			}
		}
	}
}
