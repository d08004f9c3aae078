/*
 * Pages through images with one zoomable fragment per URL. The adapter and this view share one
 * fragments list, so addImages only appends and then notifies. Because getItemPosition returns
 * POSITION_NONE, every page is rebuilt.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.pririfen.seller.ui.fragment.ZoomableImageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看大图
 */
public class ImageBrowserViewPager extends ViewPager {

    /**
     * Accumulates every URL added so far, and each new fragment is handed this list.
     */
    private List<String> imageUrls = new ArrayList<>();
    private List<ZoomableImageFragment> fragments = new ArrayList<>();
    private FragmentImageAdapter adapter;

    public ImageBrowserViewPager(Context context) {
        this(context, null);
    }

    /**
     * Expects the adapter to exist, which only happens when the context is an AppCompatActivity;
     * otherwise notifyDataSetChanged hits a null adapter.
     */
    public void addImages(List<String> imageUrls) {
        this.imageUrls.addAll(imageUrls);
        for (String url : imageUrls) {
            fragments.add(ZoomableImageFragment.newInstance(url, true, false, this.imageUrls));
        }
        adapter.notifyDataSetChanged();
    }

    public ImageBrowserViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (context instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) context;
            // The adapter keeps a reference to the same fragments list, so getCount sees additions
            // without copying.
            adapter = new FragmentImageAdapter(appCompatActivity.getSupportFragmentManager(), fragments);
            setAdapter(adapter);
        }
    }

    private class FragmentImageAdapter extends FragmentPagerAdapter {

        List<ZoomableImageFragment> fragments;

        FragmentImageAdapter(FragmentManager fm, List<ZoomableImageFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public android.support.v4.app.Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        // 数据变化时重新创建全部页面
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter builds each page's fragment tag from this id, so pages are
            // keyed by fragment instance rather than by position.
            return ImageBrowserViewPager.this.fragments.get(position).hashCode();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }
}
