/*
 * Binds the list and close views of an AudioTimeListView from the source into its fields and
 * routes clicks on the close view to onViewClick through a debouncing listener; unbind clears both
 * fields.
 */
package com.pririfen.seller.dvdbusiness.player.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pririfen.seller.R;

public class AudioTimeListView$$ViewBinder<T extends AudioTimeListView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_audio_time, "field 'rvAudioTime'");
    target.rvAudioTime = finder.castView(view, R.id.rv_audio_time, "field 'rvAudioTime'");
    // The same view variable is reused, so the click listener below goes on the tv_time_close view
    // just cast into tvTimeClose.
    view = finder.findRequiredView(source, R.id.tv_time_close, "field 'tvTimeClose' and method 'onViewClick'");
    target.tvTimeClose = finder.castView(view, R.id.tv_time_close, "field 'tvTimeClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rvAudioTime = null;
    target.tvTimeClose = null;
  }
}
