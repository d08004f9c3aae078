/*
 * Binds the title bar's left_btn so taps reach the activity's onClick through a debouncing
 * listener. This runs during ButterKnife.bind, after the layout is set, so it replaces the
 * listener baseInit put on that button. unbind releases nothing.
 */
package com.pririfen.seller.ui.activity.base;

import android.view.View;

import butterknife.ButterKnife;

import com.pririfen.seller.R;

public class AbstractTitleActivity$$ViewBinder<T extends AbstractTitleActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.left_btn, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
    }
}
