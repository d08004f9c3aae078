/*
 * Counts upward from a starting value, adding one each period on a Timer thread and reporting the
 * count on the Handler's thread. Counting starts inside either constructor. onDestroy stops the
 * timer and drops the listener.
 */
package com.pririfen.seller.video.component;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.util.templibrary.Common.lifecycle.LifeCycleComponent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时组件
 */
public class DVDZBTimingCom implements LifeCycleComponent{

    //默认时间间隔
    long period = 1000;

    @Nullable
    private Timer timer;

    public interface OnTimingListener {
        /**
         * @param dateTime 当前计时值
         */
        void onTiming(long dateTime);
    }

    @NonNull
    Handler mHandler = new Handler();

    @Nullable
    Runnable timingRunnable = new Runnable() {
        @Override
        public void run() {
            // The local copy avoids a null call if onDestroy clears the listener between the check
            // and the call.
            OnTimingListener listener = mListener;
            if(listener != null){
                listener.onTiming(mDateTime);
            }
        }
    };

    /**
     * Counts ticks, not milliseconds. For example, timeNow 60 with any period reports 61, then 62,
     * and so on.
     */
    long mDateTime;

    /**
     * 回调接口监听
     */
    @Nullable
    OnTimingListener mListener;


    public DVDZBTimingCom(long timeNow,long period, @Nullable OnTimingListener listener){
        this.mDateTime = timeNow;
        this.period = period;
        this.mListener = listener;
        onTimeAugment();
    }

    /**
     * This constructor uses the default period of 1000 ms.
     */
    public DVDZBTimingCom( long timeNow,@Nullable OnTimingListener listener){
        this.mDateTime = timeNow;
        this.mListener = listener;
        onTimeAugment();
    }

    /**
     * 开始计时，每个周期计时值加一并在主线程回调
     */
    private void onTimeAugment(){
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // With an initial delay of 0, the first callback arrives almost at once with
                // timeNow + 1.
                mDateTime +=1;
                mHandler.post(timingRunnable);
            }
        };
        timer = new Timer();
        // Timer.schedule throws IllegalArgumentException for a period of zero or less.
        timer.schedule(timerTask, 0, period);
    }

    private void cancelTimer(){
        if(timer != null){
            // A canceled Timer cannot be reused, and runnables already posted find a null listener
            // after onDestroy.
            timer.cancel();
            timer = null;
        }
    }


    @Override
    public void onBecomesTotallyInvisible() {

    }

    @Override
    public void onBecomesVisibleFromTotallyInvisible() {

    }

    @Override
    public void onBecomesPartiallyInvisible() {

    }

    @Override
    public void onBecomesVisible() {

    }

    @Override
    public void onDestroy() {
        cancelTimer();
        mListener = null;
    }
}
