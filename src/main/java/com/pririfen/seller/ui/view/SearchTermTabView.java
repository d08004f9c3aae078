/*
 * Shows a list of keywords as clickable single-line text tabs that wrap left to right into rows,
 * up to a row limit. showKeywords rebuilds the child TextViews. onMeasure pads each tab, sizes it
 * to its natural size and counts rows to get the height, and onLayout repeats the same wrapping
 * arithmetic to place the tabs, so both passes must stay in step. A click logs an analytics event
 * and then hands the tapped view to the listener set through setSearchTermItemClickInterface, and
 * the keyword object can be read from that view's tag.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.home.SearchNoResultKeywords;
import com.pririfen.seller.util.UmengUtil;

import java.util.List;

/**
 * Description:标签
 */
public class SearchTermTabView extends ViewGroup {

    private SearchTermItemClickListener itemClickListener;
    /**
     * Used to create the tab TextViews and for the analytics call in each click handler.
     */
    private Context context;

    /** 标签左右padding */
    private static final int horizontalPadding = ScreenUtils
            .dpToPx(13);
    /** 标签上下padding */
    private static final int verticalPadding = ScreenUtils
            .dpToPx(4);
    /** ViewGroup左右margin */
    private static final int horizontalMargin = ScreenUtils
            .dpToPx(0);
    /** 标签间距 */
    private static final int itemSpacing = ScreenUtils
            .dpToPx(10);

    /**
     * Row cap used by both measure and layout; it stays at 1000 until showKeywords supplies
     * another value.
     */
    private int maxRows = 1000;

    public SearchTermTabView(Context context) {
        super(context);
        this.context = context;
    }

    public SearchTermTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SearchTermTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void showKeywords(List<SearchNoResultKeywords> list, int maxRows) {
        // When the list is empty this returns before anything changes, so the old tabs and the old
        // maxRows stay in place.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        this.maxRows = maxRows;
        // Old tabs are dropped so each call shows only the new list.
        removeAllViews();
        for (SearchNoResultKeywords s : list) {
            TextView vvTab = new TextView(context);
            vvTab.setText(s.getName());
            vvTab.setClickable(true);
            vvTab.setTextSize(14);
            // Limits a tab to eight ems on one line, and longer names are cut with an ellipsis at
            // the end.
            vvTab.setMaxEms(8);
            vvTab.setMaxLines(1);
            vvTab.setTextColor(ResourceUtils.getColor(R.color.course_recording_default_title_color));
            s.getCommand();
            vvTab.setEllipsize(TextUtils.TruncateAt.END);
            // The keyword object rides on the tab so the listener can read it back with getTag().
            vvTab.setTag(s);
            vvTab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    // The analytics event fires before the listener, and the listener must be set
                    // before any tab can be clicked.
                    UmengUtil.onEventByResId(context, R.string.um_home_search_hot_count);
                    itemClickListener.onItemClick(paramView);
                }
            });
            addView(vvTab);
        }
    }

    @Override
    protected void onLayout(boolean paramBoolean, int paramInt1,
                            int paramInt2, int paramInt3, int paramInt4) {
        int childCount = getChildCount();
        int myWidth = paramInt3 - paramInt1;
        int tabWidth = 0;
        int childRight = horizontalMargin;
        int row = 1;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // The rounded gray background is applied to every child on each layout pass.
            childView.setBackgroundResource(R.drawable.corner_gray_bg);
            tabWidth = childView.getMeasuredWidth();
            int tabHeight = childView.getMeasuredHeight();
            // Subtracting itemSpacing once cancels the spacing added just below, so the first tab
            // starts flush at horizontalMargin: with a 60px tab and 10px spacing, childRight goes
            // to -10 and then to 60.
            if (i == 0)
                childRight = childRight - itemSpacing;
            childRight = childRight + tabWidth + itemSpacing;
            // A tab that would pass the right edge starts a new row at the margin; once the row
            // number exceeds maxRows the loop stops, and the remaining children are not positioned
            // in this pass.
            if (childRight > myWidth) {
                childRight = horizontalMargin + tabWidth;
                row++;
                if (row > maxRows) {
                    break;
                }
            }
            // Each row's bottom is row times (spacing plus tab height), which leaves itemSpacing
            // above every row: 30px tabs with 10px spacing put row 1 at 10..40 and row 2 at
            // 50..80.
            int childBottom = (itemSpacing + tabHeight) * row;
            childView.layout(childRight - tabWidth, childBottom - tabHeight,
                    childRight, childBottom);
        }
    }

    /**
     * Wraps tabs left to right with itemSpacing between neighbouring tabs. The height is rows times (tab
     * height plus itemSpacing), so two rows of 30px tabs with 10px spacing measure 80px. Counting
     * stops once maxRows is passed.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The reported width is the spec size minus the margin on both sides.
        int myWidth = MeasureSpec.getSize(widthMeasureSpec)
                - (horizontalMargin + horizontalMargin);
        int myHeight = 0;
        int row = 1;
        int tabsWidth = 0, tabHeight;
        int tabCount = getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View vTab = getChildAt(i);
            // Padding is set before measuring so the measured size includes it.
            vTab.setPadding(horizontalPadding, verticalPadding,
                    horizontalPadding, verticalPadding);
            // A spec of 0 is UNSPECIFIED, so each tab reports its natural size whatever this
            // view's width is.
            vTab.measure(0, 0);
            int tabWidth = vTab.getMeasuredWidth();
            tabHeight = vTab.getMeasuredHeight();
            if (i == 0)
                tabsWidth = tabsWidth - itemSpacing;
            tabsWidth = tabsWidth + tabWidth + itemSpacing;
            if (tabsWidth > myWidth) {
                tabsWidth = tabWidth;
                row++;
                if (row > maxRows) {
                    break;
                }
            }
            // With no children the height stays 0, and after the break it keeps the height of
            // maxRows rows.
            myHeight = row * (tabHeight + itemSpacing);
        }
        setMeasuredDimension(myWidth, myHeight);
    }

    public void setSearchTermItemClickInterface(
            SearchTermItemClickListener searchTermItemClickInterface) {
        this.itemClickListener = searchTermItemClickInterface;
    }

    public interface SearchTermItemClickListener {
        void onItemClick(View view);
    }
}
