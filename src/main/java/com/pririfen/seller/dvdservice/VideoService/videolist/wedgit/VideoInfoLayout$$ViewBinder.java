/*
 * Connects the views inside VideoInfoLayout's inflated layout to its package-private fields, and
 * sends their taps to its single click handler. bind looks up each view by resource ID in source,
 * casts it to the field's type and stores it on the target. For clickable views it also installs a
 * listener that forwards to onViewClick. unbind clears every field that bind set, so the target no
 * longer points at the old view tree; it must be called after bind and before the target is bound
 * again.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist.wedgit;

import android.view.View;

import butterknife.ButterKnife;

import com.pririfen.seller.R;

/**
 * Implements ButterKnife's ViewBinder contract for VideoInfoLayout and any subclass of it.
 * VideoInfoLayout.initViews triggers it through ButterKnife.bind right after inflating the layout,
 * so every field below is non-null before any other setup runs.
 */
public class VideoInfoLayout$$ViewBinder<T extends com.pririfen.seller.dvdservice.VideoService.videolist.wedgit.VideoInfoLayout> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local holds each looked-up view in turn, long enough to cast it and optionally
        // attach a click listener before moving to the next ID.
        View view;
        // This view is both stored in a field and wired to onViewClick, as the description string
        // records; the pattern repeats for every lookup whose description names the method.
        view = finder.findRequiredView(source, R.id.il_player, "field 'ilPlayer' and method 'onViewClick'");
        target.ilPlayer = finder.castView(view, R.id.il_player, "field 'ilPlayer'");
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All clickable views share this one handler, which tells them apart with a switch
                // on view.getId(), so a new clickable ID needs a matching case in onViewClick.
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.v_mask_bg, "field 'vMaskBg' and method 'onViewClick'");
        // No castView here because the field is declared as a plain View, so the looked-up view is
        // assigned directly.
        target.vMaskBg = view;
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ilv_header_img, "field 'ilvHeaderImg'");
        target.ilvHeaderImg = finder.castView(view, R.id.ilv_header_img, "field 'ilvHeaderImg'");
        view = finder.findRequiredView(source, R.id.tv_nick_name, "field 'tvNickName'");
        target.tvNickName = finder.castView(view, R.id.tv_nick_name, "field 'tvNickName'");
        view = finder.findRequiredView(source, R.id.tv_video_title, "field 'tvVideoTitle'");
        target.tvVideoTitle = finder.castView(view, R.id.tv_video_title, "field 'tvVideoTitle'");
        // The expandable text view is clickable as well as bound; onViewClick uses that tap to
        // collapse it when it is open.
        view = finder.findRequiredView(source, R.id.etv_content_video, "field 'etvContentVideo' and method 'onViewClick'");
        target.etvContentVideo = finder.castView(view, R.id.etv_content_video, "field 'etvContentVideo'");
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_shop_num, "field 'tvShopNum'");
        target.tvShopNum = finder.castView(view, R.id.tv_shop_num, "field 'tvShopNum'");
        view = finder.findRequiredView(source, R.id.ll_shop, "field 'llShop' and method 'onViewClick'");
        target.llShop = finder.castView(view, R.id.ll_shop, "field 'llShop'");
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_content_num, "field 'tvContentNum'");
        target.tvContentNum = finder.castView(view, R.id.tv_content_num, "field 'tvContentNum'");
        view = finder.findRequiredView(source, R.id.ll_article, "field 'llArticle' and method 'onViewClick'");
        target.llArticle = finder.castView(view, R.id.ll_article, "field 'llArticle'");
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // These plain lookups have no listener; VideoInfoLayout only changes their text,
        // visibility or images.
        view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
        target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
        // Both the progress bar and the seek bar are always bound; setSeekBar later chooses which
        // one is visible.
        view = finder.findRequiredView(source, R.id.progress_bar_h, "field 'progressBarH'");
        target.progressBarH = finder.castView(view, R.id.progress_bar_h, "field 'progressBarH'");
        view = finder.findRequiredView(source, R.id.sb_bar_h, "field 'sbBarH'");
        target.sbBarH = finder.castView(view, R.id.sb_bar_h, "field 'sbBarH'");
        view = finder.findRequiredView(source, R.id.ll_input_click, "field 'llInputClick' and method 'onViewClick'");
        target.llInputClick = finder.castView(view, R.id.ll_input_click, "field 'llInputClick'");
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'");
        target.ivLike = finder.castView(view, R.id.iv_like, "field 'ivLike'");
        view = finder.findRequiredView(source, R.id.tv_like, "field 'tvLike'");
        target.tvLike = finder.castView(view, R.id.tv_like, "field 'tvLike'");
        view = finder.findRequiredView(source, R.id.ll_like, "field 'llLike' and method 'onViewClick'");
        target.llLike = finder.castView(view, R.id.ll_like, "field 'llLike'");
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_comment, "field 'ivComment'");
        target.ivComment = finder.castView(view, R.id.iv_comment, "field 'ivComment'");
        view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum'");
        target.tvCommentNum = finder.castView(view, R.id.tv_comment_num, "field 'tvCommentNum'");
        view = finder.findRequiredView(source, R.id.ll_comment, "field 'llComment' and method 'onViewClick'");
        target.llComment = finder.castView(view, R.id.ll_comment, "field 'llComment'");
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_comment_warp, "field 'llCommentWarp'");
        target.llCommentWarp = finder.castView(view, R.id.ll_comment_warp, "field 'llCommentWarp'");
        view = finder.findRequiredView(source, R.id.iv_shop_video, "field 'ivShopVideo'");
        target.ivShopVideo = finder.castView(view, R.id.iv_shop_video, "field 'ivShopVideo'");
        // The field keeps its underscore-style name, and the binder must use that exact name
        // because it assigns the field directly.
        view = finder.findRequiredView(source, R.id.iv_live_video_orientation, "field 'iv_live_video_orientation' and method 'onViewClick'");
        target.iv_live_video_orientation = finder.castView(view, R.id.iv_live_video_orientation, "field 'iv_live_video_orientation'");
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.fl_shop_video, "field 'flShopVideo' and method 'onViewClick'");
        target.flShopVideo = finder.castView(view, R.id.fl_shop_video, "field 'flShopVideo'");
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_player_time_left, "field 'tvPlayerTimeLeft'");
        target.tvPlayerTimeLeft = finder.castView(view, R.id.tv_player_time_left, "field 'tvPlayerTimeLeft'");
        view = finder.findRequiredView(source, R.id.tv_player_time, "field 'tvPlayerTime'");
        target.tvPlayerTime = finder.castView(view, R.id.tv_player_time, "field 'tvPlayerTime'");
        view = finder.findRequiredView(source, R.id.fl_btm_status_bar, "field 'flBtmStatusBar'");
        target.flBtmStatusBar = finder.castView(view, R.id.fl_btm_status_bar, "field 'flBtmStatusBar'");
        view = finder.findRequiredView(source, R.id.tsv_video, "field 'tsvVideo'");
        target.tsvVideo = finder.castView(view, R.id.tsv_video, "field 'tsvVideo'");
        // tvOpen is clickable and also handed to the expandable text view in initViews, so the
        // same label both shows and toggles the expanded state.
        view = finder.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'onViewClick'");
        target.tvOpen = finder.castView(view, R.id.tv_open, "field 'tvOpen'");
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.fl_text, "field 'flText'");
        target.flText = finder.castView(view, R.id.fl_text, "field 'flText'");
    }

    /**
     * Sets each field assigned in bind back to null. Listeners installed on the views are not
     * removed; they stay with the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.ilPlayer = null;
        target.vMaskBg = null;
        target.ilvHeaderImg = null;
        target.tvNickName = null;
        target.tvVideoTitle = null;
        target.etvContentVideo = null;
        target.tvShopNum = null;
        target.llShop = null;
        target.tvContentNum = null;
        target.llArticle = null;
        target.llContent = null;
        target.progressBarH = null;
        target.sbBarH = null;
        target.llInputClick = null;
        target.ivLike = null;
        target.tvLike = null;
        target.llLike = null;
        target.ivComment = null;
        target.tvCommentNum = null;
        target.llComment = null;
        target.llCommentWarp = null;
        target.ivShopVideo = null;
        target.iv_live_video_orientation = null;
        target.flShopVideo = null;
        target.tvPlayerTimeLeft = null;
        target.tvPlayerTime = null;
        target.flBtmStatusBar = null;
        target.tsvVideo = null;
        target.tvOpen = null;
        target.flText = null;
    }
}
