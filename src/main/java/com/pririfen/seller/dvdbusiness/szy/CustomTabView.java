/*
 * Builds a horizontal bar of equal-width tabs in code. addTab appends a vertical icon-over-title
 * layout, and a tap on it calls setCurrentItem with that tab's position. tabItems and tabViews
 * grow together, so one index finds both a tab's settings and its view. setCurrentItem unstyles
 * the previous tab, styles the new one and then calls the listener, so the listener must be set
 * before the first selection it needs to hear about. No tab is selected until setCurrentItem runs.
 */
package com.pririfen.seller.dvdbusiness.szy;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部标签栏：每个标签是图标加标题，选中时换成选中的图标与颜色，并告诉监听者选中的位置。
 */
public class CustomTabView extends LinearLayout {
    /**
     * Index-aligned with tabViews: entry i holds the settings that style view i.
     */
    private final List<TabItem> tabItems = new ArrayList<>();
    private final List<LinearLayout> tabViews = new ArrayList<>();
    private TabSelectListener onTabCheckListener;
    /**
     * -1 means nothing is selected yet, which tells setCurrentItem there is no old tab to unstyle.
     */
    private int currentItem = -1;

    public CustomTabView(Context context) {
        this(context, null);
    }

    public CustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(TabItem item) {
        // The new tab's index is the count before it is added, e.g. 0 for the first tab and 2 for
        // the third; the click listener captures it.
        final int position = tabItems.size();
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        // 4dp converted to pixels for the current screen and truncated by the cast, e.g. 8 px at
        // density 2; used as top and bottom padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        tab.setPadding(0, padding, 0, padding);
        ImageView icon = new ImageView(getContext());
        TextView title = new TextView(getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setText(item.title);
        title.setGravity(Gravity.CENTER);
        // The icon must be child 0 and the title child 1, because updateTab finds them by these
        // indexes.
        tab.addView(icon);
        tab.addView(title);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(position);
            }
        });
        // Width 0 with weight 1 makes all tabs share the bar's width equally.
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Both lists are filled before updateTab, which reads each of them at this position.
        tabItems.add(item);
        tabViews.add(tab);
        // Draws the unselected look; adding a tab never selects it.
        updateTab(position, false);
    }

    public void setOnTabCheckListener(TabSelectListener listener) {
        this.onTabCheckListener = listener;
    }

    /**
     * Selects the tab at that position and reports it, also when it is already selected.
     */
    public void setCurrentItem(int position) {
        // Out-of-range positions are ignored without notifying, including any call made before a
        // tab exists.
        if (position < 0 || position >= tabViews.size()) {
            return;
        }
        // If position equals currentItem, the tab is unstyled and then restyled, and the listener
        // still fires.
        if (currentItem >= 0) {
            updateTab(currentItem, false);
        }
        currentItem = position;
        updateTab(position, true);
        if (onTabCheckListener != null) {
            // Passes the tab's container layout, not its icon or title.
            onTabCheckListener.onTabSelected(tabViews.get(position), position);
        }
    }

    /**
     * position must be a valid index into both lists; setCurrentItem checks it, and addTab passes
     * the index it has just filled.
     */
    private void updateTab(int position, boolean selected) {
        TabItem item = tabItems.get(position);
        LinearLayout tab = tabViews.get(position);
        ((ImageView) tab.getChildAt(0)).setImageResource(selected ? item.selectedIcon : item.normalIcon);
        ((TextView) tab.getChildAt(1)).setTextColor(selected ? item.selectedColor : item.normalColor);
    }

    /**
     * Icons are drawable resource ids and colors are color ints. addTab reads the title only once,
     * while the icons and colors are read again on each restyle.
     */
    public static class TabItem {
        private String title;
        private int normalColor;
        private int selectedColor;
        private int normalIcon;
        private int selectedIcon;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setNormalColor(int normalColor) {
            this.normalColor = normalColor;
        }

        public void setSelectedColor(int selectedColor) {
            this.selectedColor = selectedColor;
        }

        public void setNormalIcon(int normalIcon) {
            this.normalIcon = normalIcon;
        }

        public void setSelectedIcon(int selectedIcon) {
            this.selectedIcon = selectedIcon;
        }
    }

    /**
     * pos is the tab's index in the bar; v is its container layout.
     */
    public interface TabSelectListener {
        void onTabSelected(View v, int pos);
    }
}
