/*
 * Wraps one lazily created VoiceRecorder and forwards recording calls to it. Each method first
 * makes sure the recorder exists; stop, discard and release all just stop it, while prepare and
 * warmUp only create it.
 */
package com.pririfen.seller.course.voice;

import com.pririfen.common.dvdutils.FileUtilsKt;

import java.io.File;
import java.io.IOException;

public class VoiceRecordManager {
	private VoiceRecorder recorder;

	private RecordListener listener;

	private void ensureRecorder() {
		if (recorder == null) {
			synchronized (this) {
				if (recorder == null) {
					recorder = new VoiceRecorder();
				}
			}
		}
	}

	public void stop() {
		ensureRecorder();
		recorder.stop();
	}

	public void prepare() {
		ensureRecorder();
	}

	public void discard() {
		ensureRecorder();
		recorder.stop();
	}

	public void warmUp() {
		ensureRecorder();
	}

	public void setListener(RecordListener listener) {
		ensureRecorder();
		this.listener = listener;
		recorder.setListener(listener);
	}

	public void startRecording(File file) {
		ensureRecorder();
		// The parent directory is created first so the recorder can open the file inside it.
		FileUtilsKt.ensureDir(file.getParentFile());
		try {
			recorder.start(file);
		} catch (IOException e) {
			e.printStackTrace();
			listener.onError(e);
		}
	}

	public void release() {
		ensureRecorder();
		recorder.stop();
	}
}
