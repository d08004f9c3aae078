/*
 * Copies views from the fragment's inflated layout into its package-private fields and connects
 * three clickable views to its single click handler. bind runs against the inflated root and
 * unbind clears the same fields again. Each lookup uses findRequiredView, so every listed id must
 * be present in the source, and castView converts the found View to the field's declared type.
 */
package com.pririfen.seller.index.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import butterknife.internal.DebouncingOnClickListener;

import com.pririfen.seller.R;

/**
 * The type parameter is bounded by HomePageFragment, so one binder serves that fragment and any
 * subclass, and it can assign the package-private fields directly.
 */
public class HomePageFragment$$ViewBinder<T extends HomePageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument is only a description that ButterKnife puts into the error it raises when
    // the id is missing or the cast fails.
    view = finder.findRequiredView(source, R.id.vp_index, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_index, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tv_material_status_error_title, "field 'mTvErrorTitle'");
    target.mTvErrorTitle = finder.castView(view, R.id.tv_material_status_error_title, "field 'mTvErrorTitle'");
    view = finder.findRequiredView(source, R.id.tv_material_status_error_msg, "field 'mTvErrorMsg'");
    target.mTvErrorMsg = finder.castView(view, R.id.tv_material_status_error_msg, "field 'mTvErrorMsg'");
    view = finder.findRequiredView(source, R.id.iv_index_heard, "field 'mIvHeard'");
    target.mIvHeard = finder.castView(view, R.id.iv_index_heard, "field 'mIvHeard'");
    view = finder.findRequiredView(source, R.id.iv_index_owner, "field 'mOwnerImageView'");
    target.mOwnerImageView = finder.castView(view, R.id.iv_index_owner, "field 'mOwnerImageView'");
    view = finder.findRequiredView(source, R.id.tv_index_search_shop_name, "field 'mShopNameTextView'");
    target.mShopNameTextView = finder.castView(view, R.id.tv_index_search_shop_name, "field 'mShopNameTextView'");
    view = finder.findRequiredView(source, R.id.iv_index_share, "field 'imageViewShare'");
    target.imageViewShare = finder.castView(view, R.id.iv_index_share, "field 'imageViewShare'");
    view = finder.findRequiredView(source, R.id.index_first_shopcount_text, "field 'textViewShopCount'");
    target.textViewShopCount = finder.castView(view, R.id.index_first_shopcount_text, "field 'textViewShopCount'");
    view = finder.findRequiredView(source, R.id.fl_index_error, "field 'mFlError'");
    // mFlError and mFlLoading are declared as plain View, so they are assigned without a cast.
    target.mFlError = view;
    view = finder.findRequiredView(source, R.id.fl_index_loading, "field 'mFlLoading'");
    target.mFlLoading = view;
    view = finder.findRequiredView(source, R.id.v_home_tab_menu, "field 'homeTabMenuView'");
    target.homeTabMenuView = finder.castView(view, R.id.v_home_tab_menu, "field 'homeTabMenuView'");
    view = finder.findRequiredView(source, R.id.ll_home_title_body, "field 'll_home_title_body'");
    target.ll_home_title_body = finder.castView(view, R.id.ll_home_title_body, "field 'll_home_title_body'");
    view = finder.findRequiredView(source, R.id.abl_index_main, "field 'abl_index_main'");
    target.abl_index_main = finder.castView(view, R.id.abl_index_main, "field 'abl_index_main'");
    // The three click targets are not kept in fields; they only forward clicks, and onViewClick
    // tells them apart by view id.
    view = finder.findRequiredView(source, R.id.bnl_index_search, "method 'onViewClick'");
    // ButterKnife's debouncing listener filters out rapid repeated clicks before it calls doClick,
    // so a double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.frag_first_shopcar, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_material_status_error_reload, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared here; the click listeners set in bind stay attached to their views.
    target.mViewPager = null;
    target.mTvErrorTitle = null;
    target.mTvErrorMsg = null;
    target.mIvHeard = null;
    target.mOwnerImageView = null;
    target.mShopNameTextView = null;
    target.imageViewShare = null;
    target.textViewShopCount = null;
    target.mFlError = null;
    target.mFlLoading = null;
    target.homeTabMenuView = null;
    target.ll_home_title_body = null;
    target.abl_index_main = null;
  }
}
