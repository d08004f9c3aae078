/*
 * Binds the feedback screen's views into its fields for ButterKnife. bind runs the parent binding
 * first, then looks up each of the three views by id as a required view, casts it to the field's
 * type and stores it on the target; the quoted field name is used in the error when a view is
 * missing. unbind clears the parent's references first, then nulls these three fields.
 */
package com.pririfen.seller.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.base.AbstractTitleActivity$$ViewBinder;

public class AppFeedBackActivity$$ViewBinder<T extends AppFeedBackActivity> extends AbstractTitleActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_feedback_input, "field 'mEtFeedBackInput'");
    target.mEtFeedBackInput = finder.castView(view, R.id.et_feedback_input, "field 'mEtFeedBackInput'");
    view = finder.findRequiredView(source, R.id.et_feedback_contact, "field 'mEtFeedBackContact'");
    target.mEtFeedBackContact = finder.castView(view, R.id.et_feedback_contact, "field 'mEtFeedBackContact'");
    view = finder.findRequiredView(source, R.id.tv_feedback_input_tip, "field 'mTvFeedbackInputTip'");
    target.mTvFeedbackInputTip = finder.castView(view, R.id.tv_feedback_input_tip, "field 'mTvFeedbackInputTip'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mEtFeedBackInput = null;
    target.mEtFeedBackContact = null;
    target.mTvFeedbackInputTip = null;
  }
}
