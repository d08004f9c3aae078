/*
 * Shows one splash ad image with a skip button and a three-second countdown, and reports outcomes
 * to an AdEventListener. onCreateView binds the views and calls the listener's start, which is
 * expected to answer with showImage. The countdown and skip button appear only after the image
 * loads. Tapping the image, tapping skip or letting the countdown run out each ends in one
 * listener call. The timer is cancelled before the click callbacks run and when the view is
 * destroyed.
 */
package com.pririfen.seller.advertisement;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;

/**
 * 广告splash fragment
 */
public class AdFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private ILImageView bgImageView;
    private CountDownTimer countDownTimer;
    private RelativeLayout skipButton;
    /**
     * Must be set before the view is created; otherwise start is never called and nothing is
     * shown.
     */
    private AdEventListener listener;
    private TextView timerTip;

    public AdFragment() {
    }

    @Override
    public void onClick(View view) {
        // Both branches cancel the countdown first, so onFinish cannot report a second skip after
        // the click.
        switch (view.getId()) {
            case R.id.iv_ad_bg:
                cancelCountDown();
                if (listener != null) {
                    listener.onAdOpened();
                }
                break;
            case R.id.rl_ad_skip_btn:
                cancelCountDown();
                if (listener != null) {
                    listener.onSkipAd();
                }
                break;
            default:
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_advertisement, container, false);
        skipButton = rootView.findViewById(R.id.rl_ad_skip_btn);
        // Stays invisible until the image load in showImage succeeds.
        skipButton.setVisibility(View.INVISIBLE);
        timerTip = rootView.findViewById(R.id.tv_timer_tip);
        bgImageView = rootView.findViewById(R.id.iv_ad_bg);
        if (listener != null) {
            listener.start();
        }
        return rootView;
    }

    /**
     * Called when the view previously created by {@link #onCreateView} has
     * been detached from the fragment.  The next time the fragment needs
     * to be displayed, a new view will be created.  This is called
     * after {@link #onStop()} and before {@link #onDestroy()}.  It is called
     * <em>regardless</em> of whether {@link #onCreateView} returned a
     * non-null view.  Internally it is called after the view's state has
     * been saved but before it has been removed from its parent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer so that onFinish does not call the listener after the view is gone.
        cancelCountDown();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void setTimerText(int time) {
        if (timerTip != null) {
            // The text is the skip_tip string, a space and the seconds, for example "<tip> 2s".
            timerTip.setText(ResourceUtils.getString(R.string.skip_tip) + " " + time + "s");
        }
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;

        }
    }

    private void startCountDown() {
        cancelCountDown();
        final int defTime = 3;
        final long time = defTime * 1000L;
        // Runs for 3000 ms with a tick every 100 ms; the shown value comes from wall-clock time
        // since this timer object was created, not from the tick argument.
        countDownTimer = new CountDownTimer(time, 100L) {
            long startTime = System.currentTimeMillis();

            @Override
            public void onTick(long l) {
                // Whole elapsed seconds are subtracted from 3, so 900 ms shows 3 and 2500 ms shows
                // 1; the max stops the text from reaching 0 at the very end.
                int remainTime = defTime - (int) ((System.currentTimeMillis() - startTime) / 1000L);
                setTimerText(Math.max(1, remainTime));
            }

            @Override
            public void onFinish() {
                // Expiry is reported the same way as pressing skip.
                if (listener != null) {
                    listener.onSkipAd();
                }
            }
        };
        countDownTimer.start();
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Requires onCreateView to have run, because it uses the bound views.
     */
    public void showImage(Uri uri) {
        bgImageView.setVisibility(View.VISIBLE);
        ILImageView.LoadListener loadListener = new ILImageView.LoadListener() {
            @Override
            public void onStart(String imgUrl) {

            }

            @Override
            public void onSuccess(Bitmap bitmap, String imgUrl) {
                // The countdown starts only after a successful load; on error the skip button
                // stays hidden and no timer runs.
                startCountDown();
                skipButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Exception exception, String imgUrl) {
            }
        };
        bgImageView.loadWithListener(uri, loadListener);
        bgImageView.setOnClickListener(AdFragment.this);
        skipButton.setOnClickListener(this);
    }

}
