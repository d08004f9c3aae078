/*
 * Adds a playback contract to the video adapter: each subclass supplies a controller for stop,
 * restart, pause, resume and millisecond seek, and accepts a listener fed the current position and
 * duration.
 */
package com.pririfen.seller.video.adapter.base;

import android.content.Context;
import android.support.annotation.NonNull;

public abstract class DVDZBPlayerAdapter extends DVDZBVideoAdapter {
    public interface PlayerControler {
        void stop();

        void reStart();

        void pause();

        void resume();

        void seekTo(int msec);
    }

    public interface OnVLiveProgressChangeListener {
        void onVLiveProgressChange(int currentPostion, int duration);
    }
    /**
     * Takes over the other adapter's video view through the parent copy constructor.
     */
    public DVDZBPlayerAdapter(@NonNull DVDZBPlayerAdapter adapter) {
        super(adapter);
    }

    public DVDZBPlayerAdapter(Context context) {
        super(context);
    }

    public abstract PlayerControler getControler();

    public abstract void setOnProgressBarListener(OnVLiveProgressChangeListener listener);
}
