/*
 * Copies views from an inflated AudioPlayerView layout into that view's package-private fields,
 * and clears them again. ButterKnife calls bind with a Finder and a source object. bind looks up
 * each id, casts the view to the field's declared type and assigns it. unbind sets the same twelve
 * fields back to null so the target no longer holds the views. The ids and types here must match
 * the @Bind declarations in AudioPlayerView, and bind must run before any code reads those fields.
 */
package com.pririfen.seller.dvdbusiness.player.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;

public class AudioPlayerView$$ViewBinder<T extends AudioPlayerView> implements ButterKnife.ViewBinder<T> {
    /**
     * Each id goes through findRequiredView, which throws an exception naming the field when the
     * id is missing from the source. It then goes through castView, which throws the same way when
     * the view has a different type. The first failure stops the assignments that follow, so later
     * fields stay unset.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_audio_title, "field 'tvAudioTitle'");
        target.tvAudioTitle = (TextView) finder.castView(view, R.id.tv_audio_title, "field 'tvAudioTitle'");
        view = (View) finder.findRequiredView(source, R.id.asb_audio, "field 'asbAudio'");
        target.asbAudio = (AudioSeekBarView) finder.castView(view, R.id.asb_audio, "field 'asbAudio'");
        view = (View) finder.findRequiredView(source, R.id.asv_audio, "field 'asvAudio'");
        target.asvAudio = (AudioStatusView) finder.castView(view, R.id.asv_audio, "field 'asvAudio'");
        view = (View) finder.findRequiredView(source, R.id.sv_audio_banner, "field 'sv_audio_banner'");
        target.sv_audio_banner = (ILImageView) finder.castView(view, R.id.sv_audio_banner, "field 'sv_audio_banner'");
        view = (View) finder.findRequiredView(source, R.id.ll_subscribe, "field 'll_subscribe'");
        target.ll_subscribe = (LinearLayout) finder.castView(view, R.id.ll_subscribe, "field 'll_subscribe'");
        view = (View) finder.findRequiredView(source, R.id.asv_audio_scroll, "field 'asv_audio_scroll'");
        target.asv_audio_scroll = (AudioScrollView) finder.castView(view, R.id.asv_audio_scroll, "field 'asv_audio_scroll'");
        view = (View) finder.findRequiredView(source, R.id.tv_money_detail, "field 'tvMoneyDetail'");
        target.tvMoneyDetail = (TextView) finder.castView(view, R.id.tv_money_detail, "field 'tvMoneyDetail'");
        view = (View) finder.findRequiredView(source, R.id.tv_go_subscribe, "field 'tv_go_subscribe'");
        target.tv_go_subscribe = (TextView) finder.castView(view, R.id.tv_go_subscribe, "field 'tv_go_subscribe'");
        view = (View) finder.findRequiredView(source, R.id.ll_audio_father, "field 'll_audio_father'");
        target.ll_audio_father = (LinearLayout) finder.castView(view, R.id.ll_audio_father, "field 'll_audio_father'");
        view = (View) finder.findRequiredView(source, R.id.switchLayout, "field 'switchLayout'");
        target.switchLayout = (FrameLayout) finder.castView(view, R.id.switchLayout, "field 'switchLayout'");
        view = (View) finder.findRequiredView(source, R.id.fl_center, "field 'fl_center'");
        target.fl_center = (FrameLayout) finder.castView(view, R.id.fl_center, "field 'fl_center'");
        view = (View) finder.findRequiredView(source, R.id.fl_child, "field 'fl_child'");
        target.fl_child = (FrameLayout) finder.castView(view, R.id.fl_child, "field 'fl_child'");
    }

    /**
     * Nulls exactly the fields that bind assigned, in the same order. After this, any callback in
     * the target that reads one of them without a null check throws NullPointerException.
     */
    @Override public void unbind(T target) {
        target.tvAudioTitle = null;
        target.asbAudio = null;
        target.asvAudio = null;
        target.sv_audio_banner = null;
        target.ll_subscribe = null;
        target.asv_audio_scroll = null;
        target.tvMoneyDetail = null;
        target.tv_go_subscribe = null;
        target.ll_audio_father = null;
        target.switchLayout = null;
        target.fl_center = null;
        target.fl_child = null;
    }
}
