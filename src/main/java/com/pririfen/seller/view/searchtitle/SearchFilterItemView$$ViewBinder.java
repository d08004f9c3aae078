/*
 * Binds six views of the filter item layout into fields of SearchFilterItemView and releases them
 * again. bind looks up each id in source and casts it to the field's declared type. unbind nulls
 * every field so the target no longer refers to those views.
 */
package com.pririfen.seller.view.searchtitle;

import android.view.View;

import butterknife.ButterKnife;

import com.pririfen.seller.R;

public class SearchFilterItemView$$ViewBinder<T extends SearchFilterItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when source lacks the id, so the layout given to bind must
        // contain all six ids; the quoted string only names the field in that error.
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.iv_isopen, "field 'iv_isopen'");
        target.iv_isopen = finder.castView(view, R.id.iv_isopen, "field 'iv_isopen'");
        view = (View) finder.findRequiredView(source, R.id.ll_mian, "field 'll_mian'");
        target.ll_mian = finder.castView(view, R.id.ll_mian, "field 'll_mian'");
        view = (View) finder.findRequiredView(source, R.id.tv_white, "field 'tvWhite'");
        target.tvWhite = finder.castView(view, R.id.tv_white, "field 'tvWhite'");
        view = (View) finder.findRequiredView(source, R.id.iv_up, "field 'ivUp'");
        target.ivUp = finder.castView(view, R.id.iv_up, "field 'ivUp'");
        view = (View) finder.findRequiredView(source, R.id.fl_white, "field 'fl_white'");
        target.fl_white = finder.castView(view, R.id.fl_white, "field 'fl_white'");
    }

    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.iv_isopen = null;
        target.ll_mian = null;
        target.tvWhite = null;
        target.ivUp = null;
        target.fl_white = null;
    }
}
