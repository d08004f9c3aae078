package com.pririfen.seller.player.cache;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.receiver.DVDAlarmReceiver;

/**
 * While the main screen lives, asks DVDAlarmReceiver once a minute to scan the stored alarms, so
 * an alarm that is due (up to five minutes late) fires even when its system alarm was lost.
 */
public class AlarmTaskManager {
    private static final long SCAN_INTERVAL_MS = 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(EssentialManager.getContext(), DVDAlarmReceiver.class);
            intent.setAction("com.pririfen.ALARM_ACTION");
            EssentialManager.getContext().sendBroadcast(intent);
            handler.postDelayed(this, SCAN_INTERVAL_MS);
        }
    };

    public void start() {
        handler.removeCallbacks(scanTask);
        handler.post(scanTask);
    }

    public void stop() {
        handler.removeCallbacks(scanTask);
    }
}
