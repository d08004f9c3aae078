// Stand-in for Lebo Lelink's LelinkServiceManager: a search finishes at once (code 1) with the receivers the
// setting lelink.receivers names (comma-separated; none when unset).
package com.hpplay.sdk.source.browse.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LelinkServiceManager implements ILelinkServiceManager {
    private static LelinkServiceManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IBrowseListener listener;

    public static synchronized ILelinkServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new LelinkServiceManager();
        }
        return instance;
    }

    @Override
    public void setOnBrowseListener(IBrowseListener listener) {
        this.listener = listener;
    }

    @Override
    public void browse(int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<LelinkServiceInfo> found = new ArrayList<>();
                for (String name : System.getProperty("lelink.receivers", "").split(",")) {
                    if (!name.isEmpty()) {
                        found.add(new LelinkServiceInfo(name));
                    }
                }
                if (listener != null) {
                    listener.onBrowse(1, found);
                }
            }
        });
    }

    @Override
    public void stopBrowse() {
        // This clears every pending post on this handler, so a search result not yet delivered is
        // dropped and onBrowse never fires for it.
        handler.removeCallbacksAndMessages(null);
    }
}
