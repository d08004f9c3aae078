/*
 * Supplies a fixed list of fragments to a view pager, one page per list entry, in list order.
 */
package com.pririfen.seller.course.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CourseFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Used as given and read directly by getCount and getItem, so it must not be null.
     */
    private List<Fragment> fragments;

    public CourseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
