/*
 * Starts a repeating task on a new java.util.Timer for each call; onTick runs on that timer's
 * background thread, and the caller must cancel the returned Timer to stop it.
 */
package com.pririfen.seller.player.util;

import java.util.Timer;
import java.util.TimerTask;

public class TaskTimer {

    public static Timer schedule(long delay, long period, final TickListener listener) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTick();
                }
            }
        }, delay, period);
        return timer;
    }

    public interface TickListener {
        void onTick();
    }
}
