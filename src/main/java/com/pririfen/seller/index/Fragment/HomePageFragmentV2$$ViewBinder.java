/*
 * Binds the home page fragment's fields to views found under the source view, and sends clicks on
 * six of those views to the fragment's onViewClick. bind must run before the fragment uses any
 * bound field. Every lookup is required, so a layout missing one of these ids fails inside bind
 * rather than later with a null field. unbind nulls the same 25 fields so the fragment no longer
 * holds views once the layout is released.
 */
package com.pririfen.seller.index.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pririfen.seller.R;

public class HomePageFragmentV2$$ViewBinder<T extends com.pririfen.seller.index.Fragment.HomePageFragmentV2> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView looks up each view by id and throws, with the quoted description, when the id
   * is absent. castView then converts the view to the field's declared type and throws on a
   * mismatch. The single local view is reused for every lookup, so each click listener has to be
   * attached right after its own lookup, before the next assignment.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_iv_ad_float, "field 'homeIvAdFloat' and method 'onViewClick'");
    target.homeIvAdFloat = finder.castView(view, R.id.home_iv_ad_float, "field 'homeIvAdFloat'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap on the ad
    // icon normally reaches onViewClick only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same handler, which tells the views apart by getId.
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ptr_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.ptr_refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.ll_parent, "field 'linearParent'");
    target.linearParent = finder.castView(view, R.id.ll_parent, "field 'linearParent'");
    view = finder.findRequiredView(source, R.id.rl_state_bar, "field 'stateBar'");
    target.stateBar = finder.castView(view, R.id.rl_state_bar, "field 'stateBar'");
    view = finder.findRequiredView(source, R.id.rl_index_title, "field 'indexTitle'");
    target.indexTitle = finder.castView(view, R.id.rl_index_title, "field 'indexTitle'");
    // This binder writes fields by name, so renaming bnl_index_search, or any other bound field,
    // in the fragment breaks this class until the name here is changed to match.
    view = finder.findRequiredView(source, R.id.bnl_index_search, "field 'bnl_index_search' and method 'onViewClick'");
    target.bnl_index_search = finder.castView(view, R.id.bnl_index_search, "field 'bnl_index_search'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imv_index_search_, "field 'mSearchIcon'");
    target.mSearchIcon = finder.castView(view, R.id.imv_index_search_, "field 'mSearchIcon'");
    view = finder.findRequiredView(source, R.id.frag_first_shopcar, "field 'shopCar' and method 'onViewClick'");
    target.shopCar = finder.castView(view, R.id.frag_first_shopcar, "field 'shopCar'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_index_search_tip_left, "field 'searchTipLeft'");
    target.searchTipLeft = finder.castView(view, R.id.tv_index_search_tip_left, "field 'searchTipLeft'");
    view = finder.findRequiredView(source, R.id.tv_skin3, "field 'searchTipRight'");
    target.searchTipRight = finder.castView(view, R.id.tv_skin3, "field 'searchTipRight'");
    view = finder.findRequiredView(source, R.id.tv_index_search_shop_name, "field 'mShopNameTextView'");
    target.mShopNameTextView = finder.castView(view, R.id.tv_index_search_shop_name, "field 'mShopNameTextView'");
    view = finder.findRequiredView(source, R.id.iv_index_heard, "field 'mIvHeard'");
    target.mIvHeard = finder.castView(view, R.id.iv_index_heard, "field 'mIvHeard'");
    view = finder.findRequiredView(source, R.id.iv_index_owner, "field 'mOwnerImageView'");
    target.mOwnerImageView = finder.castView(view, R.id.iv_index_owner, "field 'mOwnerImageView'");
    view = finder.findRequiredView(source, R.id.rll_index_heard, "field 'rlViewShare' and method 'onViewClick'");
    target.rlViewShare = finder.castView(view, R.id.rll_index_heard, "field 'rlViewShare'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.index_first_shopcount_text, "field 'textViewShopCount'");
    target.textViewShopCount = finder.castView(view, R.id.index_first_shopcount_text, "field 'textViewShopCount'");
    view = finder.findRequiredView(source, R.id.iv_index_classify, "field 'ivClassify' and method 'onViewClick'");
    target.ivClassify = finder.castView(view, R.id.iv_index_classify, "field 'ivClassify'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sta_index, "field 'staIndex'");
    target.staIndex = finder.castView(view, R.id.sta_index, "field 'staIndex'");
    view = finder.findRequiredView(source, R.id.ll_top_menu, "field 'll_top_menu'");
    target.ll_top_menu = finder.castView(view, R.id.ll_top_menu, "field 'll_top_menu'");
    view = finder.findRequiredView(source, R.id.stl_index, "field 'stlIndex'");
    target.stlIndex = finder.castView(view, R.id.stl_index, "field 'stlIndex'");
    view = finder.findRequiredView(source, R.id.v_index_menu_bottom_line, "field 'vMenuBottom'");
    // Fields declared as plain View need no cast, so the found view is assigned directly; mFlError
    // and mFlLoading below work the same way.
    target.vMenuBottom = view;
    view = finder.findRequiredView(source, R.id.vp_index, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_index, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.fl_index_error, "field 'mFlError'");
    target.mFlError = view;
    view = finder.findRequiredView(source, R.id.tv_material_status_error_title, "field 'mTvErrorTitle'");
    target.mTvErrorTitle = finder.castView(view, R.id.tv_material_status_error_title, "field 'mTvErrorTitle'");
    view = finder.findRequiredView(source, R.id.tv_material_status_error_msg, "field 'mTvErrorMsg'");
    target.mTvErrorMsg = finder.castView(view, R.id.tv_material_status_error_msg, "field 'mTvErrorMsg'");
    view = finder.findRequiredView(source, R.id.fl_index_loading, "field 'mFlLoading'");
    target.mFlLoading = view;
    // The reload text has no field. It is looked up only to attach the click handler, which is why
    // unbind has no entry for it.
    view = finder.findRequiredView(source, R.id.tv_material_status_error_reload, "method 'onViewClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned, in the same order, so the fragment keeps no view
   * references after ButterKnife.unbind. The click listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.homeIvAdFloat = null;
    target.refreshLayout = null;
    target.linearParent = null;
    target.stateBar = null;
    target.indexTitle = null;
    target.bnl_index_search = null;
    target.mSearchIcon = null;
    target.shopCar = null;
    target.searchTipLeft = null;
    target.searchTipRight = null;
    target.mShopNameTextView = null;
    target.mIvHeard = null;
    target.mOwnerImageView = null;
    target.rlViewShare = null;
    target.textViewShopCount = null;
    target.ivClassify = null;
    target.staIndex = null;
    target.ll_top_menu = null;
    target.stlIndex = null;
    target.vMenuBottom = null;
    target.mViewPager = null;
    target.mFlError = null;
    target.mTvErrorTitle = null;
    target.mTvErrorMsg = null;
    target.mFlLoading = null;
  }
}
