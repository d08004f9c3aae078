/*
 * A self-hiding overlay that inflates a layout with a centered text and a progress bar, and starts
 * out hidden. Each show() makes it visible and reschedules a single hide runnable, so repeated
 * calls keep it on screen until the duration passes with no further call. The setters change the
 * bar and the text whether or not the overlay is visible, so values can be set before or after
 * show().
 */
package com.pririfen.seller.course.gesturetest;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.seller.R;

public class ShowChangeLayout extends RelativeLayout {

    private TextView centerText;
    private ProgressBar progressBar;
    private HideTask hideTask;
    /**
     * Milliseconds the overlay stays visible after the latest show(); a new value takes effect
     * from the next show().
     */
    private int duration = 1000;
    private int maxProgress;

    public ShowChangeLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.show_change_layout, this);
        centerText = findViewById(R.id.tv_center);
        progressBar = findViewById(R.id.pb);
        hideTask = new HideTask();
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Removing the pending task first restarts the timer, so an earlier scheduled hide cannot
        // cut the display short.
        removeCallbacks(hideTask);
        postDelayed(hideTask, duration);
    }

    private class HideTask implements Runnable {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        centerText.setText("" + progress);
        Log.d("gesturetest","setProgress: " + progress);
    }

    public void setProgressMax(int progress) {
        // Skips a repeated max value, so the text is only overwritten when the maximum actually
        // changes.
        if(maxProgress == progress) {
            return;
        }

        maxProgress = progress;
        progressBar.setMax(progress);
        centerText.setText("" + progress);
        Log.d("gesturetest","setProgress: " + progress);
    }

    public void setTimeTxt(String progress) {
        centerText.setText("" + progress);
        Log.d("gesturetest","StringProgress: " + progress);
    }

    public ShowChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
}
