package com.pririfen.ptr.ptl;

import android.view.View;

/**
 * Decides whether a pull-up may load more, and starts the load.
 */
public interface PtlHandler {

    boolean checkCanDoLoadMore(PtlFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtlFrameLayout frame);
}
