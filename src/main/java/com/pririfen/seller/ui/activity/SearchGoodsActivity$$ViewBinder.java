/*
 * Fills the view fields of a SearchGoodsActivity from its layout and clears them again. bind runs
 * the parent binder first. It then looks up each required view by id in the given source, casts it
 * to the field's type and assigns it to the target, and it wires the error page's reload button to
 * the activity's onClickView. unbind runs the parent's unbind and then nulls each of the nineteen
 * fields that bind set, so bind comes before unbind over a screen's life.
 */
package com.pririfen.seller.ui.activity;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pririfen.common.dvduikit.recycleLoadmore.RecyclerLoadMoreView;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.base.AbstractTitleActivity$$ViewBinder;
import com.pririfen.seller.ui.view.SearchTermTabView;
import com.pririfen.seller.view.searchtitle.SearchFilterListView;
import com.pririfen.seller.view.searchtitle.SearchSlidingLayout;
import com.pririfen.seller.view.searchtitle.SearchTitleView;

/**
 * Typed on the activity so the fields it declares without an access modifier, in the same package,
 * can be written directly. The parent binder handles the fields of the title activity base.
 */
public class SearchGoodsActivity$$ViewBinder<T extends SearchGoodsActivity> extends AbstractTitleActivity$$ViewBinder<T> {
  /**
   * Runs the base binder first so the title-bar fields exist before this screen's views are looked
   * up. Each lookup uses ButterKnife's findRequiredView, which fails with an error naming the
   * quoted field when the id is absent from the source. A layout missing any of these ids
   * therefore stops binding at that view.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // One scratch variable is reused for every lookup. The quoted string passed with each id only
    // names the field or method in error messages.
    View view;
    view = finder.findRequiredView(source, R.id.stv_main, "field 'stvMain'");
    target.stvMain = (SearchTitleView) finder.castView(view, R.id.stv_main, "field 'stvMain'");
    view = finder.findRequiredView(source, R.id.ll_material_status_error, "field 'll_material_status_error'");
    target.ll_material_status_error = (LinearLayout) finder.castView(view, R.id.ll_material_status_error, "field 'll_material_status_error'");
    // The id nsv_no_search_result goes into ll_no_result and nr_layout goes into ll_no_result_old.
    // These two fields, v_bg and termView are plain View fields, so they are assigned without a
    // cast.
    view = finder.findRequiredView(source, R.id.nsv_no_search_result, "field 'll_no_result'");
    target.ll_no_result = view;
    view = finder.findRequiredView(source, R.id.nr_layout, "field 'll_no_result_old'");
    target.ll_no_result_old = view;
    view = finder.findRequiredView(source, R.id.fl_filter_main, "field 'fl_filter_main'");
    target.fl_filter_main = (FrameLayout) finder.castView(view, R.id.fl_filter_main, "field 'fl_filter_main'");
    view = finder.findRequiredView(source, R.id.rv_good_main, "field 'rvMain'");
    target.rvMain = (RecyclerLoadMoreView) finder.castView(view, R.id.rv_good_main, "field 'rvMain'");
    view = finder.findRequiredView(source, R.id.sl_view, "field 'sl_view'");
    target.sl_view = (SearchFilterListView) finder.castView(view, R.id.sl_view, "field 'sl_view'");
    view = finder.findRequiredView(source, R.id.ll_filter, "field 'llFilter'");
    target.llFilter = (LinearLayout) finder.castView(view, R.id.ll_filter, "field 'llFilter'");
    view = finder.findRequiredView(source, R.id.ssl_view, "field 'ssl_view'");
    target.ssl_view = (SearchSlidingLayout) finder.castView(view, R.id.ssl_view, "field 'ssl_view'");
    view = finder.findRequiredView(source, R.id.v_bg, "field 'v_bg'");
    target.v_bg = view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.fl_association, "field 'fl_association'");
    target.fl_association = (FrameLayout) finder.castView(view, R.id.fl_association, "field 'fl_association'");
    view = finder.findRequiredView(source, R.id.lv_search_association, "field 'lv_search_association'");
    target.lv_search_association = (ListView) finder.castView(view, R.id.lv_search_association, "field 'lv_search_association'");
    view = finder.findRequiredView(source, R.id.fl_guide_main, "field 'fl_guide_main'");
    target.fl_guide_main = (FrameLayout) finder.castView(view, R.id.fl_guide_main, "field 'fl_guide_main'");
    view = finder.findRequiredView(source, R.id.cl_main, "field 'cl_main'");
    target.cl_main = (CoordinatorLayout) finder.castView(view, R.id.cl_main, "field 'cl_main'");
    view = finder.findRequiredView(source, R.id.rv_no_search_result_recommend, "field 'mRvCommend'");
    target.mRvCommend = (RecyclerView) finder.castView(view, R.id.rv_no_search_result_recommend, "field 'mRvCommend'");
    view = finder.findRequiredView(source, R.id.av_no_search_result_term, "field 'mAutoView'");
    target.mAutoView = (SearchTermTabView) finder.castView(view, R.id.av_no_search_result_term, "field 'mAutoView'");
    view = finder.findRequiredView(source, R.id.rl_no_search_result_term, "field 'termView'");
    target.termView = view;
    view = finder.findRequiredView(source, R.id.tv_no_result_tip, "field 'noResultTip'");
    target.noResultTip = (TextView) finder.castView(view, R.id.tv_no_result_tip, "field 'noResultTip'");
    // The reload button is bound as a click target, not as a field. DebouncingOnClickListener
    // ignores repeat clicks in quick succession, so a double tap starts a single reload.
    view = finder.findRequiredView(source, R.id.tv_material_status_error_reload, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
  }

  /**
   * Clears the base fields first, then every field set in bind, so the activity holds no views
   * after unbinding. The reload button's listener is left on its view.
   */
  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.stvMain = null;
    target.ll_material_status_error = null;
    target.ll_no_result = null;
    target.ll_no_result_old = null;
    target.fl_filter_main = null;
    target.rvMain = null;
    target.sl_view = null;
    target.llFilter = null;
    target.ssl_view = null;
    target.v_bg = null;
    target.mDrawerLayout = null;
    target.fl_association = null;
    target.lv_search_association = null;
    target.fl_guide_main = null;
    target.cl_main = null;
    target.mRvCommend = null;
    target.mAutoView = null;
    target.termView = null;
    target.noResultTip = null;
  }
}
