package com.pririfen.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.ptr.ptl.PtlFrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull down to refresh and pull up to load more: a PtrFrameLayout with the {@link DefaultHeader}
 * whose content is a {@link PtlFrameLayout}. A child that is not a PtlFrameLayout is wrapped in one.
 */
public class Pt2FrameLayout extends PtrFrameLayout {
    private PtlFrameLayout ptlFrameLayout;

    public Pt2FrameLayout(Context context) {
        this(context, null);
    }

    public Pt2FrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Pt2FrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        View child = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        if (child instanceof PtlFrameLayout) {
            ptlFrameLayout = (PtlFrameLayout) child;
        } else {
            ptlFrameLayout = new PtlFrameLayout(getContext());
            if (child != null) {
                ViewGroup.LayoutParams params = child.getLayoutParams();
                removeView(child);
                ptlFrameLayout.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                addView(ptlFrameLayout, params);
            } else {
                addView(ptlFrameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        super.onFinishInflate();
        DefaultHeader header = new DefaultHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
        setDurationToClose(100);
        setDurationToCloseHeader(300);
        setKeepHeaderWhenRefresh(true);
        setPullToRefresh(false);
        setRatioOfHeaderHeightToRefresh(1.0f);
        setResistance(2f);
        setEnabledNextPtrAtOnce(true);
    }

    public void setPt2Handler(PullHandler handler) {
        setPtrHandler(handler);
        ptlFrameLayout.setPtlHandler(handler);
    }

    public PtlFrameLayout getPtlFrameLayout() {
        return ptlFrameLayout;
    }

    public void loadComplete() {
        ptlFrameLayout.loadComplete();
    }

    /**
     * Ends a refresh and a load-more, whichever is running.
     */
    public void complete() {
        refreshComplete();
        ptlFrameLayout.loadComplete();
    }
}
