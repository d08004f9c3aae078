// Stand-in for Lebo Lelink's LelinkPlayer: there is no cast receiver here, so a connection attempt reports a
// connect failure (212010) and nothing is ever played.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IConnectListener connectListener;

    public LelinkPlayer(Context context) {
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public void setPlayerListener(ILelinkPlayerListener listener) {
    }

    public void connect(final LelinkServiceInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connectListener != null) {
                    connectListener.onDisconnect(info, 212010, 0);
                }
            }
        });
    }

    public boolean disConnect(LelinkServiceInfo info) {
        return false;
    }

    public void setDataSource(LelinkPlayerInfo info) {
    }

    public void start() {
    }

    public void stop() {
    }
}
