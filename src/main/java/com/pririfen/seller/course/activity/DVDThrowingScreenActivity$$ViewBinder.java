/*
 * Binds and releases the view fields of DVDThrowingScreenActivity through ButterKnife. bind first
 * lets the parent binder fill the title-activity fields. It then looks up each id in source
 * through the Finder, which fails when a required view is absent, and casts the view to the
 * field's type. unbind clears the parent's fields and then every field set here, so the activity
 * holds no view references after unbinding.
 */
package com.pririfen.seller.course.activity;

import android.view.View;

import com.pririfen.seller.R;

public class DVDThrowingScreenActivity$$ViewBinder<T extends com.pririfen.seller.course.activity.DVDThrowingScreenActivity> extends com.pririfen.seller.dvdbusiness.base.AbstractTitleActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.ll_refresh, "field 'llRefresh'");
    target.llRefresh = finder.castView(view, R.id.ll_refresh, "field 'llRefresh'");
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rvList'");
    target.rvList = finder.castView(view, R.id.rv_list, "field 'rvList'");
    view = finder.findRequiredView(source, R.id.tv_sb_name, "field 'tvSbName'");
    target.tvSbName = finder.castView(view, R.id.tv_sb_name, "field 'tvSbName'");
    view = finder.findRequiredView(source, R.id.tv_sb_status, "field 'tvSbStatus'");
    target.tvSbStatus = finder.castView(view, R.id.tv_sb_status, "field 'tvSbStatus'");
    view = finder.findRequiredView(source, R.id.tv_change, "field 'tvChange'");
    target.tvChange = finder.castView(view, R.id.tv_change, "field 'tvChange'");
    view = finder.findRequiredView(source, R.id.tv_out, "field 'tvOut'");
    target.tvOut = finder.castView(view, R.id.tv_out, "field 'tvOut'");
    view = finder.findRequiredView(source, R.id.ll_connection_view, "field 'llConnectionView'");
    target.llConnectionView = finder.castView(view, R.id.ll_connection_view, "field 'llConnectionView'");
    view = finder.findRequiredView(source, R.id.tv_replay, "field 'tvReplay'");
    target.tvReplay = finder.castView(view, R.id.tv_replay, "field 'tvReplay'");
    // vPlayLine is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.v_play_line, "field 'vPlayLine'");
    target.vPlayLine = view;
    view = finder.findRequiredView(source, R.id.tv_search_tv, "field 'tvSearchTv'");
    target.tvSearchTv = finder.castView(view, R.id.tv_search_tv, "field 'tvSearchTv'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // This must clear the same set of fields that bind assigns; a field added to bind but not here
    // would keep its view after unbinding.
    target.llRefresh = null;
    target.rvList = null;
    target.tvSbName = null;
    target.tvSbStatus = null;
    target.tvChange = null;
    target.tvOut = null;
    target.llConnectionView = null;
    target.tvReplay = null;
    target.vPlayLine = null;
    target.tvSearchTv = null;
  }
}
