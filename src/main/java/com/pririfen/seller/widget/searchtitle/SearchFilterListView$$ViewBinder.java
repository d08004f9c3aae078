package com.pririfen.seller.widget.searchtitle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import c.a_2;

import com.pririfen.seller.R;

/**
 * Binds rvMain, flBody and v_shadow by id. v_shadow is assigned from the first call alone, with no
 * second call and cast like the other two.
 */
public class SearchFilterListView$$ViewBinder<T extends SearchFilterListView> implements a_2.b_2<T> {

    @Override
    public void bind(final a_2.a_3 finder, final T target, Object source) {
        View view;
        view = (View) finder.a(source, R.id.rv_filter_main, "field 'rvMain'");
        target.rvMain = (RecyclerView) finder.a(view, R.id.rv_filter_main, "field 'rvMain'");

        view = (View) finder.a(source, R.id.fl_body, "field 'flBody'");
        target.flBody = (FrameLayout) finder.a(view, R.id.fl_body, "field 'flBody'");

        target.v_shadow = (View) finder.a(source, R.id.v_shadow, "field 'v_shadow'");
    }

    /**
     * After this, openBody and upDataList would throw on the nulled fields.
     */
    @Override
    public void unbind(T target) {
        target.rvMain = null;
        target.flBody = null;
        target.v_shadow = null;
    }
}
