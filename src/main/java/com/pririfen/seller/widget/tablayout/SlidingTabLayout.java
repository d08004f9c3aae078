/*
 * Shows a ViewPager's page titles as a row of tabs in a horizontally scrolling container and keeps
 * tabs and pages in step both ways. setViewPager clears the strip, moves the page-change listener
 * to the new pager and builds one tab per adapter page, so a tab's child index equals its page
 * index. Page scrolls pass the position and offset to the SlidingTabView strip, which moves the
 * underline and text colors, and to scrollToCenterIndex, which keeps the current tab centered. A
 * tab click finds its index, switches the pager without animation and reports the index to the
 * optional TabClickIndexInterface.
 */
package com.pririfen.seller.widget.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.view.ElasticHorizontalScrollView;

/**
 * 这是一个以ViewPager为基础的tablayout，他能够将ViewPager的PagerAdapter得到的title显示在SlidingTablayout上面
 * <p>
 * 直接在布局中使用SlidingTablayout，给他设置ViewPager即可使用
 */
public class SlidingTabLayout extends ElasticHorizontalScrollView {
    private static final int TITLE_OFFSET_DIPS = 24;
    private final SlidingTabView mmTabStrip;
    /**
     * Title距离边缘的距离
     */
    private int mTitleOffset;

    private int TAB_VIEW_PADDING_DIPS_TB = 10;
    private int mTabViewLayoutId;
    private ViewPager mViewPager;
    private InternalViewPagerListener mPageChangeListener;
    /**
     * Screen width in pixels, read once in the constructor; home tab widths and every default
     * tab's minimum width derive from it.
     */
    private int mWidth;
    /**
     * Text size in pixels; 28 is kept when the layout gives no value at attribute index 3.
     */
    private int textSize = 28;
    /**
     * Selects the home layout: equal fixed tab widths, one line of text and no side padding. Only
     * the two-argument setViewPager sets it; the one-argument form keeps whatever value it already
     * had.
     */
    private boolean isHome = false;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);

        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

        // The strip gets the same attributes, so its colors come from the same XML declaration as
        // the text size read here.
        mmTabStrip = new SlidingTabView(context, attrs);
        addView(mmTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        DisplayMetrics dm = new DisplayMetrics();
        dm.setTo(context.getResources().getDisplayMetrics());
        mWidth = dm.widthPixels;
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.stl_DvDTabLayout);

        textSize = (int) a.getDimension(3,
                textSize);
        a.recycle();
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed first, so passing null leaves an empty strip with no listener
        // attached to any pager.
        mmTabStrip.removeAllViews();

        // Detaching from the previous pager stops it from driving this layout after a swap.
        if (mViewPager != null && mPageChangeListener != null)
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        mViewPager = viewPager;
        if (viewPager != null) {
            mPageChangeListener = new InternalViewPagerListener();
            viewPager.addOnPageChangeListener(mPageChangeListener);
            // Must follow the assignment to mViewPager, which populatemTabStrip reads; the pager
            // must already have an adapter.
            populatemTabStrip();
        }
    }

    public void setViewPager(ViewPager viewPager, boolean isHome) {
        mmTabStrip.removeAllViews();

        if (mViewPager != null && mPageChangeListener != null)
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        mViewPager = viewPager;
        this.isHome = isHome;
        if (viewPager != null) {
            mPageChangeListener = new InternalViewPagerListener();
            viewPager.addOnPageChangeListener(mPageChangeListener);
            populatemTabStrip();
        }
    }

    private void populatemTabStrip() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener();
        // Stays 0 outside home mode, which makes createDefaultTabView use WRAP_CONTENT. On a
        // 1080-pixel screen four home tabs get 1080 / 4 = 270 pixels each (integer division), and
        // seven get 1080 / 5.5, about 196.4.
        float itemWidth = 0;

        // On the home page tabs share the screen width: up to five fit, otherwise 5.5 are visible
        if (isHome && adapter.getCount() > 0)
            itemWidth = adapter.getCount() <= 5 ? (float) (mWidth / adapter.getCount()) : (float) (mWidth / 5.5);

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            // A custom layout is inflated with the strip as parent for its layout params but not
            // attached; it is added further down.
            if (mTabViewLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mmTabStrip,
                        false);
            }

            if (tabView == null) {
                tabView = createDefaultTabView(adapter.getPageTitle(i), itemWidth, i);
            }

            tabView.setOnClickListener(tabClickListener);
            // Replaces any background set in createDefaultTabView with white.
            tabView.setBackgroundResource(R.color.white);

            // Adding in adapter order keeps child index equal to page index, which the click
            // listener, the page listener and the strip all rely on.
            mmTabStrip.addView(tabView);
        }
    }

    /**
     * Create a default view to be used for tabs. This is called if no custom tab layout is set.
     */
    protected TextView createDefaultTabView(CharSequence title, float width, int position) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);

        textView.setText(title);
        textView.setTextColor(0xff666666);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTypeface(Typeface.DEFAULT);

        // A positive width fixes the tab size; 0 lets the tab wrap its text, while the height
        // always fills the strip.
        textView.setLayoutParams(new LinearLayout.LayoutParams(width > 0 ? (int) width : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        if (isHome)
            textView.setMaxLines(1);

        if (Build.VERSION.SDK_INT >= 11) {
            // On Honeycomb or newer, use the theme's selectable item background
            TypedValue tv = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, tv, true);
            textView.setBackgroundResource(tv.resourceId);
        }

        if (Build.VERSION.SDK_INT >= 14) {
            // On ICS or newer, enable all-caps
            textView.setAllCaps(true);
        }

        // Side padding of 10 dp, 30 pixels at density 3, applies only outside home mode.
        if (!isHome) {
            int padding = (int) (TAB_VIEW_PADDING_DIPS_TB * getResources().getDisplayMetrics().density);
            textView.setPadding(padding, 0, padding, 0);
        }

        // Minimum of one fifth of the screen width, 216 pixels on a 1080-pixel screen.
        textView.setMinWidth(mWidth / 5);

        return textView;
    }

    /**
     * Scrolls so the center of the tab at position, moved toward the next tab by positionOffset,
     * lines up with the center of this view. At rest, a 200-pixel tab at left 1000 with no margins
     * in a 1080-pixel view gives extract = 100 - 540 = -440 and a scroll of 560, putting the tab's
     * center 1100 at 540 on screen.
     */
    private void scrollToCenterIndex(int position, float positionOffset) {
        View curView = mmTabStrip.getChildAt(position);
        int extra = (int) ((Utils.getWidth(curView) + Utils.getMarginHorizontally(curView)) * positionOffset);

        // Mid-swipe the shift becomes the distance between the two tab centers times the offset:
        // tabs 200 and 300 wide with no margins at offset 0.5 give round((100 + 150) * 0.5) = 125.
        if (0f < positionOffset && positionOffset < 1f) {
            View nextView = mmTabStrip.getChildAt(position + 1);
            int curViewHelfRealWidth = Utils.getWidth(curView) / 2 + Utils.getMarginEnd(curView);
            int nextVewHelfRealWidth = Utils.getWidth(nextView) / 2 + Utils.getMarginStart(nextView);
            int nextExtra = Math.round((curViewHelfRealWidth + nextVewHelfRealWidth) * positionOffset);

            extra = nextExtra;
        }

        int extract = Utils.getWidthWithMargin(curView) / 2 - getWidth() / 2 + Utils.getPaddingStart(this);
        int scrollTo = extra + (Utils.getStart(curView) - Utils.getMarginStart(curView)) + extract;
        scrollTo(scrollTo, 0);
    }

    private TabClickIndexInterface tabClickIndexInterface;

    public void setTabClickIndexInterface(TabClickIndexInterface tabClickIndexInterface) {
        this.tabClickIndexInterface = tabClickIndexInterface;
    }

    public interface TabClickIndexInterface {
        void tabClickIndex(int index);
    }

    /**
     * Bridges pager events to the strip and the scroll position; it remembers the scroll state so
     * onPageSelected can tell a drag from a jump.
     */
    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = mmTabStrip.getChildCount();
            // Ignores positions with no matching tab, such as events arriving while the strip is
            // empty.
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            mmTabStrip.viewPagerChange(position, positionOffset);

            scrollToCenterIndex(position, positionOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // Only when no drag or settle is running is the change applied here; otherwise
            // onPageScrolled tracks it frame by frame.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mmTabStrip.viewPagerChange(position, 0f);
                scrollToCenterIndex(position, 0f);
            }
            int count = mmTabStrip.getChildCount();
            // Marks exactly one tab selected, so selector-based tab styles follow the page.
            for (int i = 0; i < count; ++i) {
                View child = mmTabStrip.getChildAt(i);
                child.setSelected(position == i);
            }
        }
    }

    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Matches by identity; the first match wins and the loop stops there.
            for (int i = 0; i < mmTabStrip.getChildCount(); i++) {
                if (v == mmTabStrip.getChildAt(i)) {
                    // false switches pages without the slide animation.
                    mViewPager.setCurrentItem(i, false);
                    if (tabClickIndexInterface != null)
                        tabClickIndexInterface.tabClickIndex(i);
                    break;
                }
            }
        }
    }
}
