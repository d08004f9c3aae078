/*
 * Lays out the BdTs0ChildFeedView tabs side by side and tracks which one is selected. bindChildren
 * copies the list and builds one child per item, gives all of them the same width, and records the
 * first flagged item as the selection. A child click updates the flags and looks and scrolls the
 * HorizontalScrollView passed to setHorView. About 50 ms later it hands the checked content, the
 * template and the clicked item to the feed item's executor. setHorView must run before any click,
 * because scrollToSelected uses the scroll view without a null check.
 */
package com.pririfen.seller.template.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.seller.template.item.BdTs0FeedItem;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;

import java.util.ArrayList;
import java.util.List;

public class BdTs0FeedView extends LinearLayout implements BdTs0ChildFeedView.OnChildClickListener {
    private Context context;
    private ArrayList<FeedItemBodyChildData> childDataList = new ArrayList<>();
    /**
     * Kept parallel to childDataList: entry i is the view built for item i, and that view's
     * position is i.
     */
    public ArrayList<BdTs0ChildFeedView> childViews = new ArrayList<>();
    private BdTs0FeedItem feedItem;
    private HorizontalScrollView horView;
    /**
     * Width of each tab in pixels, set in buildChildViews and used by both scroll methods.
     */
    float itemWidth;
    /**
     * Index of the selected tab, or -1 when no item is flagged.
     */
    int selectPosition = -1;

    public BdTs0FeedView(Context context) {
        super(context);
        this.context = context;
        initOrientation();
    }

    public BdTs0FeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initOrientation();
    }

    public BdTs0FeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // 获得屏幕宽度
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);

        initOrientation();
    }

    /**
     * Only reached with a non-empty list, so the count is never zero here. Up to four tabs split
     * the screen width equally: 1080 px over 3 tabs gives 360 each. With more tabs, each gets the
     * width divided by 4.5 (240 for 1080), so four and a half tabs show and the row scrolls.
     */
    private void buildChildViews() {
        childViews.clear();
        removeAllViews();
        if (childDataList.size() <= 4) {
            itemWidth = ScreenUtils.getWidthPixels() / childDataList.size();
        } else {
            itemWidth = (float) (ScreenUtils.getWidthPixels() / 4.5);
        }
        try {
            // Reset so that a selection from an earlier build does not carry over into this one.
            selectPosition = -1;
            for (int i = 0; i < childDataList.size(); i++) {
                FeedItemBodyChildData data = childDataList.get(i);
                BdTs0ChildFeedView childView = new BdTs0ChildFeedView(context, i, itemWidth);
                childView.setOnChildClickListener(this);
                childView.applyStatus(data.get$mSelect());
                // When several items are flagged, only the first becomes selectPosition. Each
                // child has already received the look its own flag asks for.
                if (BooleanPogo.isTruePogo(data.get$mSelect())) {
                    /*只保存第一个，作为默认选中的*/
                    if (selectPosition == -1) {
                        selectPosition = i;
                    }
                }
                // setData applies the flag again and starts the child's reminder work.
                childView.setData(data);
                addView(childView);
                childViews.add(childView);
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }

    }

    private void initOrientation() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Centres the selected tab when at least two tabs lie on each side of it. Nearer the end, it
     * scrolls to the full row width, which the scroll view clamps to its right edge; otherwise it
     * returns to the start. Example with screen 1080 and tab 240, selection 3: 240 * 4 - 540 - 120
     * = 300, which puts the tab's centre (840) mid-screen.
     */
    private void scrollToSelected() {
        if (selectPosition >= 2 && selectPosition <= childDataList.size() - 3) {
            horView.smoothScrollTo((int) (itemWidth * (selectPosition + 1) - ScreenUtils.getWidthPixels() / 2 - itemWidth / 2), 0);
        } else if (selectPosition >= childDataList.size() - 3) {
            horView.smoothScrollTo((int) (itemWidth * childDataList.size()), 0);
        } else {
            horView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void onChildClick(final FeedItemBodyChildData childData, int position) {
        selectChild(childData, position);
        scrollToSelected();
        // The checked content and template are read at click time and captured for the delayed
        // call.
        final FeedItemContent content = feedItem.getCheckedContent();
        final FeedItemBodyData template = feedItem.getCheckedTemplate();
        // Runs from this view's message queue 50 ms later, after the new look and the scroll have
        // started.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                feedItem.feedExecutor.onBind(content, template, childData);
            }
        }, 50);
    }

    /**
     * Flags the clicked item true, then walks every child. The child whose position matches gets
     * the selected look. Every other child is reset to its normal state and its item is flagged
     * false. The size checks keep indexes past childDataList from being read.
     */
    public void selectChild(FeedItemBodyChildData childData, int position) {
        selectPosition = position;
        childData.set$mSelect(BooleanPogo.truePogo);
        for (int i = 0; i < childViews.size(); i++) {
            BdTs0ChildFeedView view = childViews.get(i);

            if (i == position - 1) {
                view.hideLine();
            }

            if (view.position == position && childDataList.size() > i) {
                view.applyStatus("1");
            } else {
                view.showNormalState();

                if (!CollectionUtils.isEmpty(childDataList) && childDataList.size() > i) {
                    childDataList.get(i).set$mSelect(BooleanPogo.falsePogo);
                }
            }
        }
    }




    /**
     * Only the first feed item passed is stored; later ones are ignored. An empty list clears the
     * data but returns before rebuilding, so the existing child views stay in place.
     */
    public void bindChildren(List<FeedItemBodyChildData> list, BdTs0FeedItem bdTs0FeedItem) {
        if (this.feedItem == null) {
            this.feedItem = bdTs0FeedItem;
        }
        childDataList.clear();
        childDataList.addAll(list);
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        buildChildViews();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Same three cases as scrollToSelected, but jumps without animation; does nothing until
     * setHorView has been called.
     */
    public void scrollToCurrent() {
        if (horView != null) {
            if (selectPosition >= 2 && selectPosition <= childDataList.size() - 3) {
                horView.scrollTo((int) (itemWidth * (selectPosition + 1) - ScreenUtils.getWidthPixels() / 2 - itemWidth / 2), 0);
            } else if (selectPosition >= childDataList.size() - 3) {
                horView.scrollTo((int) (itemWidth * childDataList.size()), 0);
            } else {
                horView.scrollTo(0, 0);
            }
        }
    }

    /**
     * Only the first scroll view passed is kept.
     */
    public void setHorView(HorizontalScrollView horView) {
        if (this.horView == null) {
            this.horView = horView;
        }
    }
}
