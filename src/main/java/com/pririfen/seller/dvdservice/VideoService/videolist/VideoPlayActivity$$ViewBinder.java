/*
 * ButterKnife binder that fills VideoPlayActivity's four view fields from the layout and routes
 * clicks on the share button to onViewClick; unbind clears the same four fields.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist;

import android.view.View;

import butterknife.ButterKnife;

import com.pririfen.seller.R;

public class VideoPlayActivity$$ViewBinder<T extends VideoPlayActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
        target.ivBack = finder.castView(finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'"), R.id.iv_back, "field 'ivBack'");
        // The share view is kept in a local variable so the same instance can be cast into ivShare
        // and also given the click listener.
        View view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClick'");
        target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
        // DebouncingOnClickListener filters out rapid repeated clicks before forwarding one to
        // onViewClick.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onViewClick(view);
                    }
                }
        );
        target.flTitleBar = finder.castView(finder.findRequiredView(source, R.id.fl_title_bar, "field 'flTitleBar'"), R.id.fl_title_bar, "field 'flTitleBar'");
    }

    @Override
    public void unbind(T target) {
        // After unbind, any use of these fields reads null.
        target.recyclerView = null;
        target.ivBack = null;
        target.ivShare = null;
        target.flTitleBar = null;
    }
}
