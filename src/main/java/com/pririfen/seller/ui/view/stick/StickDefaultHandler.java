/*
 * Default StickHandler that allows sticking only when the content view cannot scroll further
 * toward its top. The check uses canScrollVertically(-1) on API 14 and later, and a manual test on
 * older versions.
 */
package com.pririfen.seller.ui.view.stick;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

public abstract class StickDefaultHandler implements StickHandler {

    public static boolean canChildScrollUp(View view) {
        boolean ret=true;
        if (Build.VERSION.SDK_INT < 14) {
            // A list counts as scrolled when it has children and either its first visible item is
            // past 0 or its first child's top sits above the top padding; an empty list counts as
            // at the top.
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                final int childCount = absListView.getChildCount();
                ret=childCount > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView
                        .getChildAt(0).getTop() < absListView.getPaddingTop());
            } else {
                ret=view.getScrollY() > 0;
            }
        } else {
            ret=view.canScrollVertically(-1);
        }
        return ret;
    }

    public static boolean checkContentCanBePulledDown(StickFrameLayout frame, View contentView, View stickView) {
        return !canChildScrollUp(contentView);
    }

    @Override
    public boolean canStick(StickFrameLayout frame, View contentView, View stickView) {
        return checkContentCanBePulledDown(frame, contentView, stickView);
    }
}
