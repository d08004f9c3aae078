/*
 * Wires views of the player header layout into the fields of a PerusalDetailActivity and sends
 * certain clicks to its onViewClick. bind looks up each required view by id in the source, casts
 * it to the field's type and stores it. Four ids (v_shadow, tv_go_subscribe, ll_thumb_up and
 * ll_share) also get a debouncing click listener that passes the clicked view to onViewClick.
 * unbind clears the stored fields again.
 */
package com.pririfen.seller.bookstore.perusal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.player.view.AudioSeekBarView;
import com.pririfen.seller.dvdbusiness.player.view.AudioStatusView;
import com.tencent.smtt.sdk.WebView;

/**
 * ButterKnife calls bind with the activity as target and, as source, the root view handed to
 * ButterKnife.bind. findRequiredView fails when an id is absent from the source. The quoted field
 * and method names are used only in that failure message.
 */
public class PerusalDetailActivity$$ViewBinder<T extends PerusalDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvAudioTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_audio_title, "field 'tvAudioTitle'"), R.id.tv_audio_title, "field 'tvAudioTitle'");
    target.asbAudio = (AudioSeekBarView) finder.castView((View) finder.findRequiredView(source, R.id.asb_audio, "field 'asbAudio'"), R.id.asb_audio, "field 'asbAudio'");
    target.asvAudio = (AudioStatusView) finder.castView((View) finder.findRequiredView(source, R.id.asv_audio, "field 'asvAudio'"), R.id.asv_audio, "field 'asvAudio'");
    target.wvAudio = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.wv_audio, "field 'wvAudio'"), R.id.wv_audio, "field 'wvAudio'");
    View view;
    // v_shadow is kept as a plain View, so it is stored without a cast and then given the click
    // forwarder.
    view = (View) finder.findRequiredView(source, R.id.v_shadow, "field 'v_shadow' and method 'onViewClick'");
    target.v_shadow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.sv_audio_banner = (ILImageView) finder.castView((View) finder.findRequiredView(source, R.id.sv_audio_banner, "field 'sv_audio_banner'"), R.id.sv_audio_banner, "field 'sv_audio_banner'");
    target.sdv_audio_water = (ILImageView) finder.castView((View) finder.findRequiredView(source, R.id.sdv_audio_water, "field 'sdv_audio_water'"), R.id.sdv_audio_water, "field 'sdv_audio_water'");
    target.ll_subscribe = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_subscribe, "field 'll_subscribe'"), R.id.ll_subscribe, "field 'll_subscribe'");
    target.tvMoneyDetail = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_money_detail, "field 'tvMoneyDetail'"), R.id.tv_money_detail, "field 'tvMoneyDetail'");
    target.ll_audio_father = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_audio_father, "field 'll_audio_father'"), R.id.ll_audio_father, "field 'll_audio_father'");
    target.fl_child = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_child, "field 'fl_child'"), R.id.fl_child, "field 'fl_child'");
    target.tvThumbUpNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_thumb_up_num, "field 'tvThumbUpNum'"), R.id.tv_thumb_up_num, "field 'tvThumbUpNum'");
    target.tvShareNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_share_num, "field 'tvShareNum'"), R.id.tv_share_num, "field 'tvShareNum'");
    target.tvCommentNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum'"), R.id.tv_comment_num, "field 'tvCommentNum'");
    // One lookup serves both the tvGoSubscribe field and its click handler, so the same view is
    // cast into the field and receives the listener.
    view = (View) finder.findRequiredView(source, R.id.tv_go_subscribe, "field 'tvGoSubscribe' and method 'onViewClick'");
    target.tvGoSubscribe = (TextView) finder.castView(view, R.id.tv_go_subscribe, "field 'tvGoSubscribe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.switchLayout = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.switchLayout, "field 'switchLayout'"), R.id.switchLayout, "field 'switchLayout'");
    target.ivThumbUp = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_thumb_up, "field 'ivThumbUp'"), R.id.iv_thumb_up, "field 'ivThumbUp'");
    // ll_thumb_up and ll_share have no field. They are looked up only to attach the forwarder,
    // which is why unbind has nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.ll_thumb_up, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_share, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here. The click listeners set in bind remain on their
   * views.
   */
  @Override public void unbind(T target) {
    target.tvAudioTitle = null;
    target.asbAudio = null;
    target.asvAudio = null;
    target.wvAudio = null;
    target.v_shadow = null;
    target.sv_audio_banner = null;
    target.sdv_audio_water = null;
    target.ll_subscribe = null;
    target.tvMoneyDetail = null;
    target.ll_audio_father = null;
    target.fl_child = null;
    target.tvThumbUpNum = null;
    target.tvShareNum = null;
    target.tvCommentNum = null;
    target.tvGoSubscribe = null;
    target.switchLayout = null;
    target.ivThumbUp = null;
  }
}
