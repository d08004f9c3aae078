/*
 * Wires MoneyLayout's six TextView fields to views of a given source. bind looks up each id as a
 * required view, casts it to the field's type and assigns it. The description string names the
 * field in ButterKnife's error when a view is missing or can't be cast. unbind sets the same
 * fields back to null.
 */
package com.pririfen.seller.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririfen.seller.R;

public class MoneyLayout$$ViewBinder<T extends MoneyLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_rmb_icon, "field 'tvRmbIcon'");
    target.tvRmbIcon = finder.castView(view, R.id.tv_rmb_icon, "field 'tvRmbIcon'");
    view = finder.findRequiredView(source, R.id.tv_money_int, "field 'tvMoneyInt'");
    target.tvMoneyInt = finder.castView(view, R.id.tv_money_int, "field 'tvMoneyInt'");
    view = finder.findRequiredView(source, R.id.tv_point, "field 'tvPoint'");
    target.tvPoint = finder.castView(view, R.id.tv_point, "field 'tvPoint'");
    view = finder.findRequiredView(source, R.id.tv_money_small_num, "field 'tvMoneySmallNum'");
    target.tvMoneySmallNum = finder.castView(view, R.id.tv_money_small_num, "field 'tvMoneySmallNum'");
    view = finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    target.tvLine = finder.castView(view, R.id.tv_line, "field 'tvLine'");
    view = finder.findRequiredView(source, R.id.tv_left_text, "field 'tv_left_text'");
    target.tv_left_text = finder.castView(view, R.id.tv_left_text, "field 'tv_left_text'");
  }

  /**
   * After this the MoneyLayout setters find null fields, and setMoney and setLeftText then return
   * without changes.
   */
  @Override public void unbind(T target) {
    target.tvRmbIcon = null;
    target.tvMoneyInt = null;
    target.tvPoint = null;
    target.tvMoneySmallNum = null;
    target.tvLine = null;
    target.tv_left_text = null;
  }
}
