/*
 * Looks up the required tv_key view in an inflated SearchSortDefaultView layout, casts it to
 * TextView and stores it on the target. unbind sets that field back to null.
 */
package com.pririfen.seller.widget.searchtitle;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririfen.seller.R;

public class SearchSortDefaultView$$ViewBinder<T extends com.pririfen.seller.widget.searchtitle.SearchSortDefaultView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_key, "field 'tv_key'");
        target.tv_key = (TextView) finder.castView(view, R.id.tv_key, "field 'tv_key'");
    }

    @Override
    public void unbind(T target) {
        target.tv_key = null;
    }
}
