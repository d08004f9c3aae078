/*
 * Receives a finished recording file, or an error raised while recording.
 */
package com.pririfen.seller.course.voice;

import java.io.File;

public interface RecordListener {
	void onRecordFinished(File recordFile);

	void onError(Throwable e);
}
