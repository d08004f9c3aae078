/*
 * Counts ticks on a background Timer and reports each one to a listener on the Handler's thread.
 * Counting starts in the constructor: the first tick fires at once, then one every periodMillis,
 * which defaults to 1000. onDestroy stops the timer and drops the listener.
 */
package com.pririfen.seller.video.component;

import android.os.Handler;

import com.pririfen.common.dvdutils.activityManager.LifecycleComponent;

import java.util.Timer;
import java.util.TimerTask;

public class TickTimer implements LifecycleComponent {
    long elapsedTicks;
    long periodMillis = 1000;
    TickTimer.TickListener listener;
    private Timer timer;
    /**
     * Created on the constructing thread, which must have a Looper; tickTask runs on that thread.
     */
    Handler handler = new Handler();

    Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            if(listener != null) {
                // Reads elapsedTicks when it runs, after the timer thread has incremented it.
                listener.onTick(elapsedTicks);
            }
        }
    };

    public TickTimer(long elapsedTicks, TickListener listener) {
        this.elapsedTicks = elapsedTicks;
        this.listener = listener;
        startTimer();
    }

    public TickTimer(long elapsedTicks, long periodMillis, TickListener listener) {
        this.elapsedTicks = elapsedTicks;
        this.periodMillis = periodMillis;
        this.listener = listener;
        startTimer();
    }

    private void cancelTimer() {
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void startTimer() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Incremented before posting. A timer built with 5 therefore reports 6
                // immediately, then 7 after one period.
                elapsedTicks += 1;
                handler.post(tickTask);
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 0, periodMillis);
    }

    @Override
    public void onResume3() {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        cancelTimer();
        // Clearing the listener makes any tickTask still queued on the handler do nothing.
        listener = null;
    }

    @Override
    public void onRestart() {

    }

    public interface TickListener {
        void onTick(long elapsedTime);
    }
}
