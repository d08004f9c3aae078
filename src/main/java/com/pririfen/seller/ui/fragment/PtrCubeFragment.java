/*
 * Wires a pull-to-refresh frame around a ContentPage for subclasses. createContentView inflates
 * the combined layout, configures the frame through setupPtr and binds the ContentPage. Subclasses
 * then override onRefreshBegin to load data and call refreshComplete when done. A pull is allowed
 * only when the drag is more vertical than horizontal and the content is at its top. The error
 * view's reload tap triggers an automatic refresh.
 */
package com.pririfen.seller.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.ptr.DefaultHeader;
import com.pririfen.seller.R;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.view.ContentPage;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 封装PtrFrameLayout 和 contentPage， 简化代码编写。
 *
 */
public abstract class PtrCubeFragment extends ContentPageCubeFragment {

    private PtrFrameLayout ptrLayout;

    private PtrIndicator indicator;

    /**
     * Tracked by the default header: true from its refresh-prepare callback until its reset
     * callback.
     */
    private boolean headerRefreshing;

    private void setHeader(View ptrHeader) {

        // Any view that is not a PtrUIHandler is replaced, because the frame must deliver UI
        // callbacks to the header. setupPtr always passes null, so the default header is used.
        if (ptrHeader == null || !(ptrHeader instanceof PtrUIHandler)) {
            ptrHeader = new DefaultHeader(getContext()) {
                @Override
                public void onUIRefreshPrepare(PtrFrameLayout frame) {
                    PtrCubeFragment.this.headerRefreshing = true;
                    super.onUIRefreshPrepare(frame);
                }

                @Override
                public void onUIReset(PtrFrameLayout frame) {
                    PtrCubeFragment.this.headerRefreshing = false;
                    super.onUIReset(frame);
                }
            };
        }
        ptrLayout.setHeaderView(ptrHeader);
        ptrLayout.addPtrUIHandler((PtrUIHandler) ptrHeader);
    }

    protected void setupPtr(PtrFrameLayout ptr) {
        this.ptrLayout = ptr;

        setHeader(null);
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                PtrCubeFragment.this.onRefreshBegin(frame);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrCubeFragment.this.checkCanDoRefresh(frame, content, header);
            }
        });
        // The frame closes within 100 ms, and the header takes 300 ms to hide and stays visible
        // during a refresh. The refresh fires on release, and only after the pull reaches the full
        // header height against a drag resistance of 1.7.
        ptr.setDurationToClose(100);
        ptr.setDurationToCloseHeader(300);
        ptr.setKeepHeaderWhenRefresh(true);
        ptr.setPullToRefresh(false);
        ptr.setRatioOfHeaderHeightToRefresh(1f);
        ptr.setResistance(1.7f);

        PtrIndicator indicator = new PtrIndicator();
        // Kept so checkCanDoRefresh can read the current drag offsets; that check dereferences it,
        // so setupPtr must run before any pull.
        this.indicator = indicator;
        ptr.setPtrIndicator(indicator);

        ptr.setBackgroundDrawable(new ColorDrawable(0xfff1f1f1));
        ptr.setEnabledNextPtrAtOnce(true);

    }

    protected void onRefreshBegin(PtrFrameLayout frame) {
    }

    /** Whether a pull-to-refresh is running. */
    protected boolean isPtrWorking() {
        return ptrLayout != null && ptrLayout.isRefreshing();
    }

    protected void refreshComplete() {
        if (ptrLayout != null) {
            ptrLayout.refreshComplete();
        }
    }

    @Override
    protected void reloadData(boolean userBehavior) {
        // Schedules autoRefresh 10 ms later, then informs any event handler with a null target and
        // type 0.
        refreshDelayed(10);

        dispatchToHandler(null, 0);
    }

    /**
     * Does nothing when no frame has been set up yet.
     */
    protected final void refreshDelayed(long delay) {
        if (ptrLayout != null) {
            ptrLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrLayout.autoRefresh();
                }
            }, delay);
        }
    }

    /**
     * Example: offsets x 5 and y 12 allow a pull if the content is at its top, while x 12 and y 5
     * refuse it.
     */
    protected boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        float offsetX = indicator.getOffsetX();
        float offsetY = indicator.getOffsetY();
        if (DVDDebugToggle.DEBUGD) {
            Log.i(getClass().getSimpleName(), "checkCanDoRefresh: offsetX=" + offsetX + "|offsetY:" + offsetY);
        }
        return Math.abs(offsetX) < Math.abs(offsetY) && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout root is cast to PtrFrameLayout and its contentpage child to ContentPage, so
        // the layout must provide both.
        View root = inflater.inflate(R.layout.layout_ptr_contentpage, null);
        PtrFrameLayout frameLayout = (PtrFrameLayout) root;
        // Stops horizontal drags from starting a pull.
        frameLayout.disableWhenHorizontalMove(true);
        setupPtr(frameLayout);

        ContentPage contentPage = (ContentPage) ViewUtilsKt.findView(root, R.id.contentpage);
        bindContentPage(contentPage);

        return root;
    }
}
