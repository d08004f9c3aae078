/*
 * Binds the recycler, body frame and shadow view of the filter list layout into
 * SearchFilterListView, and nulls them on unbind. findRequiredView fails unless every id is in
 * source. v_shadow needs no cast because its field is a plain View.
 */
package com.pririfen.seller.view.searchtitle;

import android.view.View;

import butterknife.ButterKnife;

import com.pririfen.seller.R;

public class SearchFilterListView$$ViewBinder<T extends SearchFilterListView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.rv_filter_main, "field 'rvMain'");
        target.rvMain = finder.castView(view, R.id.rv_filter_main, "field 'rvMain'");
        view = (View) finder.findRequiredView(source, R.id.fl_body, "field 'flBody'");
        target.flBody = finder.castView(view, R.id.fl_body, "field 'flBody'");
        view = (View) finder.findRequiredView(source, R.id.v_shadow, "field 'v_shadow'");
        target.v_shadow = view;
    }

    @Override
    public void unbind(T target) {
        target.rvMain = null;
        target.flBody = null;
        target.v_shadow = null;
    }
}
