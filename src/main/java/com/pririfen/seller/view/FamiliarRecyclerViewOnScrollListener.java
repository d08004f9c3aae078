/*
 * Detects when a drag-started scroll of a RecyclerView reaches the first or last item, and reports
 * it through two abstract callbacks. The constructor picks one of three layout manager kinds and
 * keeps a typed reference, which checkToTop and checkToBottom query for completely visible
 * positions. onScrollStateChanged opens detection when a drag starts and closes it at idle. While
 * detection is open, onScrolled records the reached edge in callbackType. By default that edge is
 * delivered once scrolling goes idle; a subclass returning false from isIdleCallBack gets it
 * during scrolling instead.
 */
package com.pririfen.seller.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Des:RecyclerView滑动监听器，沿袭RecyclerView.OnScrollListener
 */
public abstract class FamiliarRecyclerViewOnScrollListener extends RecyclerView
        .OnScrollListener {
    // 布局管理器属性类型：1线性、2网格、3瀑布流
    private int mLayoutManagerType = 1;

    /**
     * Only the field matching mLayoutManagerType is set by the constructor; the others stay null.
     */
    private LinearLayoutManager mLinearLayoutManager;
    private GridLayoutManager mGridLayoutManager;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;

    // 瀑布流每一列的首尾位置
    private int[] mStaggeredLastPositions;
    /**
     * Reused buffers that the staggered position queries fill in place, one slot per span, sized
     * from the span count read in the constructor.
     */
    private int[] mStaggeredFirstPositions;

    // 手指拖动开始后才检测是否抵达顶部或底部
    private boolean isCanScrolledCallback = false;
    // 保存需要触发的类型：0索引值无效、1索引值Arrive_TOP、2索引值Arrive_BOTTOM
    private int callbackType = 0;

    // 监听器拿到不同布局参数后做不同处理
    public FamiliarRecyclerViewOnScrollListener(RecyclerView.LayoutManager
                                                        layoutManager) {
        // Each branch matches the listed class or any subclass of it. A GridLayoutManager is
        // excluded from the linear test and reaches its own branch, even though it extends
        // LinearLayoutManager.
        if (layoutManager instanceof LinearLayoutManager
                && !(layoutManager instanceof GridLayoutManager)) {
            mLayoutManagerType = 1;
            mLinearLayoutManager = (LinearLayoutManager) layoutManager;
        } else if (layoutManager instanceof GridLayoutManager) {
            mLayoutManagerType = 2;
            mGridLayoutManager = (GridLayoutManager) layoutManager;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            mLayoutManagerType = 3;
            mStaggeredGridLayoutManager = (StaggeredGridLayoutManager)
                    layoutManager;
            mStaggeredLastPositions = new
                    int[mStaggeredGridLayoutManager.getSpanCount()];
            mStaggeredFirstPositions = new
                    int[mStaggeredGridLayoutManager.getSpanCount()];
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Edge tests run only between a drag start and the next idle state, so onScrolled calls
        // outside that window leave callbackType unchanged.
        if (isCanScrolledCallback) {
            // Top is tested before bottom, so when every item fits on screen both hold and only
            // top is recorded, e.g. 5 fully visible items give first position 0 and callbackType
            // 1.
            if (checkToTop()) {
                callbackType = 1;
                // With a subclass returning false, this fires on every onScrolled event while the
                // edge still holds, so one gesture can trigger it many times.
                if (!isIdleCallBack()) {
                    onScrolledToTop();
                }
            } else if (checkToBottom(recyclerView)) {
                callbackType = 2;
                if (!isIdleCallBack()) {
                    onScrolledToBottom();
                }
            } else {
                // Leaving both edges clears the pending value, so an idle state reached mid-list
                // delivers nothing.
                callbackType = 0;
            }
        }


    }


    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView,
                                           int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // Settling does not clear the flag, so the fling after a drag still updates
                // callbackType; the value read below is the last one recorded during the whole
                // gesture.
                isCanScrolledCallback = false;
                // 滑动空闲才回调
                if (isIdleCallBack()) {
                    // 消费接收值
                    if (callbackType == 1) {
                        onScrolledToTop();
                    } else if (callbackType == 2) {
                        onScrolledToBottom();
                    }
                }
                break;
            // 开始拖动后才接收滑动回调
            case RecyclerView.SCROLL_STATE_DRAGGING:
                isCanScrolledCallback = true;
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                break;
        }
    }

    /**
     * 判断是所有子视图完全持平RecyclerView顶端
     * true，已经抵达顶部
     */
    private boolean checkToTop() {
        boolean result = true;
        switch (mLayoutManagerType) {
            case 1:
                int firstOfLinearPosition = mLinearLayoutManager
                        .findFirstCompletelyVisibleItemPosition();
                // Position 0 must be completely visible; a partly visible first item, or
                // RecyclerView.NO_POSITION when nothing is fully shown, counts as not at top.
                if (firstOfLinearPosition != 0) {
                    result = false;
                }
                break;
            case 2:
                int firstOfGridPosition = mGridLayoutManager
                        .findFirstCompletelyVisibleItemPosition();
                if (firstOfGridPosition != 0) {
                    result = false;
                }
                break;
            case 3:
                // Only the first span's entry is compared, e.g. first positions {0, 3} count as
                // top while {2, 0} do not.
                mStaggeredGridLayoutManager
                        .findFirstCompletelyVisibleItemPositions
                                (mStaggeredFirstPositions);
                if (mStaggeredFirstPositions[0] != 0) {
                    result = false;
                }
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * 判断RecyclerView是否完全持平于LastItem底端
     * true，已经抵达底部
     */
    private boolean checkToBottom(RecyclerView recyclerView) {
        boolean result = true;
        switch (mLayoutManagerType) {
            case 1:
                int lastOfLinearPosition = mLinearLayoutManager
                        .findLastCompletelyVisibleItemPosition();
                // The last adapter index must be completely visible, e.g. position 19 with 20
                // items.
                if (lastOfLinearPosition != recyclerView.getAdapter()
                        .getItemCount() - 1) {
                    result = false;
                }
                break;
            case 2:
                int lastOfGridPosition = mGridLayoutManager
                        .findLastCompletelyVisibleItemPosition();
                if (lastOfGridPosition != recyclerView.getAdapter()
                        .getItemCount() - 1) {
                    result = false;
                }
                break;
            case 3:
                mStaggeredGridLayoutManager
                        .findLastCompletelyVisibleItemPositions
                                (mStaggeredLastPositions);
                // Any span may hold the last item, e.g. with 2 spans, 20 items and last positions
                // {18, 19}, the second span matches 19 and true returns at once.
                if (this.mStaggeredLastPositions.length > 0) {
                    int lastItemIndex = recyclerView.getAdapter()
                            .getItemCount() - 1;
                    for (int mStaggeredLastPo : mStaggeredLastPositions) {
                        if (mStaggeredLastPo == lastItemIndex) {
                            return result;
                        }
                    }
                }
                // 没有任何一列抵达末尾时落入default
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * 接收值是否在滑动停止时才消费
     *
     * @return
     * <p>
     * 1、默认true-滑动停止时消费接收值
     * 2、false-滑动过程中及时消费接收值
     */
    protected boolean isIdleCallBack() {
        // 默认滑动停止时消费接收值
        return true;
    }

    /**
     * 抵达顶端
     */
    public abstract void onScrolledToTop();

    /**
     * 抵达底端
     */
    public abstract void onScrolledToBottom();
}
