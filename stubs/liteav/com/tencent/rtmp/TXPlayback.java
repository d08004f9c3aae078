// Stand-in engine behind TXLivePlayer and TXVodPlayer: plays a URL through android.media.MediaPlayer and reports
// LiteAV's event codes: 2007 loading, 2004 play begin, 2005 progress (each second), 2006 end, -2301 error.
package com.tencent.rtmp;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

abstract class TXPlayback implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private boolean prepared;
    boolean autoPlay = true;
    Map<String, String> headers;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                Bundle param = new Bundle();
                // MediaPlayer reports positions in milliseconds, so integer division sends whole
                // seconds, e.g. 2500 ms becomes 2.
                param.putInt("EVT_PLAY_PROGRESS", player.getCurrentPosition() / 1000);
                param.putInt("EVT_PLAY_DURATION", player.getDuration() / 1000);
                event(2005, param);
            }
            handler.postDelayed(this, 1000);
        }
    };

    TXPlayback(Context context) {
        this.context = context.getApplicationContext();
    }

    abstract void event(int code, Bundle param);

    private void post(final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                event(code, new Bundle());
            }
        });
    }

    int play(String url) {
        stop();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(context, Uri.parse(url), headers);
            player.prepareAsync();
        } catch (Exception e) {
            post(-2301);
            return -1;
        }
        post(2007);
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        stop();
        return 0;
    }

    private void stop() {
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (prepared && !player.isPlaying()) {
            player.start();
        }
    }

    void seekSeconds(int seconds) {
        if (prepared) {
            player.seekTo(seconds * 1000);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (autoPlay) {
            mp.start();
        }
        event(2004, new Bundle());
        // The progress tick is removed before it is posted again, so preparing a second time does
        // not start a second tick.
        handler.removeCallbacks(progress);
        handler.postDelayed(progress, 1000);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(progress);
        event(2006, new Bundle());
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        handler.removeCallbacks(progress);
        event(-2301, new Bundle());
        // Returning true tells MediaPlayer the error is handled, so it does not also call
        // onCompletion: a failure reports -2301 without 2006.
        return true;
    }
}
