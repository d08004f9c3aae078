/*
 * Wraps a ContentPage in a pull-to-refresh PtrFrameLayout inflated from layout_ptr_contentpage.
 * createView configures the frame first and then registers the ContentPage. The frame's handler
 * forwards its refresh check and refresh start to overridable methods of this fragment. The
 * default header tracks whether a pull is in progress in ptrWorking. A retry from the error view
 * starts a delayed auto refresh and posts to the group.
 */
package com.lanvovio.templibrary.Common.UI.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.lanvovio.templibrary.Widget.ContentPage;
import com.pririfen.seller.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;

public abstract class PtrCubeFragment extends ContentPageCubeFragment {

    /**
     * Stays null until createView runs, so refreshComplete and autoRefresh do nothing before then.
     */
    private PtrFrameLayout ptrFrameLayout;
    /**
     * Set true in onUIRefreshPrepare and false in onUIReset, but only by the default header. A
     * custom PtrUIHandler header must call setPtrWorking itself.
     */
    private boolean ptrWorking;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_ptr_contentpage, null);
        // The cast requires the root element of layout_ptr_contentpage to be a PtrFrameLayout.
        PtrFrameLayout ptrFrameLayout = (PtrFrameLayout) root;
        // Horizontal drags are not treated as pulls, so horizontal scrolling inside the content
        // still works.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        producePtrFrameLayout(ptrFrameLayout);
        ContentPage contentPage = (ContentPage) ViewUtil.findChildView(root, R.id.contentpage);
        produceContentPage(contentPage);
        return root;
    }

    // ----- PullToRefresh 相关 -----

    protected boolean isPtrWorking() {
        return ptrWorking;
    }

    protected void setPtrWorking(boolean ptrWorking) {
        this.ptrWorking = ptrWorking;
    }

    protected void producePtrFrameLayout(PtrFrameLayout ptrFrameLayout) {
        this.ptrFrameLayout = ptrFrameLayout;

        // Passing null always installs the default header.
        setHeaderViewAndUIHandler(null);

        // The anonymous handler forwards to this fragment's methods, so subclasses customise the
        // refresh check and start by overriding them.
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrCubeFragment.this.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                PtrCubeFragment.this.onRefreshBegin(frame);
            }
        });

        // Close durations are in milliseconds. Refresh starts on release rather than mid-pull. The
        // pull must reach 1.0 times the header height. With a resistance of 1.7, a 170px drag
        // moves the content 100px.
        ptrFrameLayout.setDurationToClose(200);
        ptrFrameLayout.setDurationToCloseHeader(100);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.0F);
        ptrFrameLayout.setResistance(1.7F);

    }

    private void setHeaderViewAndUIHandler(View header) {
        View view;
        // A header is used as given only if it implements PtrUIHandler. Both branches must give a PtrUIHandler,
        // since the view is cast to it below.
        if (null == header || !(header instanceof PtrUIHandler)) {
            // The anonymous subclass updates ptrWorking before handing each callback to its
            // superclass.
            view = new com.a.a.a.a_2(getContext()) {
                @Override
                public void onUIReset(PtrFrameLayout frame) {
                    PtrCubeFragment.this.ptrWorking = false;
                    super.onUIReset(frame);
                }

                @Override
                public void onUIRefreshPrepare(PtrFrameLayout frame) {
                    PtrCubeFragment.this.ptrWorking = true;
                    super.onUIRefreshPrepare(frame);
                }
            };
        } else {
            view = header;
        }
        this.ptrFrameLayout.setHeaderView(view);
        this.ptrFrameLayout.addPtrUIHandler((PtrUIHandler) view);
    }

    /**
     * 判断是否可以开始下拉刷新
     *
     * @param frame see also {@link PtrDefaultHandler#checkContentCanBePulledDown(PtrFrameLayout, View, View)}
     */
    protected boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Decides whether the content passed in can be pulled down.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * PtrFrameLayout 开始刷新时回调，默认不做处理
     */
    protected void onRefreshBegin(PtrFrameLayout frame) {
    }

    /**
     * 结束ptrFrameLayout刷新动画
     */
    protected void refreshComplete() {
        if (null != this.ptrFrameLayout) {
            showStatus("null != ptrFrameLayout");
            this.ptrFrameLayout.refreshComplete();
        }
    }

    protected final void autoRefresh(long duration) {
        if (null != ptrFrameLayout) {
            // The refresh is posted through the frame with a delay of duration milliseconds.
            // Example: onPageRefresh uses 10L, so the refresh starts about 10 ms later.
            ptrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrFrameLayout.autoRefresh();
                }
            }, duration);
        }
    }

    @Override
    protected void onPageRefresh(boolean isUser) {
        // The auto refresh reaches onRefreshBegin through the PtrHandler set in
        // producePtrFrameLayout.
        autoRefresh(10L);
        // 刷新组
        post2Group(null, 0);
    }

}
