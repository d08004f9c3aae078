/*
 * Decides whether a StickFrameLayout may move its views for the current drag.
 */
package com.pririfen.seller.ui.view.stick;

import android.view.View;

public interface StickHandler {
	boolean canStick(StickFrameLayout v, View content, View header);
}
