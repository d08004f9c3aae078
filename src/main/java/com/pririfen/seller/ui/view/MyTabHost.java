/*
 * Builds the bottom tab bar: a 48dp background strip pinned to the bottom, with a horizontal row
 * of tabs drawn over it. setTabs reads skin entry "10" from SkinManager. If the skin gives no
 * usable tabs, setTabs falls back to four fixed tabs. Otherwise it normalizes the tab ids, maps
 * each entry to a TabItem, inflates one view per item, and tags each view with its position in the
 * skin list. selectTab, updateTabIcons and setShowRedMine act only on views already in the
 * container, so they need setTabs to have run first. selectedTabId carries the selection across
 * rebuilds.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.skin.ColorParser;
import com.pririfen.seller.dvdservice.skinservice.bean.SkinBean;
import com.pririfen.seller.dvdservice.skinservice.bean.ViewListData;
import com.pririfen.seller.skin.SkinManager;
import com.pririfen.seller.util.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 自定义底部TabHost
 * 优先使用皮肤配置的tab，没有配置时使用默认tab
 */
public class MyTabHost extends FrameLayout {

    private static final String DVDPersonal = "DVDPersonal";
    private LinearLayout tabcontainer;
    private View backgroundView;
    /** 记录当前的selectedTabId */
    private int selectedTabId = R.id.maintab_index;

    /**
     * Leaves the ids alone when every tab already has one of the five known ids. Any null or other
     * id, including DVDBookStore, rewrites every id by position on the list's own objects.
     */
    private void normalizeTabIds(List<ViewListData> tabs) {
        if (tabs == null || tabs.isEmpty()) {
            return;
        }
        boolean needNormalize = false;
        for (ViewListData tab : tabs) {
            String tabId = tab.getTabId();
            if (tabId == null) {
                needNormalize = true;
                break;
            }
            switch (tabId) {
                case "DVDHomePage":
                case "DVDCollege":
                case "DVDMaterial":
                case "DVDActivity":
                case DVDPersonal:
                    break;
                default:
                    needNormalize = true;
                    break;
            }
        }
        if (!needNormalize) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            int mappedIndex = i;
            // With fewer than five tabs, position 2 onward shifts by one, which skips DVDActivity:
            // four tabs become HomePage, College, Material, Personal. Positions 5 and up keep
            // their old id.
            if (i >= 2 && tabs.size() < 5) {
                mappedIndex = i + 1;
            }
            ViewListData tab = tabs.get(i);
            switch (mappedIndex) {
                case 0:
                    tab.setTabId("DVDHomePage");
                    break;
                case 1:
                    tab.setTabId("DVDCollege");
                    break;
                case 2:
                    tab.setTabId("DVDActivity");
                    break;
                case 3:
                    tab.setTabId("DVDMaterial");
                    break;
                case 4:
                    tab.setTabId(DVDPersonal);
                    break;
                default:
                    break;
            }
        }
    }

    private void initLayout(Context context) {
        // In the layout preview nothing is built, so tabcontainer and backgroundView stay null.
        if (isInEditMode()) {
            return;
        }

        backgroundView = new View(context);
        FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(48));
        backgroundParams.gravity = Gravity.BOTTOM;
        backgroundView.setLayoutParams(backgroundParams);

        tabcontainer = new LinearLayout(context);
        tabcontainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        addView(backgroundView);
        // The container is added last so it draws over the strip; a tab taller than 48dp extends
        // above the strip.
        addView(tabcontainer);
    }

    /**
     * Builds four tabs of equal weight with fixed ids, selector icons and labels, then a white
     * strip. These views carry no index tag, so findTabView never matches them and updateTabIcons
     * leaves them unchanged.
     */
    private void addDefaultTabs(OnClickListener clickListener) {
        if (tabcontainer == null) {
            return;
        }
        tabcontainer.removeAllViews();
        int[] tabIds = new int[]{R.id.maintab_index, R.id.maintab_live_video, R.id.maintab_live_lesson, R.id.maintab_mine};
        int[] icos = new int[]{R.drawable.selector_tabhost_index, R.drawable.selector_tabhost_course, R.drawable.selector_tabhost_lesson, R.drawable.selector_tabhost_mine};
        int[] username = new int[]{R.string.main_tab_index_home, R.string.main_tab_index_course, R.string.main_tab_index_microJournal, R.string.main_tab_index_mine};
        int itemHeight = ScreenUtils.dpToPx(48);
        for (int i = 0; i < 4; i++) {
            View view = View.inflate(getContext(), R.layout.view_tabhost, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, itemHeight, 1);
            view.setLayoutParams(layoutParams);
            ImageView tabhostImg = view.findViewById(R.id.ico_tabhost);
            TextView tabhostName = view.findViewById(R.id.tv_tabhost);
            view.setId(tabIds[i]);
            tabhostImg.setImageResource(icos[i]);
            tabhostName.setText(username[i]);
            view.setOnClickListener(clickListener);
            tabcontainer.addView(view);
        }
        selectTab(selectedTabId);
        if (backgroundView != null) {
            backgroundView.setBackgroundColor(0xFFFFFFFF);
        }
    }

    private TabItem createTabItem(SkinManager skinManager, ViewListData viewListData) {
        Bitmap selectedImage = skinManager.getBitmap(viewListData.getnSelectedImage());
        Bitmap normalImage = skinManager.getBitmap(viewListData.getnNormalImage());
        int visitorStatus = UserSession.getInstance().getVisitorStatus();
        Log.e(">>>>>>>>>", visitorStatus + "");
        StateListDrawable stateListDrawable = null;
        // The drawable is built only when both bitmaps load. Pressed or selected shows the
        // selected image, and the empty state set, added last, is the fallback, since a
        // StateListDrawable uses the first state that matches.
        if (selectedImage != null && normalImage != null) {
            stateListDrawable = new StateListDrawable();
            BitmapDrawable selected = new BitmapDrawable(ResourceUtils.getResources(), selectedImage);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, selected);
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selected);
            stateListDrawable.addState(new int[]{}, new BitmapDrawable(ResourceUtils.getResources(), normalImage));
        }
        // Returning null drops the tab from setTabs: a null id, an unlisted id, or DVDActivity
        // when the visitor status is 2 or less.
        if (viewListData.getTabId() == null) {
            return null;
        }
        switch (viewListData.getTabId()) {
            case "DVDHomePage":
                return new TabItem(R.id.maintab_index, R.drawable.selector_tabhost_index, stateListDrawable);
            case "DVDBookStore":
                return new TabItem(R.id.maintab_book_store, R.drawable.selector_tabhost_book_store, stateListDrawable);
            case "DVDCollege":
                return new TabItem(R.id.maintab_live_video, R.drawable.selector_tabhost_course, stateListDrawable);
            case "DVDActivity":
                if (visitorStatus > 2) {
                    // The activity tab has no fallback icon, so without both skin bitmaps it shows
                    // no image.
                    return new TabItem(R.id.maintab_activity, null, stateListDrawable);
                }
                return null;
            case "DVDMaterial":
                int tabId = R.id.maintab_live_lesson;
                SkinBean skinData = SkinManager.getInstance().getSkinBean("10");
                if (skinData != null && !CollectionUtils.isEmpty(skinData.getListData())) {
                    for (int i = 0; i < skinData.getListData().size(); i++) {
                        String url = skinData.getListData().get(i).getNewShowActivityUrl();
                        // Any skin entry with a non-empty newShowActivityUrl switches the tab to
                        // maintab_dynamic; the loop keeps scanning, but the result is the same.
                        if (!TextUtils.isEmpty(url)) {
                            tabId = R.id.maintab_dynamic;
                        }
                    }
                }
                return new TabItem(tabId, R.drawable.selector_tabhost_lesson, stateListDrawable);
            case DVDPersonal:
                return new TabItem(R.id.maintab_mine, R.drawable.selector_tabhost_mine, stateListDrawable);
        }
        return null;
    }

    /**
     * Only leaf views get the flag, and the ViewGroups above them are skipped. This way the icon
     * and label selectors inside a tab change state together.
     */
    private void setSelectedRecursive(View view, boolean isSelected) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                setSelectedRecursive(parent.getChildAt(i), isSelected);
            }
        } else {
            view.setSelected(isSelected);
        }
    }

    /**
     * Matches the Integer tag that setTabs stores, which is the skin-list position, not the
     * child's place in the container. If entry 2 was dropped, the children are tagged 0, 1, 3, 4,
     * and index 2 returns null.
     */
    private View findTabView(int index) {
        for (int c = 0; c < tabcontainer.getChildCount(); c++) {
            View child = tabcontainer.getChildAt(c);
            Object tag = child.getTag(R.id.iv_large_app_icon_main);
            if (tag instanceof Integer && (Integer) tag == index) {
                return child;
            }
        }
        return null;
    }

    /**
     * Each of the three constructors calls initLayout, so the strip and container exist unless the
     * view is in the layout preview.
     */
    public MyTabHost(Context context) {
        super(context);
        initLayout(context);
    }

    public MyTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public MyTabHost(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    /**
     * Selects each child whose id matches and deselects every other one. It reads tabcontainer
     * without a null check, so it expects initLayout to have built the container.
     */
    public void selectTab(int tabId) {
        int count = tabcontainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View childAt = tabcontainer.getChildAt(i);
            setSelectedRecursive(childAt, childAt.getId() == tabId);
            if (childAt.getId() == tabId) {
                selectedTabId = tabId;
            }
        }
    }

    /**
     * 根据类型更换各个tab的图标
     * @param tabType 图标类型，"0"~"4"
     */
    public void updateTabIcons(String tabType) {
        // Returns early when there is no type or no tab has been built yet.
        if (TextUtils.isEmpty(tabType) || tabcontainer == null || tabcontainer.getChildCount() <= 0) {
            return;
        }
        SkinManager skinManager = SkinManager.getInstance();
        SkinBean bean = skinManager.getSkinBean("10");
        if (bean == null || bean.getListData() == null) {
            return;
        }
        List<ViewListData> dataList = bean.getListData();
        // Skin entry i is applied to the container child built from it.
        for (int i = 0; i < dataList.size(); i++) {
            ViewListData data = dataList.get(i);
            Bitmap normalImage = null;
            Bitmap selectedImage = null;
            // A type outside "0" to "4" leaves both bitmaps null, so that entry is left unchanged.
            switch (tabType) {
                case "0":
                    normalImage = skinManager.getBitmap(data.getnNormalImage());
                    selectedImage = skinManager.getBitmap(data.getnSelectedImage());
                    break;

                case "1":
                    normalImage = skinManager.getBitmap(data.getFeituiguangNormalImage());
                    selectedImage = skinManager.getBitmap(data.getFeituiguangSelectedImage());
                    break;

                case "2":
                    normalImage = skinManager.getBitmap(data.getTuiguangHuiyuanNormalImage());
                    selectedImage = skinManager.getBitmap(data.getTuiguangHuiyuanSelectedImage());
                    break;

                case "3":
                    normalImage = skinManager.getBitmap(data.getKongqueNormalImage());
                    selectedImage = skinManager.getBitmap(data.getKongqueSelectedImage());
                    break;

                case "4":
                    normalImage = skinManager.getBitmap(data.getFenghuangNormalImage());
                    selectedImage = skinManager.getBitmap(data.getFenghuangSelectedImage());
                    break;
            }
            if (selectedImage != null && normalImage != null) {
                StateListDrawable stateListDrawable = new StateListDrawable();
                BitmapDrawable selected = new BitmapDrawable(ResourceUtils.getResources(), selectedImage);
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, selected);
                stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selected);
                stateListDrawable.addState(new int[]{}, new BitmapDrawable(ResourceUtils.getResources(), normalImage));

                // Looking up by tag rather than getChildAt(i) keeps skin entries matched to their
                // views when earlier entries produced no tab.
                View view = findTabView(i);
                if (view != null) {
                    ImageView iv_large_app_iconh_main = view.findViewById(R.id.iv_large_app_icon_main);
                    // The selected flag is read before the drawable is swapped and set again after
                    // it, so the new selector shows the same state.
                    boolean isSelected = iv_large_app_iconh_main.isSelected();
                    iv_large_app_iconh_main.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    iv_large_app_iconh_main.setImageDrawable(stateListDrawable);
                    iv_large_app_iconh_main.setSelected(isSelected);
                }
            }
        }
    }

    /**
     * Falls back to the default tabs when skin entry "10" is missing or has no list data.
     */
    public void setTabs(OnClickListener clickListener) {
        SkinManager skinManager = SkinManager.getInstance();
        SkinBean skinData = skinManager.getSkinBean("10");
        if (skinData == null || skinData.getListData() == null || skinData.getListData().size() == 0) {
            addDefaultTabs(clickListener);
            return;
        }
        List<ViewListData> tabs = skinData.getListData();
        normalizeTabIds(tabs);
        List<TabItem> tabItems = new ArrayList<>();
        List<Integer> tabIndexes = new ArrayList<>();
        // Counts every skin entry, including dropped ones, so tabIndexes keeps each kept tab's
        // position in the skin list.
        int tabIndex = -1;
        for (ViewListData tab : tabs) {
            tabIndex++;
            TabItem tabItem = createTabItem(skinManager, tab);
            if (tabItem == null) {
                continue;
            }
            tabItems.add(tabItem);
            tabIndexes.add(tabIndex);
        }

        // When every entry was dropped, the default tabs are used instead.
        if (tabItems.isEmpty()) {
            addDefaultTabs(clickListener);
            return;
        }
        List<View> views = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (TabItem tabItem : tabItems) {
            View view = inflater.inflate(R.layout.layout_large_app_icon_main, tabcontainer, false);
            view.setOnClickListener(clickListener);
            view.setId(tabItem.id);

            ImageView iv_large_app_icon_main = view.findViewById(R.id.iv_large_app_icon_main);
            iv_large_app_icon_main.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (tabItem.background != null) {
                iv_large_app_icon_main.setImageDrawable(tabItem.background);
            } else if (tabItem.iconRes != null) {
                iv_large_app_icon_main.setImageResource(tabItem.iconRes);
            }
            // views.size() is this tab's position among the kept tabs, which picks out its
            // skin-list position from tabIndexes.
            view.setTag(R.id.iv_large_app_icon_main, tabIndexes.get(views.size()));
            views.add(view);
        }
        // The old tabs are removed only after all new views have been inflated.
        tabcontainer.removeAllViews();
        int itemHeight = ResourceUtils.getDimensionPixelSize(R.dimen.app_bottom_tab_custom_height);
        int tabCount = views.size();
        for (int i = 0; i < tabCount; i++) {
            View view = views.get(i);
            LinearLayout.LayoutParams layoutParams;
            // With exactly five tabs, the middle one is 60dp tall and the others use the custom
            // height. Bottom gravity lets the middle tab rise above the rest.
            if (tabCount == 5 && i == 2) {
                layoutParams = new LinearLayout.LayoutParams(0, ScreenUtils.dpToPx(60), 1);
            } else {
                layoutParams = new LinearLayout.LayoutParams(0, itemHeight, 1);
            }
            layoutParams.gravity = Gravity.BOTTOM;
            view.setLayoutParams(layoutParams);
            tabcontainer.addView(view);
        }
        // If the remembered id is no longer among the tabs, for example after the material tab
        // switches to maintab_dynamic, no tab is selected.
        selectTab(selectedTabId);
        try {
            // The fallback 0x00FFFFFF has zero alpha, so it is fully transparent. Exceptions are
            // logged and the strip keeps its previous colour.
            backgroundView.setBackgroundColor(ColorParser.parseColor(skinData.getBackgroundColor(), 0x00FFFFFF));
        } catch (Exception e) {
            Log.e("MyTabHost", "setContentBackgroundColor: ", e);
        }
    }


    /**
     * Acts on the last tab in the container. If that tab's layout has no iv_red_img, nothing
     * changes.
     */
    public void setShowRedMine(boolean isShow) {
        if (tabcontainer == null) {
            return;
        }
        int tabCount = tabcontainer.getChildCount();
        if (tabCount > 0) {
            View bottomTabButton = tabcontainer.getChildAt(tabCount - 1);
            View iv_red_img = bottomTabButton.findViewById(R.id.iv_red_img);
            if (iv_red_img == null) {
                return;
            }
            if (isShow) {
                iv_red_img.setVisibility(VISIBLE);
            } else {
                iv_red_img.setVisibility(GONE);
            }
        }
    }

    /**
     * A skin drawable in background takes precedence over iconRes. iconRes is an Integer, so null
     * means there is no fallback icon.
     */
    private static class TabItem {
        final int id;
        final Integer iconRes;
        final Drawable background;

        private TabItem(int id, Integer iconRes, Drawable background) {
            this.id = id;
            this.iconRes = iconRes;
            this.background = background;
        }
    }
}
