/*
 * Pages through a fixed list of views: instantiateItem adds the view at a position to the pager
 * and returns that view as the page key, isViewFromObject matches keys by identity, and
 * destroyItem removes the view again.
 */
package com.pririfen.seller.course.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class CoursePagerAdapter extends PagerAdapter {

    /**
     * Used as given; each page is the view at the same index, so one view cannot appear at two
     * positions.
     */
    private List<View> views;


    public CoursePagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The default returns POSITION_UNCHANGED, so notifyDataSetChanged never removes pages
        // already created.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
