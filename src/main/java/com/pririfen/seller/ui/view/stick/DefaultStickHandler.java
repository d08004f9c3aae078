/*
 * Supplies the default rule for whether the sticky layout may move: it may move only while the
 * content view cannot scroll further up.
 */
package com.pririfen.seller.ui.view.stick;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

public abstract class DefaultStickHandler implements StickHandler {
	/**
	 * Below API 14, it checks a list's first visible position and its first child's top against
	 * the top padding, and for other views it checks scrollY; from API 14 on, it uses
	 * canScrollVertically(-1).
	 */
	public static boolean canChildScrollUp(View view) {
		if (Build.VERSION.SDK_INT < 14) {
			if (view instanceof AbsListView) {
				final AbsListView absListView = (AbsListView) view;
				return absListView.getChildCount() > 0
						&& (absListView.getFirstVisiblePosition() > 0 || absListView
								.getChildAt(0).getTop() < absListView
								.getPaddingTop());
			} else {
				return view.getScrollY() > 0;
			}
		} else {
			return view.canScrollVertically(-1);
		}
	}

	/**
	 * The layout and header arguments are not consulted; only the content view decides.
	 */
	public static boolean shouldStick(StickFrameLayout v, View content, View header) {
		boolean contentCrollUp = canChildScrollUp(content);
		return !contentCrollUp;
	}

	@Override
	public boolean canStick(StickFrameLayout v, View content, View header) {
		return shouldStick(v, content, header);
	}
}
