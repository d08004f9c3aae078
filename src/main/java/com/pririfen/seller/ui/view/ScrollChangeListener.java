/*
 * Callback receiving a SearchScrollView plus its l, t, oldL and oldt values.
 */
package com.pririfen.seller.ui.view;

public interface ScrollChangeListener {
    void onScrollChanged(SearchScrollView scrollView, int l, int t, int oldL, int oldt);
}
