/*
 * Package-private tab navigator for slot 1 of FragmentSwitcher, with DVDCourseHomeFragment as its
 * only fragment class and a null view.
 */
package com.pririfen.seller.ui.fragment.tab;

import android.view.View;

import com.pririfen.seller.course.fragment.DVDCourseHomeFragment;
import com.pririfen.seller.ui.activity.CubeFragmentActivity;
import com.pririfen.seller.ui.fragment.BaseFragmentNavigator;

class CourseTab extends BaseFragmentNavigator {

    CourseTab(CubeFragmentActivity activity) {
        super(activity);
    }

    @Override
    protected Class[] getFragmentClasses() {
        return (new Class[]{
                DVDCourseHomeFragment.class
        });
    }

    /**
     * Only delegates, so detaching behaves exactly as in BaseFragmentNavigator.
     */
    @Override
    public void detachActivity() {
        super.detachActivity();
    }

    @Override
    public View createView() {
        return null;
    }

}
