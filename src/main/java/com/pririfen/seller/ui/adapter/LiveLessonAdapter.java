/*
 * Lays out live lesson items two per row. Each list position maps to a left and a right cell
 * filled from the LiveContainer. Both cells share one click listener, which reads the item index
 * from the cell's tag and reports it to the adapter view observer. createView attaches the
 * listener once per inflated row, and cooking rewrites the tags and contents each time a row is
 * bound.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.live.LiveContainer;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;

/**
 * 课程直播Page的课程item
 */
public class LiveLessonAdapter extends BnBaseAdapter {

    /**
     * Supplies the item count and the per-index image, state, time, content, visit count and type
     * strings.
     */
    LiveContainer liveContainer;

    public void setLiveContainer(LiveContainer liveContainer) {
        this.liveContainer = liveContainer;
    }

    public LiveContainer getLiveContainer() {
        return liveContainer;
    }

    public LiveLessonAdapter(IAdapterViewObserver observer, Context context, LiveContainer liveContainer) {
        super(observer, context);
        this.liveContainer = liveContainer;
    }

    public LiveLessonAdapter(LiveContainer liveContainer, Context context) {
        super(context);
        this.liveContainer = liveContainer;
    }

    @Override
    public int getCount() {
        // Two items share one row, so the row count is half the item count rounded up. For
        // example, 5 items give 3 rows.
        int count = liveContainer.getCount();
        if (count % 2 == 0)
            return count / 2;
        else
            return count / 2 + 1;
    }

    @Override
    protected void cooking(View convertView, @NonNull BnViewHolder viewHolder, int position) {
        viewHolder.setPosition(position);
        View leftView = viewHolder.get(convertView, R.id.view_live_left);
        View rightView = viewHolder.get(convertView, R.id.view_live_right);

        // Row p covers items 2p and 2p+1. For example, row 2 holds items 4 and 5.
        int left_pos = position * 2;
        int right_pos = (position + 1) * 2 - 1;//小心-1;

        // The tags carry the item indexes that onClickListener later reads. They are reset on
        // every bind because rows are reused.
        leftView.setTag(left_pos);
        rightView.setTag(right_pos);


        // Marks the final row. With 5 items, row 2 has right_pos 5 ≥ 4, so its bottom line is
        // visible. Row 1 has right_pos 3 < 4, so its line is gone.
        if (right_pos >= liveContainer.getCount() - 1) {
            viewHolder.setChildViewVisibility(convertView, R.id.v_bottom_line, View.VISIBLE);
        } else {
            viewHolder.setChildViewVisibility(convertView, R.id.v_bottom_line, View.GONE);
        }

        produceCell(leftView, left_pos);


        // With an odd count the last row's right index equals the count. That half is hidden
        // rather than filled.
        if (right_pos > liveContainer.getCount() - 1) {
            rightView.setVisibility(View.GONE);
        } else {
            rightView.setVisibility(View.VISIBLE);
            produceCell(rightView, right_pos);


        }

    }

    /**
     * Fills one cell from the container at the given item index. The state label frame is shown
     * only for a non-empty state string; otherwise it is set INVISIBLE, which keeps its space in
     * the layout.
     */
    private void produceCell(View containerView, int position) {
        ViewUtil.setSimpleDraweeViewUri(containerView, R.id.img_lesson_live_sdv, liveContainer.getSmallImageUri(position));
        String temp = liveContainer.getStateStr(position);
        if (temp != null && temp.length() > 0) {
            ViewUtil.setChildViewVisibility(containerView, R.id.state_lesson_lived_fl, View.VISIBLE);
            ViewUtil.setTextViewText(containerView, R.id.state_lesson_lived_tv, temp);
        } else {
            ViewUtil.setChildViewVisibility(containerView, R.id.state_lesson_lived_fl, View.INVISIBLE);
        }

        ViewUtil.setTextViewText(containerView, R.id.time_lesson_live_tv, liveContainer.getLiveTimeStr(position));
        ViewUtil.setTextViewText(containerView, R.id.content_lesson_live_tv, liveContainer.getLiveContent(position));
        ViewUtil.setTextViewText(containerView, R.id.count_lesson_live_tv, liveContainer.getVisitedCount(position));
        ViewUtil.setTextViewText(containerView, R.id.type_lesson_live_tv, liveContainer.getLiveType(position));
    }

    @Nullable
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(@NonNull View view) {
            int pos = (int) view.getTag();
            IAdapterViewObserver viewObserver = getAdapterViewObserver();
            if (viewObserver != null) {
                viewObserver.onItemChildClicked(view, LiveLessonAdapter.this, pos);
            }
        }
    };

    @Override
    protected View createView(int position) {
        // The same listener is attached to both halves. It tells them apart only by the index in
        // each view's tag.
        View view = View.inflate(mContext, R.layout.item_lesson_live, null);
        ViewUtil.setChildViewOnClickListener(view, R.id.view_live_left, onClickListener);
        ViewUtil.setChildViewOnClickListener(view, R.id.view_live_right, onClickListener);
        return view;
    }

}
