/*
 * Connects the activity's layout to its fields and its click handler. bind looks up each required
 * view by resource id in the given source, casts it to the field's declared type and stores it on
 * the target. For the views that take clicks, it also attaches a listener that forwards to the
 * target's single onViewClick method. unbind must follow bind and clears every field bind set, so
 * the activity stops holding those views; the click listeners stay attached. Neither method keeps
 * any state of its own, since both act only on the target passed in.
 */
package com.pririfen.seller.dvdbusiness.share.panel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pririfen.seller.R;

/**
 * Typed on ShareNormalActivity or a subclass so that bind and unbind can write its package-private
 * view fields directly.
 */
public class ShareNormalActivity$$ViewBinder<T extends ShareNormalActivity> implements ButterKnife.ViewBinder<T>
{
    /**
     * Does all lookups in one pass. findRequiredView throws when an id is absent from the source,
     * so a layout missing any of these ids fails the whole bind instead of leaving one field null.
     * Each quoted description only names the field and method for that error message.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        //> 关于 rvShareCard 的映射
        View view = (View) finder.findRequiredView(source, R.id.rv_share_card, "field 'rvShareCard' and method 'onViewClick'");
        // castView checks the found view against the field's type, so a layout using another
        // widget class for this id fails here rather than at first use.
        target.rvShareCard = (RecyclerView) finder.castView(view, R.id.rv_share_card, "field 'rvShareCard'");
        // The debouncing listener ignores further clicks until the main thread re-enables it on
        // its next pass, so a fast double tap reaches onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                // Every bound click, whatever its view, ends in onViewClick, which tells the views
                // apart by id.
                target.onViewClick(v);
            }
        });

        //> 关于 flWarpDialog 的映射
        view = (View) finder.findRequiredView(source, R.id.fl_warp_dialog, "field 'flWarpDialog' and method 'onViewClick'");
        target.flWarpDialog = (FrameLayout) finder.castView(view, R.id.fl_warp_dialog, "field 'flWarpDialog'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClick(v);
            }
        });

        //> 关于  llSeals 的映射
        view = (View) finder.findRequiredView(source, R.id.ll_seals, "field 'llSeals' and method 'onViewClick'");
        target.llSeals = (LinearLayout) finder.castView(view, R.id.ll_seals, "field 'llSeals'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClick(v);
            }
        });

        //> 关于  transBtm 的映射
        view = (View) finder.findRequiredView(source, R.id.trans_btm, "field 'transBtm' and method 'onViewClick'");
        target.transBtm = (LinearLayout) finder.castView(view, R.id.trans_btm, "field 'transBtm'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClick(v);
            }
        });

        //> 关于  ivCopyIcon 的映射
        view = (View) finder.findRequiredView(source, R.id.iv_copy_icon, "field 'ivCopyIcon'");
        // ivCopyIcon is bound as a field only; no listener is attached to it.
        target.ivCopyIcon = (ImageView) finder.castView(view, R.id.iv_copy_icon, "field 'ivCopyIcon'");

        //> 关于  tvDownloadText 的映射
        view = (View) finder.findRequiredView(source, R.id.tv_download_text, "field 'tvDownloadText'");
        target.tvDownloadText = (TextView) finder.castView(view, R.id.tv_download_text, "field 'tvDownloadText'");

        //> 关于  llPlatformDownload 的映射
        view = (View) finder.findRequiredView(source, R.id.ll_platform_download, "field 'llPlatformDownload' and method 'onViewClick'");
        target.llPlatformDownload = (LinearLayout) finder.castView(view, R.id.ll_platform_download, "field 'llPlatformDownload'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClick(v);
            }
        });

        //> 关于  ivShareIcon 的映射
        view = (View) finder.findRequiredView(source, R.id.iv_share_icon, "field 'ivShareIcon'");
        target.ivShareIcon = (ImageView) finder.castView(view, R.id.iv_share_icon, "field 'ivShareIcon'");

        // 关于  tvSharePlatformName 的映射
        view = (View) finder.findRequiredView(source, R.id.tv_share_platform_name, "field 'tvSharePlatformName'");
        target.tvSharePlatformName = (TextView) finder.castView(view, R.id.tv_share_platform_name, "field 'tvSharePlatformName'");

        // 关于  llPlatformWx 的映射
        view = (View) finder.findRequiredView(source, R.id.ll_platform_wx, "field 'llPlatformWx' and method 'onViewClick'");
        target.llPlatformWx = (LinearLayout) finder.castView(view, R.id.ll_platform_wx, "field 'llPlatformWx'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClick(v);
            }
        });

        // 关于  llPlatformWxMoment 的映射
        view = (View) finder.findRequiredView(source, R.id.ll_platform_wx_moment, "field 'llPlatformWxMoment' and method 'onViewClick'");
        target.llPlatformWxMoment = (LinearLayout) finder.castView(view, R.id.ll_platform_wx_moment, "field 'llPlatformWxMoment'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClick(v);
            }
        });

        // 关于  llPlatformQq 的映射
        view = (View) finder.findRequiredView(source, R.id.ll_platform_qq, "field 'llPlatformQq'");
        // The two QQ rows are bound as fields only, so taps on them do not reach onViewClick.
        target.llPlatformQq = (LinearLayout) finder.castView(view, R.id.ll_platform_qq, "field 'llPlatformQq'");

        // 关于  llPlatformQqZone 的映射
        view = (View) finder.findRequiredView(source, R.id.ll_platform_qq_zone, "field 'llPlatformQqZone'");
        target.llPlatformQqZone = (LinearLayout) finder.castView(view, R.id.ll_platform_qq_zone, "field 'llPlatformQqZone'");

        // 关于  llShareCardLink 的映射
        view = (View) finder.findRequiredView(source, R.id.ll_share_card_link, "field 'llShareCardLink'");
        target.llShareCardLink = (LinearLayout) finder.castView(view, R.id.ll_share_card_link, "field 'llShareCardLink'");

        // 关于  tvGoodsCloseShareComponent 的映射
        view = (View) finder.findRequiredView(source, R.id.tv_goods_close_share_component, "field 'tvGoodsCloseShareComponent' and method 'onViewClick'");
        target.tvGoodsCloseShareComponent = (TextView) finder.castView(view, R.id.tv_goods_close_share_component, "field 'tvGoodsCloseShareComponent'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClick(v);
            }
        });

        // 关于  rlCommonShareBottom 的映射
        view = (View) finder.findRequiredView(source, R.id.rl_common_share_bottom, "field 'rlCommonShareBottom'");
        target.rlCommonShareBottom = (LinearLayout) finder.castView(view, R.id.rl_common_share_bottom, "field 'rlCommonShareBottom'");

        // ll_top_tip and f_content are plain field bindings. initViews gives f_content its own
        // click listener, separate from this binder.
        view = (View) finder.findRequiredView(source, R.id.ll_top_tip, "field 'll_top_tip'");
        target.ll_top_tip = (LinearLayout) finder.castView(view, R.id.ll_top_tip, "field 'll_top_tip'");

        view = (View) finder.findRequiredView(source, R.id.f_content, "field 'f_content'");
        target.f_content = (FrameLayout) finder.castView(view, R.id.f_content, "field 'f_content'");

        //> 关于 ll_parent_bg 的映射
        view = (View) finder.findRequiredView(source, R.id.ll_parent_bg, "method 'onViewClick'");
        // ll_parent_bg is looked up only to attach the listener, so no field is assigned and
        // unbind has nothing to clear for it.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClick(v);
            }
        });
    }

    /**
     * Nulls the same 18 fields that bind assigned. The listeners are not removed, so a click on a
     * view that is still attached would still call onViewClick on the target.
     */
    @Override
    public void unbind(T target)
    {
        target.rvShareCard = null;
        target.flWarpDialog = null;
        target.llSeals = null;
        target.transBtm = null;
        target.ivCopyIcon = null;
        target.tvDownloadText = null;
        target.llPlatformDownload = null;
        target.ivShareIcon = null;
        target.tvSharePlatformName = null;
        target.llPlatformWx = null;
        target.llPlatformWxMoment = null;
        target.llPlatformQq = null;
        target.llPlatformQqZone = null;
        target.llShareCardLink = null;
        target.tvGoodsCloseShareComponent = null;
        target.rlCommonShareBottom = null;
        target.ll_top_tip = null;
        target.f_content = null;
    }
}
