/*
 * Maps touch phases onto RecordManager calls. On down, a recording starts into a new cache file;
 * on up, it is stopped and its length and path are reported; on cancel, it is discarded. The
 * shared RecordManager singleton holds the file path between the phases, and mStartTime holds the
 * time of the down event.
 */
package com.pririfen.seller.manager;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import java.io.File;

/**
 * Hold-to-talk button: records a voice message through RecordManager while pressed and hands the
 * file and its length to the listener on release; a cancelled touch deletes the recording.
 */
public class AudioRecordButton extends Button {
    private Context mContext;
    private AudioFinishRecorderListener mListener;
    private long mStartTime;

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The context given here picks the cache directory; when none was set, the view's own context
     * is used instead.
     */
    public void setAudioFinishRecorderListener(Context context, AudioFinishRecorderListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RecordManager manager = RecordManager.getInstance();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Context context = null != mContext ? mContext : getContext();
                // The file is named after the current time in milliseconds with an .amr suffix, so
                // each press gets a new file.
                manager.prepareAudio(new File(context.getCacheDir(), System.currentTimeMillis() + ".amr"));
                // elapsedRealtime is monotonic, so a change to the wall clock does not distort the
                // measured length.
                mStartTime = SystemClock.elapsedRealtime();
                // Returning true claims the gesture, so the later UP and CANCEL events reach this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
                manager.release();
                if (null != mListener) {
                    // The length is reported in seconds as a float: 2350 ms held gives 2.35. The
                    // path is read from the manager after release.
                    mListener.onFinished((SystemClock.elapsedRealtime() - mStartTime) / 1000f, manager.getCurrentFilePath());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // No listener call happens on cancel.
                manager.cancel();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, @Nullable String savePathString);
    }
}
