/*
 * Connects a LoopPagerAdapter to this pager, passing on the loop flag and the pager itself, then
 * jumps without animation to the first item.
 */
package com.pririfen.common.dvduikit.convenientbanner.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.pririfen.common.dvduikit.convenientbanner.adapter.LoopPagerAdapter;

/**
 * ViewPager for a {@link LoopPagerAdapter}; when looping, paging starts one round in so it can go
 * both ways.
 */
public class CBLoopViewPager extends ViewPager {
    private LoopPagerAdapter adapter;
    private boolean canLoop = true;

    public CBLoopViewPager(Context context) {
        super(context);
    }

    public CBLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(LoopPagerAdapter adapter, boolean canLoop) {
        this.adapter = adapter;
        this.canLoop = canLoop;
        adapter.setLoop(canLoop);
        adapter.setViewPager(this);
        super.setAdapter(adapter);
        setCurrentItem(getFristItem(), false);
    }

    public int getFristItem() {
        // When looping, the first item is one round in: with 4 real pages it is item 4, which
        // leaves room to page backward.
        return canLoop ? adapter.getRealCount() : 0;
    }

    public int getLastItem() {
        // Counts real pages only, whether looping or not.
        return adapter.getRealCount() - 1;
    }
}
