/*
 * Floating audio bar that inflates a layout holding a cover image, a title, a progress bar and
 * play/pause and close buttons, and sizes it to the screen width minus 20dp. A click flips the
 * paused flag and the icon, then reports onPause, onResume or onClose to the one registered
 * listener. setPlayStatus sets the same state from outside and also starts or stops the cover
 * rotation. setFloatAudioInfo, setSeekBar and setSeekBarMax push track data and progress into the
 * view, and the progress bar only displays them.
 */
package com.pririfen.seller.dvdbusiness.player.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.animation.AnimationUtils2;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.player.bean.MediaPlayerListChild;

public class AudioFloatView extends FrameLayout {
    private View contentView;
    private ILImageView coverImage;
    private ImageView playPauseButton;
    private ImageView closeButton;
    private TextView musicName;
    private SeekBar progressBar;
    private FrameLayout container;
    /**
     * Tracks which icon is showing. When true, the play icon is up and the next click resumes
     * playback.
     */
    private boolean paused = false;
    private int seekBarMax = -1;
    private AnimatorSet coverAnimator;
    private AudioFloatEventListener eventListener;

    public AudioFloatView(Context context) {
        super(context);
        initViews();
    }

    public AudioFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AudioFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The layout is inflated without a parent and added to this FrameLayout further down. The
        // cast below depends on the container's parent in the layout being a LinearLayout.
        contentView = View.inflate(getContext(), R.layout.view_audio_suspension_layout, null);
        progressBar = contentView.findViewById(R.id.seek_bar_float_audio);
        musicName = contentView.findViewById(R.id.float_music_name);
        closeButton = contentView.findViewById(R.id.iv_close);
        playPauseButton = contentView.findViewById(R.id.iv_audio_suspension);
        coverImage = contentView.findViewById(R.id.sv_float_img);
        container = contentView.findViewById(R.id.fl_float_audio);
        // The progress bar is disabled and unfocusable, so the user cannot drag it. Progress
        // changes only through setSeekBar.
        progressBar.setFocusable(false);
        progressBar.requestFocus();
        progressBar.setEnabled(false);
        // Example: a screen 1080px wide at 3x density gives 1080 - 60 = 1020px. That width is used
        // for both the container and the progress bar.
        int width = ScreenUtils.getWidthPixels() - ScreenUtils.dpToPx(20.0F);
        LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        containerParams.width = width;
        container.setLayoutParams(containerParams);
        addView(contentView);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
        params.width = width;
        progressBar.setLayoutParams(params);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onClose();
                }
            }
        });
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click only toggles the flag and the icon and notifies the listener. It leaves
                // the cover animation alone; only setPlayStatus changes the animation.
                if (paused) {
                    paused = false;
                    playPauseButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_palyer_shop));
                    if (eventListener != null) {
                        eventListener.onResume();
                    }
                } else {
                    paused = true;
                    playPauseButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_floatingwindowplay));
                    if (eventListener != null) {
                        eventListener.onPause();
                    }
                }
            }
        });
    }

    /**
     * The first call builds the animator through AnimationUtils2.startRotation with a 3000ms
     * duration. Later calls reuse that animator and restart it after a cancel.
     */
    private void startCoverAnimation() {
        if (coverImage != null) {
            if (coverAnimator != null) {
                coverAnimator.start();
            } else {
                coverAnimator = AnimationUtils2.startRotation(coverImage,3000L);
            }
        }
    }

    public void showContainer(){
        AnimationUtils2.fadeInWithDuration(container,500L);
    }

    public void stopCoverAnimation() {
        if (coverAnimator != null) {
            coverAnimator.cancel();
        }
    }

    public interface AudioFloatEventListener {

        void onResume();

        void onClose();

        void onPause();
    }

    public void setAudioFloatEventListener(AudioFloatEventListener listener) {
        this.eventListener = listener;
    }

    public void setFloatAudioInfo(MediaPlayerListChild listChild) {
        if (listChild == null) {
            return;
        }
        musicName.setText(listChild.getMusic());
        coverImage.loadUrl(listChild.getImageUrl());
    }

    public void setPlayStatus(boolean isPlay) {
        if (isPlay) {
            startCoverAnimation();
            paused = false;
            playPauseButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_palyer_shop));
        } else {
            stopCoverAnimation();
            paused = true;
            playPauseButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_floatingwindowplay));
        }
    }

    public void setSeekBar(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public void setSeekBarMax(int max) {
        if (progressBar != null && seekBarMax != (max)) {
            progressBar.setMax(max);
        }
    }


}
