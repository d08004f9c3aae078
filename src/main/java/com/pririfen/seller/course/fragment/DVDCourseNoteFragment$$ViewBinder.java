/*
 * Connects the note fragment's web view field to its layout. bind finds the required view by id
 * and casts it to WebView, and unbind sets the field back to null.
 */
package com.pririfen.seller.course.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pririfen.seller.R;
import com.tencent.smtt.sdk.WebView;

public class DVDCourseNoteFragment$$ViewBinder<T extends DVDCourseNoteFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.webCourseNoteList = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.web_course_note_list, "field 'webCourseNoteList'"), R.id.web_course_note_list, "field 'webCourseNoteList'");
  }

  @Override public void unbind(T target) {
    target.webCourseNoteList = null;
  }
}
