package com.pririfen.audioplayerservice.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pririfen.audioplayerservice.event.PlayProgressEvent;
import com.pririfen.audioplayerservice.listener.AudioPlayerListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays one audio source at a time (a file path, an http(s) URL or a content URI) through
 * {@link MediaPlayer} and reports to one {@link AudioPlayerListener}. States, from getState() or
 * getPlayState(): 0 idle, 1 preparing, 2 playing, 3 paused, 4 completed, 5 error, 6 stopped.
 * While playing, a {@link PlayProgressEvent} goes to the default EventBus every second.
 */
public class AudioPlayerService implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener {
    private static final int IDLE = 0;
    private static final int PREPARING = 1;
    private static final int PLAYING = 2;
    private static final int PAUSED = 3;
    private static final int COMPLETED = 4;
    private static final int ERROR = 5;
    private static final int STOPPED = 6;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioPlayerListener listener;
    private MediaPlayer player;
    private boolean prepared;
    private String path;
    private int state = IDLE;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (state == PLAYING) {
                EventBus.getDefault().post(new PlayProgressEvent());
                handler.postDelayed(this, 1000);
            }
        }
    };

    public AudioPlayerService(Context context) {
        this.context = context;
    }

    public void setListener(AudioPlayerListener listener) {
        this.listener = listener;
    }

    public void setPlayerListener(AudioPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Drops whatever was loaded and starts the given source; it plays once prepared.
     */
    public void play(String path) {
        releasePlayer();
        this.path = path;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnSeekCompleteListener(this);
        try {
            Uri uri = Uri.parse(path);
            if ("content".equals(uri.getScheme())) {
                player.setDataSource(context, uri);
            } else {
                player.setDataSource(path);
            }
            state = PREPARING;
            player.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
            state = ERROR;
            if (listener != null) {
                listener.onError(path, e);
                listener.onException(path, e);
                listener.onPlayError(path, e);
                listener.onPlayerError(path, e);
            }
        }
    }

    /**
     * Pausing while the source is still being prepared keeps it from starting once prepared.
     */
    public void pause() {
        if (state == PREPARING) {
            state = PAUSED;
        } else if (state == PLAYING) {
            player.pause();
            state = PAUSED;
            if (listener != null) {
                listener.onStop(path, player);
                listener.onPlayerStop(path, player);
                listener.onPlayerPause(path, player);
            }
        }
    }

    /**
     * Continues a paused or finished source. A stopped or failed one, or one set with setCurrentPath, is played
     * again from the start.
     */
    public void resume() {
        if (prepared && (state == PAUSED || state == COMPLETED)) {
            start();
        } else if (state == PAUSED) {
            state = PREPARING;
        } else if (state != PREPARING && state != PLAYING && !TextUtils.isEmpty(path)) {
            play(path);
        }
    }

    /**
     * Stops and frees the player; the source is kept, so resume() plays it again.
     */
    public void stop() {
        if (player != null) {
            releasePlayer();
            state = STOPPED;
            if (listener != null) {
                listener.onStop();
                listener.onRelease();
                listener.onPlayerRelease();
                listener.onPlayerStopped();
            }
        }
    }

    /**
     * Stops and forgets the source.
     */
    public void release() {
        stop();
        path = null;
    }

    /** Position in milliseconds; ignored until the source is prepared. */
    public void seekTo(int msec) {
        if (prepared) {
            player.seekTo(msec);
        }
    }

    public int getState() {
        return state;
    }

    public int getPlayState() {
        return state;
    }

    public String getDataSource() {
        return path;
    }

    public String getCurrentPath() {
        return path;
    }

    public String getPlayUrl() {
        return path;
    }

    /**
     * Sets the source resume() starts when nothing is loaded; null makes the next resume() do nothing.
     */
    public void setCurrentPath(String path) {
        this.path = path;
    }

    /** In milliseconds, 0 until prepared. */
    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    /** In milliseconds, 0 until prepared. */
    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    private void start() {
        player.start();
        state = PLAYING;
        handler.removeCallbacks(progressTick);
        handler.postDelayed(progressTick, 1000);
        if (listener != null) {
            listener.onStart(path, player);
            listener.onPlayerStart(path, player);
        }
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTick);
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (listener != null) {
            listener.onPrepared(path, mp);
            listener.onPlayerPrepared(path, mp);
            listener.onPlayerResume(path, mp);
        }
        // A listener may have paused, stopped or replaced the source meanwhile.
        if (mp == player && state == PREPARING) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        state = COMPLETED;
        if (listener != null) {
            listener.onCompletion(path, mp);
            listener.onPlayerFinish(path, mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        state = ERROR;
        prepared = false;
        if (listener != null) {
            listener.onError(path, mp, what, extra);
            listener.onPlayerFailure(path, mp, what, extra);
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (listener != null) {
            listener.onBufferingUpdate(path, percent, mp);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (listener != null) {
            listener.onSeekComplete(path, mp);
        }
    }
}
