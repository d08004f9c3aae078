/*
 * Shows an hours/minutes/seconds countdown to a fixed end time. getTimerView must bind the
 * container, the three text views and the end time before the timer starts, because both callbacks
 * use those fields directly. Each tick recomputes the remaining time from the wall clock and
 * ignores the timer's own count.
 */
package com.pririfen.seller.template.item;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CountDown extends CountDownTimer {
    LinearLayout linearLayout;
    TextView hour;
    TextView min;
    TextView sec;
    /**
     * End instant in epoch milliseconds.
     */
    long endTIme;

    public CountDown(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void getTimerView(LinearLayout layout, TextView hourView, TextView minView, TextView secView,
                             long endTIme) {
        linearLayout = layout;
        hour = hourView;
        min = minView;
        sec = secView;
        this.endTIme = endTIme;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long maxtime = endTIme - System.currentTimeMillis();
        if (maxtime < 0) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
        }
        // Example: 3725000 ms left gives 3725 s, which is 1 h, 2 min and 5 s, shown as 01, 02 and
        // 05; hours are not wrapped at 24.
        int second = Integer.parseInt(maxtime / 1000 + "");
        int hours = second / 3600;
        int minut = (second % 3600) / 60;
        int secd = (second % 3600) % 60;

        hour.setText(getTime(hours));
        min.setText(getTime(minut));
        sec.setText(getTime(secd));
    }

    /**
     * Pads values below 10 with one leading zero.
     */
    public String getTime(int second) {
        return second < 10 ? "0" + second : second + "";
    }

    @Override
    public void onFinish() {
        linearLayout.setVisibility(View.GONE);
    }
}
