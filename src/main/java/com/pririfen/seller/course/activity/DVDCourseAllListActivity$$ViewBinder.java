/*
 * Connects DVDCourseAllListActivity to its layout views: bind looks up each required view by id,
 * casts it to the field's type and stores it in the target, and unbind clears those fields. The
 * superclass binder runs first in both methods, so the title-activity fields are handled before
 * this screen's own fields. Two of the views, the error reload text and the transparent
 * background, also get click listeners that forward to the activity's onViewClick.
 */
package com.pririfen.seller.course.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.base.AbstractTitleActivity$$ViewBinder;

public class DVDCourseAllListActivity$$ViewBinder<T extends DVDCourseAllListActivity> extends AbstractTitleActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Binds the inherited title views before this activity's own views.
    super.bind(finder, target, source);

    // findRequiredView fails with the quoted description if the layout has no view with this id,
    // so every field listed here must exist in the layout.
    target.stvCourseMain = finder.castView((View) finder.findRequiredView(source, R.id.stv_course_main, "field 'stvCourseMain'"), R.id.stv_course_main, "field 'stvCourseMain'");
    target.flvCourseAllListContent = finder.castView((View) finder.findRequiredView(source, R.id.flv_course_all_list_content, "field 'flvCourseAllListContent'"), R.id.flv_course_all_list_content, "field 'flvCourseAllListContent'");
    target.pflDvdCourseAllListLoading = finder.castView((View) finder.findRequiredView(source, R.id.pfl_dvd_course_all_list_loading, "field 'pflDvdCourseAllListLoading'"), R.id.pfl_dvd_course_all_list_loading, "field 'pflDvdCourseAllListLoading'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_material_status_error_reload, "field 'tvMaterialStatusErrorReload' and method 'onViewClick'");
    target.tvMaterialStatusErrorReload = finder.castView(view, R.id.tv_material_status_error_reload, "field 'tvMaterialStatusErrorReload'");
    // The debouncing listener drops rapid repeated clicks before they reach onViewClick, which
    // switches on the clicked view's id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.llMaterialStatusError = finder.castView((View) finder.findRequiredView(source, R.id.ll_material_status_error, "field 'llMaterialStatusError'"), R.id.ll_material_status_error, "field 'llMaterialStatusError'");
    target.ccv_classify = finder.castView((View) finder.findRequiredView(source, R.id.ccv_classify, "field 'ccv_classify'"), R.id.ccv_classify, "field 'ccv_classify'");
    view = (View) finder.findRequiredView(source, R.id.v_transparent_bg, "field 'v_transparent_bg' and method 'onViewClick'");
    // The field is a plain View, so it is stored without a cast.
    target.v_transparent_bg = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.llNoResult = finder.castView((View) finder.findRequiredView(source, R.id.ll_no_result, "field 'llNoResult'"), R.id.ll_no_result, "field 'llNoResult'");
    target.loadingAllCourse = finder.castView((View) finder.findRequiredView(source, R.id.loading_all_course, "field 'loadingAllCourse'"), R.id.loading_all_course, "field 'loadingAllCourse'");
  }

  @Override
  public void unbind(T target) {
    // The superclass clears its own fields as well, so no inherited view stays referenced after
    // unbinding.
    super.unbind(target);

    target.stvCourseMain = null;
    target.flvCourseAllListContent = null;
    target.pflDvdCourseAllListLoading = null;
    target.tvMaterialStatusErrorReload = null;
    target.llMaterialStatusError = null;
    target.ccv_classify = null;
    target.v_transparent_bg = null;
    target.llNoResult = null;
    target.loadingAllCourse = null;
  }
}
