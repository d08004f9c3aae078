/*
 * Receives StickFrameLayout offset changes: onScrollUp for a positive new offset, onScrollDown
 * otherwise.
 */
package com.pririfen.seller.ui.view.stick;

public interface StickScrollListener {
	void onScrollUp(int offsetDelta, int offset, int stackHeight, int maxStickHeight);
	void onScrollDown(int offsetDelta, int offset, int stackHeight, int maxStickHeight);
}
