/*
 * Binds the two required views of an inflated SearchSortFilterView layout: tv_price goes into
 * tvPrice and iv_up into iv_up, each cast to its widget type. findRequiredView fails when either
 * id is missing, and unbind nulls both fields.
 */
package com.pririfen.seller.widget.searchtitle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririfen.seller.R;

public class SearchSortFilterView$$ViewBinder<T extends com.pririfen.seller.widget.searchtitle.SearchSortFilterView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = (TextView) finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = (View) finder.findRequiredView(source, R.id.iv_up, "field 'iv_up'");
        target.iv_up = (ImageView) finder.castView(view, R.id.iv_up, "field 'iv_up'");
    }

    @Override
    public void unbind(T target) {
        target.tvPrice = null;
        target.iv_up = null;
    }
}
