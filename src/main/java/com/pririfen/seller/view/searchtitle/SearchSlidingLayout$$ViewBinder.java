/*
 * Binds the option recycler, the two price fields and the reset and confirm buttons of the sliding
 * filter layout into SearchSlidingLayout, and wires both buttons to its onViewClick. unbind nulls
 * every bound field, but the click listeners stay on the views.
 */
package com.pririfen.seller.view.searchtitle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pririfen.seller.R;

public class SearchSlidingLayout$$ViewBinder<T extends SearchSlidingLayout> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.rv_sliding_child, "field 'rvSlidingChild'");
        target.rvSlidingChild = finder.castView(view, R.id.rv_sliding_child, "field 'rvSlidingChild'");
        view = (View) finder.findRequiredView(source, R.id.tv_reset, "field 'tv_reset' and method 'onViewClick'");
        target.tv_reset = finder.castView(view, R.id.tv_reset, "field 'tv_reset'");
        // DebouncingOnClickListener drops clicks that arrive while an earlier one is still
        // pending, so a fast double tap runs onViewClick once. target is final so that the
        // listener can reach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_true, "field 'tv_true' and method 'onViewClick'");
        target.tv_true = finder.castView(view, R.id.tv_true, "field 'tv_true'");
        // The confirm button shares the same handler; onViewClick tells the two buttons apart by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.et_min, "field 'et_min'");
        target.et_min = finder.castView(view, R.id.et_min, "field 'et_min'");
        view = (View) finder.findRequiredView(source, R.id.et_max, "field 'et_max'");
        target.et_max = finder.castView(view, R.id.et_max, "field 'et_max'");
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
