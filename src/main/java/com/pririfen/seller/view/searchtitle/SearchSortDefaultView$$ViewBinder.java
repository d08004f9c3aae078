/*
 * Assigns a SearchSortDefaultView's tv_key label from its layout, throwing an exception if the id
 * is absent, and sets the reference back to null on unbind.
 */
package com.pririfen.seller.view.searchtitle;

import android.view.View;

import butterknife.ButterKnife;

import com.pririfen.seller.R;

public class SearchSortDefaultView$$ViewBinder<T extends SearchSortDefaultView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_key, "field 'tv_key'");
    target.tv_key = finder.castView(view, R.id.tv_key, "field 'tv_key'");
  }

  @Override public void unbind(T target) {
    target.tv_key = null;
  }
}
