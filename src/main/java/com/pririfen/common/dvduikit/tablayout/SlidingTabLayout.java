/*
 * Horizontal scrolling tab strip tied to a ViewPager. The constructor adds one SlidingTabView
 * child that holds the tab views and paints the indicator. setViewPager and refresh rebuild that
 * child's tabs from the pager's adapter: icon tabs when setTabData supplied one entry per page
 * with an icon, text tabs otherwise. One PageChangeListener forwards scroll progress to
 * SlidingTabView.updateSelection and scrolls the strip to keep the active tab centered. A shared
 * click listener maps a tapped tab to its index and moves the pager there. The equal-width flag,
 * the tab data and the unselected text color are read only while tabs are built, so they must be
 * set before setViewPager or followed by refresh.
 */
package com.pririfen.common.dvduikit.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.seller.view.ElasticHorizontalScrollView;
import com.pririfen.common.dvduikit.R;
import com.pririfen.common.dvduikit.tablayout.bean.SlidingTabData;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * To be used with ViewPager to provide a tab指示器
 */
public class SlidingTabLayout extends ElasticHorizontalScrollView {
    /**
     * Sole child of this scroll view; it is both the tab container and the indicator painter, and
     * every tab index refers to its children.
     */
    private final SlidingTabView tabView;

    private int tabPaddingDp = 10;
    /**
     * Text size in pixels for text tabs; the constructor replaces it with the dvd_tb_textsize
     * attribute when that attribute is present.
     */
    private int tabTextSize = ScreenUtils.dpToPx(14);
    /**
     * Color string for unselected text tabs, taken from the third argument of setTabColors and
     * parsed each time a text tab is created.
     */
    private String textColor;
    /**
     * When non-zero, populateTabs inflates this layout for each tab instead of building icon or
     * text tabs.
     */
    private int tabItemLayoutRes; // 单个Tab的View布局Id
    /**
     * Equal-width mode: populateTabs computes a fixed width for text tabs, and createTextTab
     * limits them to one line and drops their horizontal padding.
     */
    private boolean deuceWidth = false;

    /**
     * Display width in pixels, captured once in the constructor; used for equal tab widths and for
     * each text tab's minimum width.
     */
    private int screenWidth;

    private ViewPager viewPager;
    private ArrayList<SlidingTabData> tabDataList = new ArrayList<>();
    private OnTabClickListener tabClickListener;
    /**
     * A single instance for the view's lifetime, so setViewPager can remove it from the previous
     * pager before adding it to the next one.
     */
    private final PageChangeListener pageChangeListener = new PageChangeListener();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            setFillViewport(true);
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;

        // The child reads the same attribute set for its colors. The -1, -1 in addView mean
        // MATCH_PARENT for width and height; with fillViewport this lets the strip span the
        // viewport when the tabs are narrow.
        tabView = new SlidingTabView(context, attrs);
        tabView.setId(-1);
        addView(tabView, -1, -1);

        screenWidth = dm.widthPixels;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.stl_DvDTabLayout);
        tabTextSize = (int) typedArray.getDimension(R.styleable.stl_DvDTabLayout_dvd_tb_textsize, tabTextSize);
        typedArray.recycle();
    }

    /**
     * Create a tab icon from an image URL
     */
    protected ImageView createIconTab(String icon, String select_icon_width) {
        // Starts with a placeholder drawable so the tab has content before the URL finishes
        // loading.
        final ILImageView imageView = new ILImageView(getContext());
        imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_menu_default));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The width string is read as dp. Empty or non-numeric input leaves 0, which selects the
        // self-sizing branch below. Example: "24" gives a fixed width of ScreenUtils.dpToPx(24)
        // pixels.
        int width = 0;
        if (!TextUtils.isEmpty(select_icon_width)) {
            try {
                width = Integer.parseInt(select_icon_width);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final int icon_width = ScreenUtils.dpToPx(width);
        //宽度固定的情况下
        if (icon_width > 0) {
            imageView.loadUrl(icon);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(icon_width, LinearLayout.LayoutParams.MATCH_PARENT));
        } else {
            //宽度不固定的话，根据图片重置自己的
            imageView.loadWithListener(Uri.parse(icon), new ILImageView.LoadListener() {
                @Override
                public void onStart(String url) {

                }

                @Override
                public void onError(Exception e, String url) {

                }

                @Override
                public void onSuccess(Bitmap bitmap, String url) {
                    // On success the tab takes the bitmap's pixel width, falling back to
                    // WRAP_CONTENT for a zero width. On error the placeholder stays and no layout
                    // params are set here.
                    int temp = LinearLayout.LayoutParams.WRAP_CONTENT;
                    if (bitmap.getWidth() > 0) {
                        temp = bitmap.getWidth();
                    }
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(temp, LinearLayout.LayoutParams.MATCH_PARENT));
                }
            });
        }
        return imageView;
    }

    /**
     * Create a text tab from its name
     * 通过 TextView 来实例化一个 Tab.
     */
    protected TextView createTextTab(CharSequence name, float tab_text_width, int position) {
        TextView textView = new TextView(getContext());

        textView.setGravity(Gravity.CENTER);
        textView.setText(name);

        // Falls back to white when no color string is set or when it fails to parse.
        if (!TextUtils.isEmpty(textColor)) {
            textView.setTextColor(TabViewUtils.parseColorOrDefault(textColor, Color.WHITE));
        } else {
            textView.setTextColor(Color.WHITE);
        }

        // Uses pixel units because tabTextSize is already in pixels;
        // SlidingTabView.updateSelection later switches sizes to sp once the pager rests.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        textView.setTypeface(Typeface.DEFAULT);

        LinearLayout.LayoutParams params;

        // A positive equal-width value from populateTabs is truncated to whole pixels; 0 means the
        // tab wraps its text.
        int width = tab_text_width > 0 ? (int) tab_text_width : LinearLayout.LayoutParams.WRAP_CONTENT;

        params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);

        textView.setLayoutParams(params);

        if (deuceWidth) {
            textView.setMaxLines(1);
        }

        int sdk = Build.VERSION.SDK_INT;

        // The selectable background set here is replaced by populateTabs, which gives every tab a
        // transparent background.
        if (sdk >= 11) {
            // If we're running on Honeycomb or newer, then we can use the Theme's
            // selectableItemBackground to ensure that the View has a pressed state
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            textView.setBackgroundResource(outValue.resourceId);
        }
        if (sdk >= 14) {
            textView.setAllCaps(true);
        }
        // Example: 10 dp at density 3 gives 30 px on each side. Equal-width tabs skip this padding
        // so the text fits the computed width.
        if (!deuceWidth) {
            int padding = (int) (tabPaddingDp * getResources().getDisplayMetrics().density);
            textView.setPadding(padding, 0, padding, 0);
        }

        // Sets a minimum of a fifth of the screen width, e.g. 216 px on a 1080 px screen.
        textView.setMinWidth(screenWidth / 5);

        return textView;
    }

    /**
     * 增减Tab 或 Label后更新刷新
     */
    public void refresh() {
        // Rebuilds the tabs from the current adapter and tab data; does nothing until setViewPager
        // has attached a pager.
        if (viewPager != null) {
            tabView.removeAllViews();
            populateTabs();
        }
    }

    /**
     * 当前页   tab字体颜色   tab底条颜色  默认背景
     */
    public void setTabColors(String selectedTabTextColor, String selectedTabColor, String tabBackground) {
        // The third argument serves two roles: the text color for text tabs built afterwards, and
        // SlidingTabView's unselected text color. The selected text and indicator colors go
        // straight to the tab view and appear on its next update or draw.
        this.textColor = tabBackground;
        this.tabView.setSelectTextColor(selectedTabTextColor);
        this.tabView.setSelectBarColor(selectedTabColor);
        this.tabView.setDefaultBarColor(tabBackground);
    }

    /**
     * 设置是否等宽
     */
    public void setIsDeuceWidth(boolean isDeuceWidth) {
        this.deuceWidth = isDeuceWidth;
    }

    /**
     * 设置父布局下方的分割线是否展示
     */
    public void setShowBottomLine(boolean showBootom) {
        // Writes the tab view's public field directly, so the change shows on its next draw.
        this.tabView.showBottomLine = showBootom;
    }

    /**
     * 设置 SlidingTabLayout 的背景
     */
    public void setSlidingBackground(BitmapDrawable bitmapDrawable) {
        setBackgroundDrawable(bitmapDrawable);
    }

    /**
     * 设置单独  SlidingTabLayout 的背景色
     */
    public void setSlidingBackgroundColor(String color) {
        try {
            // A color string that fails to parse falls back to a fixed default color.
            setBackgroundColor(TabViewUtils.parseColorOrDefault(color, -46467));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * tab 点击回调
     */
    public void setTabClickIndexInterface(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * 设置 SlidingTabLayout 相关属性
     * 此处用来定制  tab底部指示器  图标渲染
     */
    public void setTabData(List<SlidingTabData> tabData) {
        // Kept here so populateTabs can choose icon tabs, and copied into the tab view for
        // selected and unselected icons. Icons are used only when the list size equals the
        // adapter's page count.
        tabDataList.clear();
        tabDataList.addAll(tabData);
        tabView.setTabDataArrayList(tabData);
    }

    /**
     * 设置ViewPager 同步数据源
     * 遍历所有tabs并且创建对应的显示 Icon/Text.
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed even when the new pager is null, which leaves an empty strip.
        tabView.removeAllViews();

        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;

        if (viewPager != null) {
            // The single listener is moved from any previous pager to the given pager.
            viewPager.addOnPageChangeListener(pageChangeListener);
            populateTabs();
        }
    }

    //  遍历所有tabs并创建显示内容
    private void populateTabs() {
        // Requires the pager to already have an adapter. One TabClickListener serves every tab
        // because it finds the tab's index by view identity.
        PagerAdapter adapter = viewPager.getAdapter();

        TabClickListener tabClickListener = new TabClickListener();

        float tab_text_width = 0;

        // Equal width divides the screen width among the tabs, limited so that at most 6.5 tabs
        // fit on screens wider than 720 px, or 5.5 otherwise. Example: 1080 px with 8 pages gives
        // 1080 / 6.5 ≈ 166 px; with 4 pages, integer division gives 270 px.
        if (deuceWidth && adapter.getCount() > 0) {
            if (ScreenUtils.getWidthPixels() > 720) {
                if (adapter.getCount() > 6) {
                    tab_text_width = (float) (screenWidth / 6.5);
                } else {
                    tab_text_width = screenWidth / adapter.getCount();
                }
            } else {
                if (adapter.getCount() > 5) {
                    tab_text_width = (float) (screenWidth / 5.5);
                } else {
                    tab_text_width = screenWidth / adapter.getCount();
                }
            }
        }

        for (int i = 0; i < adapter.getCount(); i++) {

            View tabView = null;

            if (tabItemLayoutRes != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(
                        tabItemLayoutRes, this.tabView, false);
            }

            // Icon tabs are used only when there is tab data for every page and this page's
            // unselected icon is non-empty; otherwise the adapter's page title becomes a text tab.
            if (tabView == null) {
                if (!CollectionUtils.isEmpty(tabDataList) && tabDataList.size() == adapter.getCount() && (!TextUtils.isEmpty(tabDataList.get(i).getUnselected_icon()))) {
                    tabView = createIconTab(tabDataList.get(i).getUnselected_icon(), tabDataList.get(i).getWidth());
                } else
                    tabView = createTextTab(adapter.getPageTitle(i), tab_text_width, i);
            }

            tabView.setOnClickListener(tabClickListener);
            tabView.setBackgroundResource(R.color.transparent);

            this.tabView.addView(tabView);
        }
    }

    /**
     * 滚动到指定 tab
     */
    private void scrollToTab(int tabIndex, float positionOffset) {
        // Scrolls so the selected tab's center lines up with this view's center, then adds the
        // swiped share of the distance to the next tab's center.
        final View selectedChild = tabView.getChildAt(tabIndex);

        // At rest the offset is 0, so this is 0; it is recomputed below whenever 0 <
        // positionOffset < 1.
        int extraOffset = (int) (positionOffset * (TabViewUtils.getViewWidth(selectedChild) + TabViewUtils.getHorizontalMargins(selectedChild)));

        if (0 < positionOffset && positionOffset < 1) {
            final View nextChild = tabView.getChildAt(tabIndex + 1);
            // Approximately the distance between the two tab centers, scaled by the swipe
            // fraction.
            extraOffset = Math.round(positionOffset * (TabViewUtils.getViewWidth(selectedChild) / 2
                            + TabViewUtils.getStartMargin(selectedChild) + TabViewUtils.getViewWidth(nextChild) / 2
                            + TabViewUtils.getEndMargin(nextChild)));
        }

        // 计算child view 左上角坐标
        int target = TabViewUtils.getOuterWidth(selectedChild) / 2 - getWidth() / 2
                + TabViewUtils.getPaddingStart(this)
                + (TabViewUtils.getLeftEdge(selectedChild)
                - TabViewUtils.getEndMargin(selectedChild)
                + extraOffset);
        // Example: a 400 px viewport with no padding or margins, selected tab left edge 200 and
        // width 100, next tab width 60, offset 0.5. Then extraOffset = round(0.5 × (50 + 30)) = 40
        // and target = 50 − 200 + 200 + 40 = 90. Of that, 50 centers the tab and 40 moves halfway
        // toward the next one. HorizontalScrollView clamps the value to its scroll range.
        scrollTo(target, 0);
    }

    /**
     * 监听viewPager Page 变化
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Last state reported by onPageScrollStateChanged; used to tell a selection made at rest
         * from one reached by dragging.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores positions with no matching tab, such as callbacks that arrive before any
            // tabs are built.
            if (0 == tabView.getChildCount() || position < 0 || position >= tabView.getChildCount()) {
                return;
            }
            tabView.updateSelection(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // During a drag or settle, onPageScrolled already moves the indicator. So only a
            // selection made while the last reported state is idle, such as a jump from a tab
            // click, updates the indicator here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabView.updateSelection(position, 0);
                scrollToTab(position, 0);
            }
            int tabCount = tabView.getChildCount();
            // Marks only the tab matching the page as selected, so state-based drawables follow
            // the current page.
            for (int i = 0; i < tabCount; i++) {
                tabView.getChildAt(i).setSelected(position == i);
            }
        }

    }

    /**
     * 点击 tab 切换页面
     */
    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Finds the tapped view's index among the tab view's children. The pager jumps there
            // without animation, and only then is the external listener, if any, given the index.
            for (int i = 0; i < tabView.getChildCount(); i++) {
                if (v == tabView.getChildAt(i)) {
                    viewPager.setCurrentItem(i, false);
                    if (null != tabClickListener) {
                        tabClickListener.onTabClick(i);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Receives the index of the tab the user tapped, after the pager has already been moved to it.
     */
    public interface OnTabClickListener {
        /**
         * 单击
         */
        void onTabClick(int index);
    }

}
