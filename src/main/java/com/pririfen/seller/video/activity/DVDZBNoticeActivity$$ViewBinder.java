/*
 * Binds the notice screen's layout views into the activity's fields, wires its clickable views to
 * one shared click handler, and releases those fields on unbind. bind runs the base title binder
 * first. Then, for each id, it looks the view up in source, casts it to the field's declared type
 * and stores it on the target. Six views also get a debouncing listener that forwards to the
 * target's onViewClick. unbind mirrors this by calling the base unbind and nulling the fifteen
 * fields, so it belongs after a bind on the same target.
 */
package com.pririfen.seller.video.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.base.AbstractTitleActivity$$ViewBinder;

/**
 * The type bound T lets bind assign the package-private fields of DVDZBNoticeActivity directly,
 * and extending the base title binder keeps the inherited views bound through the super calls.
 */
public class DVDZBNoticeActivity$$ViewBinder<T extends DVDZBNoticeActivity> extends AbstractTitleActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Called first so the inherited title-bar views are in place before this screen's own
        // views are looked up.
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails when the id is not in the layout, and the quoted description
        // names the field in that error. castView then checks the view against the field type, so
        // an id pointing at the wrong widget type also fails here rather than at first use.
        view = (View) finder.findRequiredView(source, R.id.ilv_zb_notice_img, "field 'ilvZbNoticeImg'");
        target.ilvZbNoticeImg = (ILImageView) finder.castView(view, R.id.ilv_zb_notice_img, "field 'ilvZbNoticeImg'");
        view = (View) finder.findRequiredView(source, R.id.tv_notice_title, "field 'tvNoticeTitle'");
        target.tvNoticeTitle = (TextView) finder.castView(view, R.id.tv_notice_title, "field 'tvNoticeTitle'");
        view = (View) finder.findRequiredView(source, R.id.tv_notice_detail, "field 'tvNoticeDetail'");
        target.tvNoticeDetail = (TextView) finder.castView(view, R.id.tv_notice_detail, "field 'tvNoticeDetail'");
        view = (View) finder.findRequiredView(source, R.id.ilv_pre_head_img, "field 'ilvPreHeadImg'");
        target.ilvPreHeadImg = (ILImageView) finder.castView(view, R.id.ilv_pre_head_img, "field 'ilvPreHeadImg'");
        view = (View) finder.findRequiredView(source, R.id.tv_pre_name, "field 'tvPreName'");
        target.tvPreName = (TextView) finder.castView(view, R.id.tv_pre_name, "field 'tvPreName'");
        // The description names both the field and the method because this view is stored and also
        // receives the click handler set just below.
        view = (View) finder.findRequiredView(source, R.id.tv_zb_cancel, "field 'tvZbCancel' and method 'onViewClick'");
        target.tvZbCancel = (TextView) finder.castView(view, R.id.tv_zb_cancel, "field 'tvZbCancel'");
        // The debouncing listener drops extra clicks that arrive in quick succession, so a double
        // tap triggers onViewClick once. The view passed through lets onViewClick tell the six
        // callers apart by id.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_zb_edit, "field 'tvZbEdit' and method 'onViewClick'");
        target.tvZbEdit = (TextView) finder.castView(view, R.id.tv_zb_edit, "field 'tvZbEdit'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_zb_play, "field 'tvZbPlay' and method 'onViewClick'");
        target.tvZbPlay = (TextView) finder.castView(view, R.id.tv_zb_play, "field 'tvZbPlay'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_pre_time, "field 'tvPreTime'");
        target.tvPreTime = (TextView) finder.castView(view, R.id.tv_pre_time, "field 'tvPreTime'");
        view = (View) finder.findRequiredView(source, R.id.ll_self, "field 'llSelf'");
        target.llSelf = (LinearLayout) finder.castView(view, R.id.ll_self, "field 'llSelf'");
        view = (View) finder.findRequiredView(source, R.id.tv_start_cut_time, "field 'tvStartCutTime'");
        target.tvStartCutTime = (TextView) finder.castView(view, R.id.tv_start_cut_time, "field 'tvStartCutTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_zb_start_tip, "field 'tvZbStartTip' and method 'onViewClick'");
        target.tvZbStartTip = (TextView) finder.castView(view, R.id.tv_zb_start_tip, "field 'tvZbStartTip'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_no_self, "field 'llNoSelf'");
        target.llNoSelf = (FrameLayout) finder.castView(view, R.id.ll_no_self, "field 'llNoSelf'");
        view = (View) finder.findRequiredView(source, R.id.iv_pre_share, "field 'ivPreShare' and method 'onViewClick'");
        target.ivPreShare = (ImageView) finder.castView(view, R.id.iv_pre_share, "field 'ivPreShare'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_zb_tip_img, "field 'ivZbTipImg'");
        target.ivZbTipImg = (ImageView) finder.castView(view, R.id.iv_zb_tip_img, "field 'ivZbTipImg'");
        // The back icon has no field on the activity; it is looked up only to attach the click
        // listener.
        view = (View) finder.findRequiredView(source, R.id.iv_pre_back, "method 'onViewClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Releases the base views first, then clears each field so the activity no longer holds
        // its views; the click listeners set in bind stay on the views.
        super.unbind(target);
        target.ilvZbNoticeImg = null;
        target.tvNoticeTitle = null;
        target.tvNoticeDetail = null;
        target.ilvPreHeadImg = null;
        target.tvPreName = null;
        target.tvZbCancel = null;
        target.tvZbEdit = null;
        target.tvZbPlay = null;
        target.tvPreTime = null;
        target.llSelf = null;
        target.tvStartCutTime = null;
        target.tvZbStartTip = null;
        target.llNoSelf = null;
        target.ivPreShare = null;
        target.ivZbTipImg = null;
    }
}
