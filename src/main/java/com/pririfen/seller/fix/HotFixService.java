/*
 * Background service that checks for new patches repeatedly while it is alive. onCreate posts a
 * runnable at once; the runnable queries SophixManager and then reposts itself after mTime.
 * onDestroy removes it, and the service cannot be bound.
 */
package com.pririfen.seller.fix;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.taobao.sophix.SophixManager;

public class HotFixService extends Service {

    private static String LOG_TAG = "HotFixService";
    /**
     * 15 * 60 * 1000 = 900000 ms, so one check every 15 minutes.
     */
    private long mTime = 15 * 60 * 1000;
    /**
     * The no-argument Handler binds to the Looper of the thread creating the service, so the
     * runnable runs there.
     */
    Handler handler = new Handler();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            SophixManager.getInstance().queryAndLoadNewPatch();
            handler.postDelayed(this, mTime);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        handler.post(runnable);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this removal, the self-reposting runnable would keep firing after the service is
        // gone.
        handler.removeCallbacks(runnable);
    }
}
