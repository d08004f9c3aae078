/*
 * Appends one line per call, stamped with Date.toString, to a file in a log_cache folder inside
 * the disk cache directory. The file name is "local.log_", then the current user id and an
 * underscore when there is one, then the time formatted to the second. Calls within the same
 * second share a file, and each new second starts another. Nothing is written when getDiskCacheDir
 * returns null.
 */
package com.pririfen.seller.log;

import android.util.Log;

import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.util.DiskUtil;
import com.pririfen.seller.util.UserLocalData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LocalLog {
	public static void log(String message) {
		Date date = new Date();
		StringBuilder fileNameSb = new StringBuilder();
		fileNameSb.append("local.log_");

		String userId = UserLocalData.getInstance().getCurrentUserId();
		if (userId != null) {
			fileNameSb.append(userId).append('_');
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = sdf.format(date);
		fileNameSb.append(dateStr);
		File storage = DiskUtil.getDiskCacheDir(DVDApplicationContext.getInstance().getApplicationContext());
		if (storage != null) {

			File localLogCacheStorage = new File(storage + File.separator + "log_cache");

			// Directory creation runs under the class lock. A failure there is only logged, and
			// the write is still attempted.
			synchronized (LocalLog.class) {
				try {
					if (!localLogCacheStorage.exists()) {
						localLogCacheStorage.mkdirs();
					}
				} catch (Exception e) {
					Log.e("LocalLog", "", e);
				}
			}
			StringBuilder contentBuilder = new StringBuilder();
			contentBuilder.append(date.toString());
			contentBuilder.append(": ");
			contentBuilder.append(message);
			contentBuilder.append("\n");

			FileOutputStream fos = null;
			try {
				// Opened in append mode, so a second call within the same second adds a line
				// instead of replacing the first; the finally block closes the stream even when
				// the write fails.
				fos = new FileOutputStream(localLogCacheStorage.getAbsolutePath() + File.separator
						+ fileNameSb.toString(), true);
				fos.write(contentBuilder.toString().getBytes());
			} catch (Exception e) {
				Log.e("LocalLog write", "", e);
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						Log.e("LocalLog close", "", e);
					}
				}
			}
		}
	}
}
