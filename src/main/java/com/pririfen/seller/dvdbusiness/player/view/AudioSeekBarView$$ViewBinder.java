/*
 * Copies three views found under their ids in the source into AudioSeekBarView's package-private
 * fields, and clears them again on unbind.
 */
package com.pririfen.seller.dvdbusiness.player.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririfen.common.dvduikit.kseekbar.BubbleSeekBar;
import com.pririfen.seller.R;

public class AudioSeekBarView$$ViewBinder<T extends AudioSeekBarView> implements ButterKnife.ViewBinder<T> {

    /**
     * Each view is looked up as required and then cast to its field's type; ButterKnife throws if
     * an id is missing or the view has another type, and the quoted string names the field in that
     * error.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.seekBarAudio = (BubbleSeekBar)finder.castView((View)finder.findRequiredView(source, R.id.seek_bar_audio, "field 'seekBarAudio'"), R.id.seek_bar_audio, "field 'seekBarAudio'");
        target.tvLeftTime = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_left_time, "field 'tvLeftTime'"), R.id.tv_left_time, "field 'tvLeftTime'");
        target.tvRightTime = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_right_time, "field 'tvRightTime'"), R.id.tv_right_time, "field 'tvRightTime'");
    }

    @Override
    public void unbind(T target) {
        target.seekBarAudio = null;
        target.tvLeftTime = null;
        target.tvRightTime = null;
    }
}
