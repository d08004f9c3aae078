/*
 * Fills the ten view fields of SzyWebFragment from the fragment's root view, and clears them
 * again. bind resolves each id through the ButterKnife finder, which fails when a required id is
 * missing from the layout. It then casts the view to the field's declared type, so a layout whose
 * view has another type fails here rather than later. unbind nulls the same ten fields.
 * SzyWebFragment calls it from onDestroyView and binds again to its kept root view in
 * onCreateView.
 */
package com.pririfen.seller.dvdbusiness.szy;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririfen.ptr.Pt2FrameLayout;
import com.pririfen.seller.R;
import com.tencent.smtt.sdk.WebView;

public class SzyWebFragment$$ViewBinder<T extends SzyWebFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // This field holds the WebView from the com.tencent.smtt.sdk package, not android.webkit,
        // so the view with this id in the layout must be that type.
        target.wvSzy = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.wv_szy, "field 'wvSzy'"), R.id.wv_szy, "field 'wvSzy'");
        target.pt2FrameLayout = (Pt2FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.pt2_home_activity_fragment, "field 'pt2FrameLayout'"), R.id.pt2_home_activity_fragment, "field 'pt2FrameLayout'");
        target.tvTltle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tltle, "field 'tvTltle'"), R.id.tv_tltle, "field 'tvTltle'");
        target.indexSearchImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.index_search_img, "field 'indexSearchImg'"), R.id.index_search_img, "field 'indexSearchImg'");
        target.ivSzyBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_szy_back, "field 'ivSzyBack'"), R.id.iv_szy_back, "field 'ivSzyBack'");
        target.searchEdittext = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_edittext, "field 'searchEdittext'"), R.id.search_edittext, "field 'searchEdittext'");
        target.rvSearch = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rv_search, "field 'rvSearch'"), R.id.rv_search, "field 'rvSearch'");
        target.rlStateBar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_state_bar, "field 'rlStateBar'"), R.id.rl_state_bar, "field 'rlStateBar'");
        target.flSzyTitle = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_szy_title, "field 'flSzyTitle'"), R.id.fl_szy_title, "field 'flSzyTitle'");
        // The field names passed here must match the fragment's fields exactly, odd spellings
        // included.
        target.fl_syz_back = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_syz_back, "field 'fl_syz_back'"), R.id.fl_syz_back, "field 'fl_syz_back'");
    }

    /**
     * Only these references are dropped. The views themselves stay inside the fragment's kept
     * rootView.
     */
    @Override
    public void unbind(T target) {
        target.wvSzy = null;
        target.pt2FrameLayout = null;
        target.tvTltle = null;
        target.indexSearchImg = null;
        target.ivSzyBack = null;
        target.searchEdittext = null;
        target.rvSearch = null;
        target.rlStateBar = null;
        target.flSzyTitle = null;
        target.fl_syz_back = null;
    }
}
