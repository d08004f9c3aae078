/*
 * Shows a horizontal, selectable strip of children inside a horizontal scroll view and keeps the
 * scroll offset and the selected child in step with the bound data. The constructor links
 * BdTs0FeedView to the scroll view and adds a scroll listener that writes each new offset into the
 * checked template and into lastScrollX/lastScrollY. onContentBound rebuilds the children only
 * when a different content object arrives. It then reselects the child flagged as selected if the
 * view disagrees with the data, restores the stored scroll offset, and on a first bind posts a
 * scroll to the current child. isSelectable reports the same two mismatches that onContentBound
 * repairs.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.text.TextUtils;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.seller.template.view.BdTs0FeedView;
import com.pririfen.seller.view.AppCompatHorizontalScrollView;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.util.List;

/**
 * 限时购的横向选择列表
 */
public class BdTs0FeedItem extends BaseFeedItem<FeedItemBodyData> {
    /**
     * Strip of child views; bindChildren, selectChild and scrollToCurrent all go through it.
     */
    private BdTs0FeedView mFeedView;
    private AppCompatHorizontalScrollView mHorScrollView;
    /**
     * Last scroll offset this view reported or was bound with; hasScrollChanged compares the
     * data's stored offset against it.
     */
    private int lastScrollX;
    private int lastScrollY;
    /**
     * Content object from the previous rebuild, compared by reference so that rebinding the same
     * object skips rebuilding the children.
     */
    private FeedItemContent lastContent;

    /**
     * Set on every rebuild and cleared by the posted runnable once scrollToCurrent has run after
     * layout.
     */
    private boolean firstBind = true;

    public BdTs0FeedItem(Context context) {
        super(context);

        setContentView(R.layout.bd_ts0_feed_layout);
        mFeedView = findViewById(R.id.ll_ts_list);
        mHorScrollView = findViewById(R.id.hsv_ts_main);
        mFeedView.setHorView(mHorScrollView);
        applyDefaultSize();

        // The strip starts with no child views; bindChildren fills it on the first bind.
        mFeedView.childViews.clear();

        mHorScrollView.setScrollViewListener(new AppCompatHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrolled(AppCompatHorizontalScrollView scrollView, int x, int y, int oldX, int oldY) {
                // The offset is saved into the data, so a later bind of the same data can restore
                // it through hasScrollChanged.
                if (getCheckedTemplate() != null) {
                    getCheckedTemplate().set$mScrollX(scrollView.getScrollX());
                    getCheckedTemplate().set$mScrollY(scrollView.getScrollY());
                    lastScrollX = scrollView.getScrollX();
                    lastScrollY = scrollView.getScrollY();
                }
            }
        });
    }

    /**
     * True when the data's stored offset differs from the one this view last saw: data (120,0)
     * against last (0,0) gives true, and onContentBound then scrolls to (120,0).
     */
    private boolean hasScrollChanged() {
        if (acceptContent(getCheckedContent(), getCheckedTemplate())) {
            return !(getCheckedTemplate().get$mScrollX() == lastScrollX && getCheckedTemplate().get$mScrollY() == lastScrollY);
        }
        return false;
    }

    /**
     * True when the view's selected position is inside the list but that child is not marked
     * selected in the data. For example, view position 2 with child 2's mSelect false gives true.
     * A position at or past the list size gives false.
     */
    private boolean hasPendingSelection() {
        if (!acceptContent(getCheckedContent(), getCheckedTemplate())) {
            return false;
        }
        FeedItemBodyData data = getCheckedTemplate();

        int pos = mFeedView.getSelectPosition();

        List<FeedItemBodyChildData> list = data.getDataList();

        return pos < list.size()
                && !BooleanPogo.isTruePogo(list.get(pos).get$mSelect());
    }

    @Override
    public boolean isSelectable() {
        // Either mismatch means the view does not yet match its data.
        boolean selectable = hasPendingSelection()
                || hasScrollChanged();
        return selectable;
    }

    @Override
    public boolean acceptContent(FeedItemContent content,
                                 FeedItemBodyData data) {
        boolean isValid = FeedItemBodyChecks.INSTANCE.hasData(data);
        return isValid;
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData data) {
        super.onContentBound(content, data);
        // Reference check, so a changed field on the same content object does not rebuild the
        // children.
        if (lastContent != content) {
            lastContent = content;

            ScreenUtils.dpToPx(StringUtilsKt.parseIntOrDefault(content.getMarginTop(), 0));

            int childCount = 0;
            List<FeedItemBodyChildData> list = data.getDataList();
            childCount = list == null ? 0 : list.size();

            // Copies the server-side selected flag into mSelect only where mSelect is still null,
            // so a selection made locally survives a rebuild.
            for (int i = 0; i < childCount; i++) {

                FeedItemBodyChildData child = list.get(i);
                if (child.get$mSelect() == null) {
                    child.set$mSelect(child.getSelected());
                }
            }

            if (!TextUtils.isEmpty(data.getBgColor())) {
                setContentBackgroundColor(data.getBgColor());
            }

            mFeedView.bindChildren(data.getDataList(), this);

            // Each new content asks the posted runnable to scroll to the current child again.
            firstBind = true;
        }
        if (hasPendingSelection()) {
            List<FeedItemBodyChildData> list = data.getDataList();

            // Selects the first child whose mSelect is true; later flagged children are ignored
            // because of the break.
            for (int i = 0; i < list.size(); i++) {
                FeedItemBodyChildData child = list.get(i);

                if (BooleanPogo.isTruePogo(child.get$mSelect())) {
                    mFeedView.selectChild(child, i);

                    break;
                }
            }
        }

        if (hasScrollChanged()) {
            mHorScrollView.scrollTo(data.get$mScrollX(), data.get$mScrollY());
        }

        if (firstBind) {
            // Posted so that scrollToCurrent runs after the children have been laid out and have
            // positions.
            post(new Runnable() {
                @Override
                public void run() {
                    mFeedView.scrollToCurrent();
                    firstBind = false;
                }
            });
        }
    }
}
