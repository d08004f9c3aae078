/*
 * Pager adapter that serves fragments from a list the caller supplies: page i is fragments.get(i)
 * and the page count is the list size, so the list order is the page order.
 */
package com.pririfen.seller.course.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 我的课程的两页：我参与的、我发起的
 */
public class DVDMyCourseVpAdapter extends FragmentPagerAdapter {
    /**
     * Kept by reference, not copied, so changing the caller's list later changes what getItem and
     * getCount return.
     */
    private final List<Fragment> fragments;

    public DVDMyCourseVpAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
