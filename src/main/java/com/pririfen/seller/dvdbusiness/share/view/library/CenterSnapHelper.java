/*
 * A LinearSnapHelper that can be switched off: while snapDisabled is true it reports zero
 * distance, so the list stays where the scroll left it.
 */
package com.pririfen.seller.dvdbusiness.share.view.library;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSnapHelper;
import android.view.View;

public class CenterSnapHelper extends LinearSnapHelper {

    //为 true 时不做吸附
    public boolean snapDisabled = false;

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        if (snapDisabled) {
            return new int[]{0, 0};
        }
        return super.calculateDistanceToFinalSnap(layoutManager, targetView);
    }

}
