/*
 * Builds a page whose content sits inside a pull-to-refresh frame: createContentView inflates the
 * frame, configures it through producePtrFrameLayout, then hands the inner ContentPage to
 * produceContentPage. Subclasses supply refresh behaviour by overriding onRefreshBegin and
 * checkCanDoRefresh, which the frame's handler forwards to. The default header sets a shared
 * refreshing flag when a refresh is prepared and clears it when the frame resets, and isRefreshing
 * reads that flag.
 */
package com.pririfen.seller.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.ptr.DefaultHeader;
import com.pririfen.seller.R;
import com.pririfen.seller.view.ContentPage;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;

/**
 * 下拉刷新页
 */
public class PtrActivity extends ContentPageActivity {

    private PtrFrameLayout ptrFrame;
    /**
     * Written only by the default header's callbacks, so it is true from refresh preparation until
     * the frame resets.
     */
    private boolean refreshing;

    private void applyHeaderView(View headerView) {
        // A null view, or one that is not a PtrUIHandler, is replaced by a default header, because
        // the view is also registered below as a PtrUIHandler.
        if (headerView == null || !(headerView instanceof PtrUIHandler)) {
            headerView = new DefaultHeader(this.getApplicationContext()) {
                @Override
                public void onUIRefreshPrepare(PtrFrameLayout frame) {
                    refreshing = true;
                    super.onUIRefreshPrepare(frame);
                }

                @Override
                public void onUIReset(PtrFrameLayout frame) {
                    refreshing = false;
                    super.onUIReset(frame);
                }
            };
        }
        ptrFrame.setHeaderView(headerView);
        ptrFrame.addPtrUIHandler((PtrUIHandler) headerView);

    }

    /**
     * By default a refresh may start only when the content can't scroll any further up, as decided
     * by PtrDefaultHandler.
     */
    protected boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    protected View createContentView(Bundle savedInstanceState) {
        PtrFrameLayout ptr = (PtrFrameLayout) View.inflate(this, R.layout.layout_ptr_contentpage, null);
        ptr.disableWhenHorizontalMove(true);
        producePtrFrameLayout(ptr);
        ContentPage page = ViewUtilsKt.findView(ptr, R.id.contentpage);
        this.produceContentPage(page);
        return ptr;
    }

    @Override
    public View createSuccessView() {
        return null;
    }

    protected boolean isRefreshing() {
        return refreshing;
    }

    protected void onRefreshBegin(final PtrFrameLayout frame) {

    }

    protected void producePtrFrameLayout(PtrFrameLayout ptrFrame) {
        // Stored first because applyHeaderView reads this field.
        this.ptrFrame = ptrFrame;
        applyHeaderView(null);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                PtrActivity.this.onRefreshBegin(frame);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrActivity.this.checkCanDoRefresh(frame, content, header);
            }
        });
        ptrFrame.setDurationToClose(100);
        ptrFrame.setDurationToCloseHeader(300);

        ptrFrame.setKeepHeaderWhenRefresh(true);
        // False makes the refresh fire when the user releases the pull rather than as soon as the
        // threshold is reached; a ratio of 1.0 sets that threshold to the header's own height.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.0f);
        ptrFrame.setResistance(1.7f);

        ptrFrame.setEnabledNextPtrAtOnce(true);
    }

}
