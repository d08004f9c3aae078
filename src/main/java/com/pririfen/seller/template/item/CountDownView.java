/*
 * Counts down toward an absolute endTime and writes the remaining hours, minutes and seconds as
 * two-digit text into three TextViews, hiding their container when time is up. setViews must be
 * called before the timer starts, because onTick and onFinish read the views and endTime it
 * stores.
 */
package com.pririfen.seller.template.item;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CountDownView extends CountDownTimer {
    TextView hourText, minuteText, secondText;
    long endTime;
    LinearLayout layout;

    public CountDownView(long millisInFuture, long countDownInterval) {

        super(millisInFuture, countDownInterval);

    }

    public String formatTwoDigits(int i) {
        if (i < 10) {
            return "0" + i;
        } else {
            return "" + i;
        }
    }

    public void setViews(LinearLayout layout, TextView hourText, TextView minuteText, TextView secondText, long endTime) {
        this.layout = layout;
        this.hourText = hourText;
        this.minuteText = minuteText;
        this.secondText = secondText;
        this.endTime = endTime;
    }

    @Override

    public void onFinish() {

        layout.setVisibility(View.GONE);

    }

    @Override

    public void onTick(long millisUntilFinished) {

        // Remaining time comes from endTime and the wall clock, not from millisUntilFinished.
        // Example: 3725000 ms gives 3725 s, which is 1 h, 2 min, 5 s, shown as 01, 02, 05.
        long tick = endTime - System.currentTimeMillis();
        if (tick < 0) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
        int time = Integer.parseInt("" + tick / 1000);
        int hour = time / 3600;
        int mod = time % 3600;
        int minute = mod / 60;
        int second = mod % 60;
        hourText.setText(formatTwoDigits(hour));
        minuteText.setText(formatTwoDigits(minute));
        secondText.setText(formatTwoDigits(second));

    }

}
