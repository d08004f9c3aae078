package com.pririfen.ptr.ptl;

/**
 * Receives the load-more states of a {@link PtlFrameLayout}; a footer view implementing it is
 * registered by the layout.
 */
public interface PtlListener {

    void dispatchReset(PtlFrameLayout frame);

    void dispatchRefreshBegin(PtlFrameLayout frame);

    void dispatchRefreshComplete(PtlFrameLayout frame);

    void dispatchPositionChange(PtlFrameLayout frame, boolean isUnderTouch, byte status, PtlIndicator indicator);

    void dispatchRefreshEnd(PtlFrameLayout frame);
}
