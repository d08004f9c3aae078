/*
 * Tracks a horizontal RecyclerView so it knows the current page and shrinks the neighbouring items
 * vertically. attach installs a scroll listener that adds each dx to scrollOffset, then updates
 * the position and the scales. pageWidth comes from the list width in a task posted after layout.
 * A CenterSnapHelper snaps between pages and is switched off when the list rests at either end.
 * scrollOffset starts at zero and changes only through dx.
 */
package com.pririfen.seller.dvdbusiness.share.view.library;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pririfen.common.dvdutils.ScreenUtils;

public class ScaleCarouselHelper {

    private RecyclerView recyclerView;
    /**
     * Vertical scale of an item one full page away; the centred item is at 1.
     */
    private float scaleFactor = 0.8f;
    private int currentPosition;
    /**
     * Running sum of horizontal dx since attach, in pixels.
     */
    private int scrollOffset;
    private int recyclerWidth;
    private int itemWidth;
    /**
     * Equals itemWidth; it is zero until the posted task runs, so updateCurrentPosition does
     * nothing before then.
     */
    private int pageWidth;

    private CenterSnapHelper snapHelper;

    /**
     * Both values are in dp and are subtracted twice from the list width.
     */
    private int edgeSpace = 10;
    private int itemSpace = 34;

    public ScaleCarouselHelper() {
        this.snapHelper = new CenterSnapHelper();
    }

    private void updateCurrentPosition() {
        if (pageWidth <= 0) {
            return;
        }

        // The position moves only after the offset has gone a full page from it; integer division
        // then picks the page. With pageWidth 600 and position 0, offset 650 gives 1, while 590
        // keeps 0.
        boolean crossBorder = Math.abs(scrollOffset - pageWidth * currentPosition) >= pageWidth;
        if (crossBorder) {
            currentPosition = scrollOffset / pageWidth;
        }
    }

    private int positionToOffset(int position) {
        return pageWidth * position;
    }

    private void initPageWidth() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerWidth = recyclerView.getWidth();
                //item 宽度 = 列表宽度 - 两侧间距
                itemWidth = recyclerWidth - ScreenUtils.dpToPx((edgeSpace + itemSpace) * 2);
                pageWidth = itemWidth;
                // Re-centres on the stored position once the widths are known.
                recyclerView.smoothScrollToPosition(currentPosition);
                updateScale();
            }
        });
    }

    private void updateScale() {
        // Fraction of a page moved away from the current position, floored at 0.0001. Halfway
        // (0.5) gives the current item and its neighbours scaleY 0.9; near 0 the current item is
        // about 1 and the neighbours about 0.8.
        float positionOffset = (float) Math.max(Math.abs(scrollOffset - pageWidth * currentPosition) * 1.0 / pageWidth, 0.0001);
        View view = null;
        View previousView = null;
        View nextView = null;
        // The bounds checks skip neighbours past either end; findViewByPosition returns null for
        // items not laid out, hence the null checks below.
        if (currentPosition > 0) {
            previousView = recyclerView.getLayoutManager().findViewByPosition(currentPosition - 1);
        }
        view = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
        if (currentPosition < recyclerView.getAdapter().getItemCount() - 1) {
            nextView = recyclerView.getLayoutManager().findViewByPosition(currentPosition + 1);
        }

        if (previousView != null) {
            previousView.setScaleY((1 - scaleFactor) * positionOffset + scaleFactor);
        }
        if (view != null) {
            view.setScaleY((scaleFactor - 1) * positionOffset + 1f);
        }
        if (nextView != null) {
            nextView.setScaleY((1 - scaleFactor) * positionOffset + scaleFactor);
        }
    }

    public void attach(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        recyclerView.getContext();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView view, final int newState) {
                super.onScrollStateChanged(view, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停在首尾时不再吸附
                    snapHelper.snapDisabled = scrollOffset == 0 || scrollOffset == positionToOffset(recyclerView.getAdapter().getItemCount() - 1);
                } else {
                    snapHelper.snapDisabled = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Vertical-only scrolls change neither the offset nor the scale.
                if (dx != 0) {
                    scrollOffset += dx;
                    updateCurrentPosition();
                    updateScale();
                }
            }
        });

        // The width is computed in a posted task, after the listener is installed and before the
        // snap helper attaches.
        initPageWidth();
        snapHelper.attachToRecyclerView(recyclerView);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

}
