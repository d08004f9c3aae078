package com.pririfen.seller.ui.activity.base;

import android.view.View;

import c.a_2;

import com.pririfen.seller.R;

/**
 * Routes left_btn clicks to target.onClick. unbind clears nothing, so the listener stays in place.
 */
public class AbstractTitleActivity$$ViewBinder<T extends AbstractTitleActivity> implements a_2.b_2<T> {
    @Override
    public void bind(a_2.a_3 finder, final T target, Object source) {
        View view;
        view = (View) finder.a(source, R.id.left_btn, "method 'onClick'");
        view.setOnClickListener(new c.a.a_2() {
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
