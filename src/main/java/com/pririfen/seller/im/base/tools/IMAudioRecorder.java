/*
 * Records microphone audio as AMR narrowband into a given file, using one MediaRecorder at a time.
 * Problems are reported to one OnErrorListener, either with MediaRecorder's own codes or with the
 * negative constants defined here. start builds a fresh recorder on each call. Both stop and the
 * recorder's error callback go through reset, which stops, releases and clears the recorder so
 * start can be called again.
 */
package com.pririfen.seller.im.base.tools;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;

public class IMAudioRecorder {
    private static final String LOG_TAG = "ImAudioRecorder";
    /**
     * Negative codes for errors raised by this class rather than by MediaRecorder; the extra
     * argument carries a short text.
     */
    public static final int WHAT_RECORDER_ERROR_UNKNOWN = -100;
    public static final int WHAT_THE_RECORDING_IS_ONGOING = -101;
    public static final int WHAT_SECURITY_MANAGER_CHECK_FAILS = -102;
    /**
     * True only between a successful start() and the next reset(). It makes a second start() fail
     * and makes stop() do nothing when no recording is running.
     */
    private boolean isRecording;
    private MediaRecorder mRecorder;
    private OnErrorListener mOnErrorListener;

    public IMAudioRecorder() {
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void start(File file) {
        // A second start while recording is refused: the running recording goes on and the new
        // file is ignored.
        if (isRecording) {
            if (mOnErrorListener != null) {
                mOnErrorListener.onErrorHappened(WHAT_THE_RECORDING_IS_ONGOING, String.valueOf("the recording is ongoing"));
            }
        } else {
            try {
                // MediaRecorder needs this order: audio source, then output format, then encoder
                // and output file, then prepare, then start. If the order is broken, an
                // IllegalStateException lands in the generic catch below and is reported as
                // WHAT_RECORDER_ERROR_UNKNOWN.
                mRecorder = new MediaRecorder();
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mRecorder.setOutputFile(file.getAbsolutePath());

                mRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                    @Override
                    public void onError(MediaRecorder mr, int what, int extra) {
                        // Clears the state before notifying, so a listener that calls start()
                        // again finds no recording running. The listener gets MediaRecorder's what
                        // code, with extra turned into a string.
                        reset();

                        if (mOnErrorListener != null) {
                            mOnErrorListener.onErrorHappened(what, String.valueOf(extra));
                        }
                    }
                });
                mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                    @Override
                    public void onInfo(MediaRecorder mr, int what, int extra) {
                        Log.i(LOG_TAG, "onInfo: what=" + what + " extra=" + extra);
                    }
                });
                mRecorder.prepare();
                mRecorder.start();
                // Set only after start() returns, so if prepare() or start() throws, isRecording
                // stays false.
                isRecording = true;
            } catch (SecurityException e) {
                if (mRecorder != null) {
                    mRecorder.release();
                    mRecorder = null;
                }
                if (mOnErrorListener != null) {
                    mOnErrorListener.onErrorHappened(WHAT_SECURITY_MANAGER_CHECK_FAILS, "security manager check fails");
                }
            } catch (Exception e) {
                if (mRecorder != null) {
                    mRecorder.release();
                    mRecorder = null;
                }
                if (mOnErrorListener != null) {
                    mOnErrorListener.onErrorHappened(WHAT_RECORDER_ERROR_UNKNOWN, String.valueOf("UNKNOWN"));
                }
            }
        }
    }

    /**
     * stop() can throw a RuntimeException, for example when it is called very soon after start.
     * The exception is logged and swallowed, so release and the state reset still run.
     */
    private void reset() {
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            Log.w(LOG_TAG, "stop failed", e);
        }
        mRecorder.release();
        mRecorder = null;
        isRecording = false;
    }

    /**
     * Does nothing when no recording is running.
     */
    public void stop() {
        if (isRecording) {
            reset();
        }
    }

    public interface OnErrorListener {
        void onErrorHappened(int what, String extra);
    }
}
