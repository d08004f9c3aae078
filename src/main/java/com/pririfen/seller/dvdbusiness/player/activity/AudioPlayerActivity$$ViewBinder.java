/*
 * Wires the audio player screen's views into its activity. bind looks up each required view by
 * resource id in the given source, casts it to the type of the matching activity field and stores
 * it there. For seven of those views it also installs a debounced click listener that forwards the
 * click to the activity's onViewClick. unbind sets the same 28 fields back to null, so the fields
 * are usable only between a bind call on the inflated layout and the matching unbind.
 */
package com.pririfen.seller.dvdbusiness.player.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * T is bounded by AudioPlayerActivity, so the binder writes the activity's fields directly; those
 * fields must therefore stay visible within this package and cannot be private.
 */
public class AudioPlayerActivity$$ViewBinder<T extends AudioPlayerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local is reused for every lookup: each step finds a view, assigns it, and where a click
   * method is declared attaches the listener to that same view before the local moves on. The
   * description strings only feed the error raised when an id is missing or has the wrong type, so
   * such an error stops binding at that view and leaves every later field unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every listener set in this method calls the same onViewClick, which tells the seven
    // clickable views apart by their ids.
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.iv_audio_close, "field 'ivAudioClose' and method 'onViewClick'");
    // castView checks the found view against the field's declared type, here ImageView, so a
    // layout that uses another widget for this id fails during binding rather than at first use.
    target.ivAudioClose = finder.castView(view, com.pririfen.seller.R.id.iv_audio_close, "field 'ivAudioClose'");
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so a quick double tap on close, collapse or share reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // target is captured by the anonymous listener, so the view keeps the activity reachable for
      // as long as it holds this listener.
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.iv_audio_down, "field 'ivAudioDown' and method 'onViewClick'");
    target.ivAudioDown = finder.castView(view, com.pririfen.seller.R.id.iv_audio_down, "field 'ivAudioDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Display-only views like this one are bound to a field but get no click listener.
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.tv_share_name, "field 'tvShareName'");
    target.tvShareName = finder.castView(view, com.pririfen.seller.R.id.tv_share_name, "field 'tvShareName'");
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.ll_audio_share, "field 'llAudioShare' and method 'onViewClick'");
    target.llAudioShare = finder.castView(view, com.pririfen.seller.R.id.ll_audio_share, "field 'llAudioShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.tv_audio_title, "field 'tvAudioTitle'");
    target.tvAudioTitle = finder.castView(view, com.pririfen.seller.R.id.tv_audio_title, "field 'tvAudioTitle'");
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.asb_audio, "field 'asbAudio'");
    target.asbAudio = finder.castView(view, com.pririfen.seller.R.id.asb_audio, "field 'asbAudio'");
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.asv_audio, "field 'asvAudio'");
    target.asvAudio = finder.castView(view, com.pririfen.seller.R.id.asv_audio, "field 'asvAudio'");
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.tv_audio_name, "field 'tvAudioName'");
    target.tvAudioName = finder.castView(view, com.pririfen.seller.R.id.tv_audio_name, "field 'tvAudioName'");
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.ll_audio_name_bar, "field 'llAudioNameBar' and method 'onViewClick'");
    target.llAudioNameBar = finder.castView(view, com.pririfen.seller.R.id.ll_audio_name_bar, "field 'llAudioNameBar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.wv_audio, "field 'wvAudio'");
    target.wvAudio = finder.castView(view, com.pririfen.seller.R.id.wv_audio, "field 'wvAudio'");
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.v_shadow, "field 'v_shadow' and method 'onViewClick'");
    // v_shadow is declared as a plain View, so the found view is stored without a castView type
    // check; v_audio_line below is handled the same way.
    target.v_shadow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.atl_audio, "field 'atlAudio'");
    target.atlAudio = finder.castView(view, com.pririfen.seller.R.id.atl_audio, "field 'atlAudio'");
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.alv_audio, "field 'alvAudio'");
    target.alvAudio = finder.castView(view, com.pririfen.seller.R.id.alv_audio, "field 'alvAudio'");
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.sv_audio_banner, "field 'sv_audio_banner'");
    target.sv_audio_banner = finder.castView(view, com.pririfen.seller.R.id.sv_audio_banner, "field 'sv_audio_banner'");
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.sdv_audio_water, "field 'sdv_audio_water'");
    target.sdv_audio_water = finder.castView(view, com.pririfen.seller.R.id.sdv_audio_water, "field 'sdv_audio_water'");
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.ll_subscribe, "field 'll_subscribe'");
    target.ll_subscribe = finder.castView(view, com.pririfen.seller.R.id.ll_subscribe, "field 'll_subscribe'");
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.asv_audio_scroll, "field 'asv_audio_scroll'");
    target.asv_audio_scroll = finder.castView(view, com.pririfen.seller.R.id.asv_audio_scroll, "field 'asv_audio_scroll'");
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.tv_money_detail, "field 'tvMoneyDetail'");
    target.tvMoneyDetail = finder.castView(view, com.pririfen.seller.R.id.tv_money_detail, "field 'tvMoneyDetail'");
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.tv_go_subscribe, "field 'tv_go_subscribe' and method 'onViewClick'");
    target.tv_go_subscribe = finder.castView(view, com.pririfen.seller.R.id.tv_go_subscribe, "field 'tv_go_subscribe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.tv_audio_center_title, "field 'tv_audio_center_title'");
    target.tv_audio_center_title = finder.castView(view, com.pririfen.seller.R.id.tv_audio_center_title, "field 'tv_audio_center_title'");
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.ll_audio_father, "field 'll_audio_father'");
    target.ll_audio_father = finder.castView(view, com.pririfen.seller.R.id.ll_audio_father, "field 'll_audio_father'");
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.ll_title_top_bar, "field 'll_title_top_bar'");
    target.ll_title_top_bar = finder.castView(view, com.pririfen.seller.R.id.ll_title_top_bar, "field 'll_title_top_bar'");
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.switchLayout, "field 'switchLayout'");
    target.switchLayout = finder.castView(view, com.pririfen.seller.R.id.switchLayout, "field 'switchLayout'");
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.fl_center, "field 'fl_center'");
    target.fl_center = finder.castView(view, com.pririfen.seller.R.id.fl_center, "field 'fl_center'");
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.fl_child, "field 'fl_child'");
    target.fl_child = finder.castView(view, com.pririfen.seller.R.id.fl_child, "field 'fl_child'");
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.iv_share_audio, "field 'iv_share_audio' and method 'onViewClick'");
    target.iv_share_audio = finder.castView(view, com.pririfen.seller.R.id.iv_share_audio, "field 'iv_share_audio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.v_audio_line, "field 'v_audio_line'");
    target.v_audio_line = view;
    // The activity casts this view's layout params to LinearLayout.LayoutParams when sizing it, so
    // the layout must keep status_bar inside a LinearLayout.
    view = finder.findRequiredView(source, com.pririfen.seller.R.id.status_bar, "field 'statusBar'");
    target.statusBar = finder.castView(view, com.pririfen.seller.R.id.status_bar, "field 'statusBar'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views, and nothing is removed from the hierarchy.
   */
  @Override public void unbind(T target) {
    target.ivAudioClose = null;
    target.ivAudioDown = null;
    target.tvShareName = null;
    target.llAudioShare = null;
    target.tvAudioTitle = null;
    target.asbAudio = null;
    target.asvAudio = null;
    target.tvAudioName = null;
    target.llAudioNameBar = null;
    target.wvAudio = null;
    target.v_shadow = null;
    target.atlAudio = null;
    target.alvAudio = null;
    target.sv_audio_banner = null;
    target.sdv_audio_water = null;
    target.ll_subscribe = null;
    target.asv_audio_scroll = null;
    target.tvMoneyDetail = null;
    target.tv_go_subscribe = null;
    target.tv_audio_center_title = null;
    target.ll_audio_father = null;
    target.ll_title_top_bar = null;
    target.switchLayout = null;
    target.fl_center = null;
    target.fl_child = null;
    target.iv_share_audio = null;
    target.v_audio_line = null;
    target.statusBar = null;
  }
}
