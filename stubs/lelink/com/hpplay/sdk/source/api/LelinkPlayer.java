// Stand-in for Lebo Lelink's LelinkPlayer: a found receiver connects at once; start logs the URL handed to the
// receiver (tag "LelinkPlayer") and reports loading then playing, stop reports stopped.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IConnectListener connectListener;
    private ILelinkPlayerListener playerListener;
    private LelinkPlayerInfo source;

    public LelinkPlayer(Context context) {
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public void setPlayerListener(ILelinkPlayerListener listener) {
        playerListener = listener;
    }

    public void connect(final LelinkServiceInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connectListener != null) {
                    connectListener.onConnect(info, 0);
                }
            }
        });
    }

    public boolean disConnect(LelinkServiceInfo info) {
        // This stub does nothing here and returns false; the connect listener never gets
        // onDisconnect.
        return false;
    }

    public void setDataSource(LelinkPlayerInfo info) {
        source = info;
    }

    public void start() {
        Log.i("LelinkPlayer", "cast " + source.url);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playerListener != null) {
                    playerListener.onLoading();
                    playerListener.onStart();
                }
            }
        });
    }

    public void stop() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playerListener != null) {
                    playerListener.onStop();
                }
            }
        });
    }
}
