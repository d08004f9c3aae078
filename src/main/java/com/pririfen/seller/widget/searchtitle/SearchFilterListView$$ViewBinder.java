/*
 * Connects the RecyclerView, body frame and shadow view of SearchFilterListView to their ids in
 * item_search_list_layout, and clears them on unbind.
 */
package com.pririfen.seller.widget.searchtitle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.pririfen.seller.R;

public class SearchFilterListView$$ViewBinder<T extends SearchFilterListView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.rv_filter_main, "field 'rvMain'");
        target.rvMain = (RecyclerView) finder.castView(view, R.id.rv_filter_main, "field 'rvMain'");

        view = (View) finder.findRequiredView(source, R.id.fl_body, "field 'flBody'");
        target.flBody = (FrameLayout) finder.castView(view, R.id.fl_body, "field 'flBody'");

        // v_shadow is a plain View, so it needs no castView step.
        target.v_shadow = (View) finder.findRequiredView(source, R.id.v_shadow, "field 'v_shadow'");
    }

    @Override
    public void unbind(T target) {
        target.rvMain = null;
        target.flBody = null;
        target.v_shadow = null;
    }
}
