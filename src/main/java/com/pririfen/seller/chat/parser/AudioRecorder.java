/*
 * Records microphone audio to a file in AMR narrow-band format using the platform MediaRecorder.
 * startRecording builds and starts a fresh recorder, and stopRecording stops and releases it. The
 * recording flag stops a second start from running while one is active. Failures are reported as
 * an id and a message through RecorderErrorListener when one is set.
 */
package com.pririfen.seller.chat.parser;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;

public class AudioRecorder {

    private MediaRecorder recorder;
    /**
     * 录音错误监听器
     */
    private RecorderErrorListener errorListener;

    private boolean recording;

    /**
     * MediaRecorder.stop throws a RuntimeException when stopping fails. It is only logged, so
     * release still runs and the flag is cleared.
     */
    private void stopAndRelease() {
        try {
            this.recorder.stop();
        } catch (RuntimeException e) {
            Log.w("ImAudioRecorder", "stop failed", e);
        }
        this.recorder.release();
        this.recorder = null;
        this.recording = false;
    }

    /**
     * Used when setup fails before recording began, so only release is called, not stop.
     */
    private void releaseRecorder() {
        if (this.recorder != null) {
            this.recorder.release();
            this.recorder = null;
        }
    }

    public void startRecording(File aFile) {
        // Starting again while recording reports -101 and leaves the running recorder untouched.
        if (this.recording) {
            if (this.errorListener != null) {
                this.errorListener.onRecordError(-101, "the recording is ongoing");
            }
            return;
        }
        try {
            this.recorder = new MediaRecorder();
            this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            this.recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            this.recorder.setOutputFile(aFile.getAbsolutePath());
            this.recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    // On a recorder error, the recorder is stopped and released first. The
                    // listener then gets the what code and the extra value as text.
                    stopAndRelease();
                    if (errorListener != null) {
                        AudioRecorder.this.errorListener.onRecordError(what, String.valueOf(extra));
                    }
                }
            });
            this.recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    Log.i("ImAudioRecorder", "onInfo: what=" + what + " extra=" + extra);
                }
            });
            // prepare must come after all the setters and before start. recording is set only once
            // start returns without throwing.
            this.recorder.prepare();
            this.recorder.start();
            this.recording = true; // Recording is now started
        } catch (SecurityException e) {
            // -102 marks a SecurityException and -100 any other failure. Both release the
            // half-built recorder.
            this.releaseRecorder();
            if (this.errorListener != null) {
                this.errorListener.onRecordError(-102, "security manager check fails");
            }
        } catch (Exception e) {
            this.releaseRecorder();
            if (this.errorListener != null) {
                this.errorListener.onRecordError(-100, "UNKNOWN");
            }
        }
    }

    public void stopRecording() {
        if (this.recording) {
            this.stopAndRelease();
        }
    }

    public interface RecorderErrorListener {
        void onRecordError(int errorId, String errorInfo);
    }
}
