/*
 * Connects an AudioListView to the views of its inflated layout and later disconnects it. bind
 * looks up each required view in source by resource id, casts it to the field's type and stores it
 * on target. For the loop row, the order row and the close text it also installs a click listener
 * that forwards to target.onViewClick. unbind sets all twelve of those fields back to null, so
 * code in the view that runs after release sees null fields.
 */
package com.pririfen.seller.dvdbusiness.player.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pririfen.ptr.Pt2FrameLayout;
import com.pririfen.seller.R;

public class AudioListView$$ViewBinder<T extends com.pririfen.seller.dvdbusiness.player.view.AudioListView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_audio_loop, "field 'ivAudioLoop'");
    target.ivAudioLoop = finder.castView(view, R.id.iv_audio_loop, "field 'ivAudioLoop'");
    view = finder.findRequiredView(source, R.id.tv_loop_text, "field 'tvLoopText'");
    target.tvLoopText = finder.castView(view, R.id.tv_loop_text, "field 'tvLoopText'");
    view = finder.findRequiredView(source, R.id.tv_order_name, "field 'tvOrderName'");
    target.tvOrderName = finder.castView(view, R.id.tv_order_name, "field 'tvOrderName'");
    view = finder.findRequiredView(source, R.id.iv_order_icon, "field 'ivOrderIcon'");
    target.ivOrderIcon = finder.castView(view, R.id.iv_order_icon, "field 'ivOrderIcon'");
    view = finder.findRequiredView(source, R.id.rv_audio_list, "field 'rvAudioList'");
    target.rvAudioList = finder.castView(view, R.id.rv_audio_list, "field 'rvAudioList'");
    view = finder.findRequiredView(source, R.id.tv_list_close, "field 'tvListClose' and method 'onViewClick'");
    target.tvListClose = finder.castView(view, R.id.tv_list_close, "field 'tvListClose'");
    // ButterKnife's debouncing listener ignores further clicks until the first one has been
    // handled on the main thread, so a quick double tap reaches onViewClick once; the same pattern
    // repeats for the loop and order rows.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pfl_audio_list, "field 'pfl_audio_list'");
    target.pfl_audio_list = finder.castView(view, R.id.pfl_audio_list, "field 'pfl_audio_list'");
    view = finder.findRequiredView(source, R.id.ll_loop, "field 'llLoop' and method 'onViewClick'");
    target.llLoop = finder.castView(view, R.id.ll_loop, "field 'llLoop'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_order, "field 'llOrder' and method 'onViewClick'");
    target.llOrder = finder.castView(view, R.id.ll_order, "field 'llOrder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_media_list_bottom, "field 'llMediaListBottom'");
    target.llMediaListBottom = finder.castView(view, R.id.ll_media_list_bottom, "field 'llMediaListBottom'");
    view = finder.findRequiredView(source, R.id.v_center, "field 'vCenter'");
    // The field is declared as a plain View, so no cast is needed here.
    target.vCenter = view;
    view = finder.findRequiredView(source, R.id.tv_text_title, "field 'tvTextTitle'");
    target.tvTextTitle = finder.castView(view, R.id.tv_text_title, "field 'tvTextTitle'");
  }

  @Override
  public void unbind(T target) {
    target.ivAudioLoop = null;
    target.tvLoopText = null;
    target.tvOrderName = null;
    target.ivOrderIcon = null;
    target.rvAudioList = null;
    target.tvListClose = null;
    target.pfl_audio_list = null;
    target.llLoop = null;
    target.llOrder = null;
    target.llMediaListBottom = null;
    target.vCenter = null;
    target.tvTextTitle = null;
  }
}
