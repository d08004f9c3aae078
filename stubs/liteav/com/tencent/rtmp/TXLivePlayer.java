// Stand-in for Tencent LiteAV's TXLivePlayer: a live stream player over android.media.MediaPlayer (see TXPlayback).
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer extends TXPlayback {
    private ITXLivePlayListener listener;

    public TXLivePlayer(Context context) {
        super(context);
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    /** The play type (RTMP, FLV, HLS …) is left to MediaPlayer to work out from the URL. */
    public int startPlay(String url, int playType) {
        return play(url);
    }

    @Override
    void event(int code, Bundle param) {
        if (listener != null) {
            listener.onPlayEvent(code, param);
        }
    }
}
