/*
 * Callback reporting a SearchScrollView's new and previous scroll offsets.
 */
package com.pririfen.seller.ui.view;

public interface ScrollViewListener {
	void onScrollChanged(SearchScrollView scrollView, int x, int y, int old_x,
			int old_y);
}
