/*
 * Stacks a CBLoopViewPager with a bottom-centred row of indicator dots. setPages builds the
 * LoopPagerAdapter and setPageIndicator builds one dot per real page, so it must follow setPages.
 * Page changes are mapped to real positions and passed to the IndicatorPageListener. startTurning
 * posts a self-repeating task that moves one page forward, which ends on stopTurning or when the
 * view detaches.
 */
package com.pririfen.common.dvduikit.convenientbanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pririfen.common.dvduikit.R;
import com.pririfen.common.dvduikit.convenientbanner.adapter.LoopPagerAdapter;
import com.pririfen.common.dvduikit.convenientbanner.holder.HolderCreator;
import com.pririfen.common.dvduikit.convenientbanner.indicator.IndicatorPageListener;
import com.pririfen.common.dvduikit.convenientbanner.pager.CBLoopViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pages made by a {@link HolderCreator}, looping when canLoop (default true), with page
 * indicator dots and optional automatic turning.
 */
public class ConvenientBanner<T> extends RelativeLayout {
    private final CBLoopViewPager viewPager;
    private final LinearLayout indicatorGroup;
    private final ArrayList<ImageView> indicators = new ArrayList<>();
    /**
     * Read once from the canLoop attribute and applied to every adapter set later.
     */
    private final boolean canLoop;
    private LoopPagerAdapter<T> adapter;
    private IndicatorPageListener indicatorListener;
    private long turningInterval;
    private boolean turning;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // The task stops rescheduling itself when there is no adapter or only a single real
            // page, and it is not resumed when pages are set later.
            if (turning && adapter != null && adapter.getRealCount() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                postDelayed(this, turningInterval);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        boolean loop = true;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConvenientBanner);
            loop = a.getBoolean(R.styleable.ConvenientBanner_canLoop, true);
            a.recycle();
        }
        canLoop = loop;
        viewPager = new CBLoopViewPager(context);
        viewPager.setId(R.id.cbLoopViewPager);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorGroup = new LinearLayout(context);
        indicatorGroup.setId(R.id.loPageTurningPoint);
        indicatorGroup.setGravity(Gravity.CENTER);
        int margin = (int) (10 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = margin;
        addView(indicatorGroup, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Dots are updated only while their count matches the real page count, so dots
                // built for earlier data are not indexed with new positions.
                if (indicatorListener != null && adapter != null && adapter.getRealCount() == indicators.size()) {
                    // The raw pager position is turned into a real page index.
                    indicatorListener.onPageSelected(adapter.getRealPosition(position));
                }
            }
        });
    }

    public ConvenientBanner<T> setPages(HolderCreator holderCreator, List<T> data) {
        adapter = new LoopPagerAdapter<>(holderCreator, data);
        // The pager applies the loop flag and moves to its first item.
        viewPager.setAdapter(adapter, canLoop);
        return this;
    }

    /**
     * @param indicatorRes the unselected and the selected dot
     */
    public ConvenientBanner<T> setPageIndicator(int[] indicatorRes) {
        indicatorGroup.removeAllViews();
        indicators.clear();
        // With no adapter yet, no dots are made.
        int count = adapter == null ? 0 : adapter.getRealCount();
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(padding, 0, padding, 0);
            // The first dot starts with indicatorRes[1], the selected image, and the rest with
            // indicatorRes[0]; the array is read only when there is at least one dot.
            dot.setImageResource(indicators.isEmpty() ? indicatorRes[1] : indicatorRes[0]);
            indicators.add(dot);
            indicatorGroup.addView(dot);
        }
        indicatorListener = new IndicatorPageListener(indicators, indicatorRes);
        return this;
    }

    public ConvenientBanner<T> setPointViewVisible(boolean visible) {
        indicatorGroup.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ConvenientBanner<T> startTurning(long interval) {
        // Clearing any earlier task first keeps two turning tasks from running at once.
        stopTurning();
        turning = true;
        turningInterval = interval;
        postDelayed(turnTask, interval);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nothing here restarts turning when the view is attached again.
        stopTurning();
    }
}
