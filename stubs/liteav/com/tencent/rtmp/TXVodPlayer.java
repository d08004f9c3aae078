// Stand-in for Tencent LiteAV's TXVodPlayer: an on-demand player over android.media.MediaPlayer (see TXPlayback).
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer extends TXPlayback {
    private ITXVodPlayListener vodListener;
    private ITXLivePlayListener playListener;

    public TXVodPlayer(Context context) {
        super(context);
    }

    public void setVodListener(ITXVodPlayListener listener) {
        vodListener = listener;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        playListener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
        headers = config.headers;
    }

    /** With auto-play off, the player stops at "prepared" until resume(). */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * The view is ignored in this stub, so nothing is drawn in it, unlike LiteAV, which renders
     * the video into it.
     */
    public void setPlayerView(TXCloudVideoView view) {
    }

    public int startPlay(String url) {
        return play(url);
    }

    /** Position in seconds. */
    public void seek(int seconds) {
        seekSeconds(seconds);
    }

    @Override
    void event(int code, Bundle param) {
        if (vodListener != null) {
            vodListener.onPlayEvent(this, code, param);
        }
        if (playListener != null) {
            playListener.onPlayEvent(code, param);
        }
    }
}
