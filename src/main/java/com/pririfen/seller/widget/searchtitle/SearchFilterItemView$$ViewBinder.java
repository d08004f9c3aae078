/*
 * Connects the six view fields of SearchFilterItemView to the views with matching ids in its
 * inflated item layout, and clears them again on unbind. findRequiredView fails when an id is
 * missing from the layout, and castView fails when the view has a different type; the quoted
 * string names the field in either error.
 */
package com.pririfen.seller.widget.searchtitle;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririfen.seller.R;

public class SearchFilterItemView$$ViewBinder<T extends SearchFilterItemView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");

        view = (View) finder.findRequiredView(source, R.id.iv_isopen, "field 'iv_isopen'");
        target.iv_isopen = (ImageView) finder.castView(view, R.id.iv_isopen, "field 'iv_isopen'");

        view = (View) finder.findRequiredView(source, R.id.ll_mian, "field 'll_mian'");
        target.ll_mian = (LinearLayout) finder.castView(view, R.id.ll_mian, "field 'll_mian'");

        view = (View) finder.findRequiredView(source, R.id.tv_white, "field 'tvWhite'");
        target.tvWhite = (TextView) finder.castView(view, R.id.tv_white, "field 'tvWhite'");

        view = (View) finder.findRequiredView(source, R.id.iv_up, "field 'ivUp'");
        target.ivUp = (ImageView) finder.castView(view, R.id.iv_up, "field 'ivUp'");

        view = (View) finder.findRequiredView(source, R.id.fl_white, "field 'fl_white'");
        target.fl_white = (FrameLayout) finder.castView(view, R.id.fl_white, "field 'fl_white'");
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
