/*
 * Binds the activity's ten annotated view fields from its layout by resource id, and clears the
 * same fields on unbind. bind and unbind each call the superclass first, so the fields inherited
 * from the abstract title activity's binder are handled before this subclass's own.
 */
package com.pririfen.seller.course.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.base.AbstractTitleActivity$$ViewBinder;
import com.pririfen.seller.view.WebViewProgressBar;

public class DVDCourseAllNoteActivity$$ViewBinder<T extends DVDCourseAllNoteActivity> extends AbstractTitleActivity$$ViewBinder<T> {
  /**
   * Each id is looked up in source, then cast to the declared type of the target field. A layout
   * view of a different class makes castView fail for that field.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from source, and its message cites the quoted
    // field description, so every id here must exist in the content layout.
    view = finder.findRequiredView(source, R.id.course_mycourse_back, "field 'courseMycourseBack'");
    target.courseMycourseBack = finder.castView(view, R.id.course_mycourse_back, "field 'courseMycourseBack'");
    view = finder.findRequiredView(source, R.id.tv_all_course_note, "field 'tvAllCourseNote'");
    target.tvAllCourseNote = finder.castView(view, R.id.tv_all_course_note, "field 'tvAllCourseNote'");
    view = finder.findRequiredView(source, R.id.tv_all_course_note_line, "field 'tvAllCourseNoteLine'");
    target.tvAllCourseNoteLine = finder.castView(view, R.id.tv_all_course_note_line, "field 'tvAllCourseNoteLine'");
    view = finder.findRequiredView(source, R.id.rl_all_course_note, "field 'rlAllCourseNote'");
    target.rlAllCourseNote = finder.castView(view, R.id.rl_all_course_note, "field 'rlAllCourseNote'");
    view = finder.findRequiredView(source, R.id.tv_my_course_note, "field 'tvMyCourseNote'");
    target.tvMyCourseNote = finder.castView(view, R.id.tv_my_course_note, "field 'tvMyCourseNote'");
    view = finder.findRequiredView(source, R.id.tv_my_course_note_line, "field 'tvMyCourseNoteLine'");
    target.tvMyCourseNoteLine = finder.castView(view, R.id.tv_my_course_note_line, "field 'tvMyCourseNoteLine'");
    view = finder.findRequiredView(source, R.id.rl_my_course_note, "field 'rlMyCourseNote'");
    target.rlMyCourseNote = finder.castView(view, R.id.rl_my_course_note, "field 'rlMyCourseNote'");
    view = finder.findRequiredView(source, R.id.course_mycourse_titlebar, "field 'courseMycourseTitlebar'");
    target.courseMycourseTitlebar = finder.castView(view, R.id.course_mycourse_titlebar, "field 'courseMycourseTitlebar'");
    view = finder.findRequiredView(source, R.id.course_mycourse_vp, "field 'courseMycourseVp'");
    target.courseMycourseVp = finder.castView(view, R.id.course_mycourse_vp, "field 'courseMycourseVp'");
    view = finder.findRequiredView(source, R.id.progress_fs, "field 'progressFs'");
    target.progressFs = finder.castView(view, R.id.progress_fs, "field 'progressFs'");
  }

  /**
   * Nulls exactly the fields that bind set, so the views can be collected along with the activity.
   * Any field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.courseMycourseBack = null;
    target.tvAllCourseNote = null;
    target.tvAllCourseNoteLine = null;
    target.rlAllCourseNote = null;
    target.tvMyCourseNote = null;
    target.tvMyCourseNoteLine = null;
    target.rlMyCourseNote = null;
    target.courseMycourseTitlebar = null;
    target.courseMycourseVp = null;
    target.progressFs = null;
  }
}
