/*
 * Binds the two required views of an inflated SearchSortPriceView layout: tv_price goes into
 * tvPrice and iv_sort into iv_sort, each cast to its widget type. findRequiredView fails if either
 * id is missing, and unbind nulls both fields.
 */
package com.pririfen.seller.widget.searchtitle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririfen.seller.R;

public class SearchSortPriceView$$ViewBinder<T extends com.pririfen.seller.widget.searchtitle.SearchSortPriceView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = (TextView) finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = (View) finder.findRequiredView(source, R.id.iv_sort, "field 'iv_sort'");
        target.iv_sort = (ImageView) finder.castView(view, R.id.iv_sort, "field 'iv_sort'");
    }

    @Override
    public void unbind(T target) {
        target.tvPrice = null;
        target.iv_sort = null;
    }
}
