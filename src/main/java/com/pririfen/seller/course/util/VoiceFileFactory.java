/*
 * Builds the File for a new voice recording in the "chatVoice" cache folder from FileUtilsKt. The
 * name is FileNameUtils.encode of the current time in milliseconds plus ".mp3".
 */
package com.pririfen.seller.course.util;

import android.content.Context;

import com.pririfen.common.dvdutils.FileUtilsKt;

import java.io.File;

public class VoiceFileFactory {
	public static File createVoiceFile(Context context) {
		final File dataFolder = FileUtilsKt.getCacheDirPreferExternal(context, "chatVoice");
		return FileUtilsKt.appendPath(dataFolder, FileNameUtils.encode(String.valueOf(System.currentTimeMillis())) + ".mp3");
	}
}
