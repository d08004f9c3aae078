/*
 * Process-wide singleton that lets other code jump to a page of the home ViewPager. The pager is
 * registered through setPager and held only weakly. After clearPager or garbage collection,
 * selectPage still does its activity work but leaves the page alone. selectPageIfMatch and
 * isCurrentPage treat a URL as the home page when its path equals the session's home path.
 */
package com.pririfen.seller.index.Fragment;

import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.util.UserSession;

import java.lang.ref.WeakReference;

public class PageSwitcher {
    private static final PageSwitcher INSTANCE = new PageSwitcher();

    public static PageSwitcher getInstance() {
        return INSTANCE;
    }

    private WeakReference<ViewPager> pagerRef;


    private PageSwitcher() {

    }

    protected void setPager(ViewPager pager) {
        pagerRef = new WeakReference<>(pager);
    }

    public void selectPage(int pageIndex) {
        MainActivity mainActivity = ActivityTracker.getInstance().getActivity(MainActivity.class);
        if (mainActivity != null) {
            // Moves MainActivity to target 0 first. It then selects the page and finishes every
            // activity stacked above MainActivity.
            mainActivity.moveToTarget(0);
        }
        ViewPager viewPager = pagerRef == null ? null : pagerRef.get();
        // A missing pager or adapter is skipped, as is an index not below the adapter's count; the
        // switch is made without animation.
        if (viewPager != null
                && viewPager.getAdapter() != null
                && viewPager.getAdapter().getCount() > pageIndex) {
            viewPager.setCurrentItem(pageIndex, false);
        }
        ActivityTracker.getInstance().finishActivitiesAbove(MainActivity.class);
    }

    /**
     * Switches to the first page if the url points to the current home page.
     */
    public void selectPageIfMatch(String url) {
        if (TextUtils.isEmpty(url)) return;
        if (TextUtils.equals(UserSession.getInstance().getHomePath(), Uri.parse(url).getPath())) {
            selectPage(0);
        }
    }

    public boolean isCurrentPage(String url) {
        return TextUtils.equals(UserSession.getInstance().getHomePath(), Uri.parse(url).getPath());
    }

    protected void clearPager(){
        if (pagerRef != null) {
            pagerRef.clear();
        }
    }
}
