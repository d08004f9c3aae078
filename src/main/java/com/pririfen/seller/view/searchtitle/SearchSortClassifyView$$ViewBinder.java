/*
 * Assigns a SearchSortClassifyView's price label and arrow image from its inflated layout, and
 * sets both references back to null on unbind.
 */
package com.pririfen.seller.view.searchtitle;

import android.view.View;

import butterknife.ButterKnife;

import com.pririfen.seller.R;

public class SearchSortClassifyView$$ViewBinder<T extends SearchSortClassifyView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is required, so binding throws an exception naming the field if the layout lacks
    // this id.
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.iv_up, "field 'iv_up'");
    target.iv_up = finder.castView(view, R.id.iv_up, "field 'iv_up'");
  }

  @Override public void unbind(T target) {
    target.tvPrice = null;
    target.iv_up = null;
  }
}
