/*
 * Snap helper for a RecyclerView that moves the target child so its centre meets the centre of the
 * list's padded area. The exceptions are the first item touching the start edge and the last item
 * touching the end edge, which are left where they are. It keeps the RecyclerView passed to
 * attachToRecyclerView to look up adapter positions, so attaching must come before any snap.
 */
package com.pririfen.seller.material;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSnapHelper;
import android.view.View;

public class SnapCenterHelper extends LinearSnapHelper {

    private RecyclerView recyclerView;
    private OrientationHelper horizontalHelper;
    private OrientationHelper verticalHelper;

    /**
     * Created on first use and reused afterwards, so it stays bound to the first layout manager
     * passed in.
     */
    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private int distanceToCenter(View targetView, OrientationHelper helper) {
        // the first and last items stay aligned to the edges
        if ((helper.getDecoratedStart(targetView) == 0 && recyclerView.getChildAdapterPosition(targetView) == 0)
                || (helper.getDecoratedEnd(targetView) == helper.getEndAfterPadding() && recyclerView.getChildAdapterPosition(targetView) == recyclerView.getAdapter().getItemCount() - 1)) {
            return 0;
        }

        // Example: a child spanning 100 to 500 has centre 300. With padded bounds 0 and 800 the
        // list centre is 400, so the result is -100, a scroll that shifts the child 100 pixels
        // toward the centre.
        final int childCenter = helper.getDecoratedStart(targetView)
                + (helper.getDecoratedEnd(targetView) - helper.getDecoratedStart(targetView)) / 2;
        return childCenter - (helper.getStartAfterPadding() + (helper.getEndAfterPadding() - helper.getStartAfterPadding()) / 2);
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        // Each axis is snapped only if the layout manager scrolls along it; the other axis stays
        // 0.
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToCenter(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

}
