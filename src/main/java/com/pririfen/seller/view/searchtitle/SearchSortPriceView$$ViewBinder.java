/*
 * Assigns a SearchSortPriceView's price label and its two sort icons, iv_sort and iv_sort_simple,
 * from the inflated layout, and sets all three to null on unbind.
 */
package com.pririfen.seller.view.searchtitle;

import android.view.View;

import butterknife.ButterKnife;

import com.pririfen.seller.R;

public class SearchSortPriceView$$ViewBinder<T extends SearchSortPriceView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    // Both icons are required even though setIsSimple shows only one at a time, so the layout must
    // contain both ids.
    view = finder.findRequiredView(source, R.id.iv_sort, "field 'iv_sort'");
    target.iv_sort = finder.castView(view, R.id.iv_sort, "field 'iv_sort'");
    view = finder.findRequiredView(source, R.id.iv_sort_simple, "field 'iv_sort_simple'");
    target.iv_sort_simple = finder.castView(view, R.id.iv_sort_simple, "field 'iv_sort_simple'");
  }

  @Override public void unbind(T target) {
    target.tvPrice = null;
    target.iv_sort = null;
    target.iv_sort_simple = null;
  }
}
