/*
 * Binds AbstractTitleActivity's left_btn to its onClick method and fails if that view is missing
 * from the layout; unbind releases nothing.
 */
package com.pririfen.seller.dvdbusiness.base;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pririfen.seller.R;

public class AbstractTitleActivity$$ViewBinder<T extends AbstractTitleActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.left_btn, "method 'onClick'");
        // DebouncingOnClickListener drops rapid repeat taps before forwarding the view to
        // target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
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
