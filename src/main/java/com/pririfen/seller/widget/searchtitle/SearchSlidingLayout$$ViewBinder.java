/*
 * Connects SearchSlidingLayout's RecyclerView, two buttons and two price fields to their ids in
 * view_search_sliding_layout, and clears them on unbind. Both buttons route to the single
 * onViewClick method, which tells them apart by view id.
 */
package com.pririfen.seller.widget.searchtitle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririfen.seller.R;

public class SearchSlidingLayout$$ViewBinder<T extends SearchSlidingLayout> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.rv_sliding_child, "field 'rvSlidingChild'");
        target.rvSlidingChild = (RecyclerView) finder.castView(view, R.id.rv_sliding_child, "field 'rvSlidingChild'");

        view = (View) finder.findRequiredView(source, R.id.tv_reset, "field 'tv_reset' and method 'onViewClick'");
        target.tv_reset = (TextView) finder.castView(view, R.id.tv_reset, "field 'tv_reset'");
        // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
        // been handled, so a double tap does not run reset twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.tv_true, "field 'tv_true' and method 'onViewClick'");
        target.tv_true = (TextView) finder.castView(view, R.id.tv_true, "field 'tv_true'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });


        view = (View) finder.findRequiredView(source, R.id.et_min, "field 'et_min'");
        target.et_min = (EditText) finder.castView(view, R.id.et_min, "field 'et_min'");

        view = (View) finder.findRequiredView(source, R.id.et_max, "field 'et_max'");
        target.et_max = (EditText) finder.castView(view, R.id.et_max, "field 'et_max'");
    }

    @Override
    public void unbind(T target) {
        target.rvSlidingChild = null;
        target.tv_reset = null;
        target.tv_true = null;

        target.et_min = null;
        target.et_max = null;
    }
}
