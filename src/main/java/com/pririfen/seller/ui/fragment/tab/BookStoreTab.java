/*
 * Tab navigator for slot 5 of FragmentSwitcher, with BookStoreIndexFragment as its only fragment
 * class and no view of its own.
 */
package com.pririfen.seller.ui.fragment.tab;

import android.view.View;

import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.bookstore.index.BookStoreIndexFragment;
import com.pririfen.seller.ui.activity.CubeFragmentActivity;
import com.pririfen.seller.ui.fragment.BaseFragmentNavigator;

/**
 * Main Fragment 的bookStore TAB， bookStore  fragment的管理者
 *
 */

public class BookStoreTab extends BaseFragmentNavigator {

    /**
     * Package-private, so only classes in this package, such as FragmentSwitcher, can create it;
     * the application context fetched here is neither stored nor used.
     */
    BookStoreTab(CubeFragmentActivity activity) {
        super(activity);
        CommonApplication.getApp().getApplicationContext();
    }

    @Override
    protected Class[] getFragmentClasses() {
        return (new Class[]{BookStoreIndexFragment.class});
    }

    @Override
    public View createView() {
        return null;
    }

}
