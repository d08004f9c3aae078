/*
 * Connects the four @Bind fields of BdTs0ChildFeedView to the views found by id in the given
 * source, and clears them again. bind looks up each id as a required view and casts it to the
 * field's type. unbind sets every one of those fields back to null.
 */
package com.pririfen.seller.template.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririfen.seller.R;

public class BdTs0ChildFeedView$$ViewBinder<T extends BdTs0ChildFeedView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error ButterKnife raises when the id is missing or
    // the cast fails.
    view = finder.findRequiredView(source, R.id.tv_ts0_title, "field 'tvTs0Title'");
    target.tvTs0Title = (TextView) finder.castView(view, R.id.tv_ts0_title, "field 'tvTs0Title'");
    view = finder.findRequiredView(source, R.id.tv_ts0_detail, "field 'tvTs0Detail'");
    target.tvTs0Detail = (TextView) finder.castView(view, R.id.tv_ts0_detail, "field 'tvTs0Detail'");
    view = finder.findRequiredView(source, R.id.v_ts0_line, "field 'v_ts0_line'");
    target.v_ts0_line = view;
    view = finder.findRequiredView(source, R.id.ll_ts0_main, "field 'llTs0Main'");
    target.llTs0Main = (LinearLayout) finder.castView(view, R.id.ll_ts0_main, "field 'llTs0Main'");
  }

  @Override public void unbind(T target) {
    target.tvTs0Title = null;
    target.tvTs0Detail = null;
    target.v_ts0_line = null;
    target.llTs0Main = null;
  }
}
