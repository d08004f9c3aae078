/*
 * Binds the share-image activity's grid RecyclerView and its share ImageView to views found by id,
 * after the parent binder has done its own binding. Unbind clears both fields after the parent's
 * unbind.
 */
package com.pririfen.seller.dvdbusiness.share.panel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.base.AbstractTitleActivity$$ViewBinder;

public class ShareImgChoseActivity$$ViewBinder<T extends ShareImgChoseActivity> extends AbstractTitleActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id, so a
    // layout change that drops the view shows up here at bind time.
    view = (View) finder.findRequiredView(source, R.id.rv_share_img, "field 'rvShareImg'");
    target.rvShareImg = (RecyclerView) finder.castView(view, R.id.rv_share_img, "field 'rvShareImg'");
    view = (View) finder.findRequiredView(source, R.id.iv_share_goods_friend, "field 'ivShareGoodsFriend'");
    target.ivShareGoodsFriend = (ImageView) finder.castView(view, R.id.iv_share_goods_friend, "field 'ivShareGoodsFriend'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    // Nulling the fields releases the views so the activity does not keep them after unbinding.
    target.rvShareImg = null;
    target.ivShareGoodsFriend = null;
  }
}
