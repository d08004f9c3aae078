/*
 * Shows a list dialog of acts in which tapping one moves it to the top, highlights it and reports
 * it to a listener. The positions list maps each displayed row to an index into actList. setActs
 * rebuilds that list in plain order, the adapter reads it to bind and count rows, and the click
 * handler reorders it. selectedPosition is compared with actList indices, not rows, so the
 * highlight follows the act after reordering. The click handler scrolls through the layoutManager
 * that onCreate builds.
 */
package com.pririfen.seller.bookstore.record;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.common.dvdutils.StringUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.bookstore.bean.BookStoreActData;

import java.util.ArrayList;
import java.util.List;

class ActSelectDialog extends Dialog {
    /**
     * Display order: entry r is the actList index shown in row r. For example, in a list of three,
     * tapping act 2 gives [2, 0, 1].
     */
    @NonNull
    private final ArrayList<Integer> positions = new ArrayList<>();
    /**
     * The actList index of the highlighted act. It defaults to 0, so the first act is highlighted
     * unless another index is set.
     */
    private int selectedPosition;
    @Nullable
    private List<BookStoreActData> actList;
    @Nullable
    private ActSelectListener listener;
    @Nullable
    private LinearLayoutManager layoutManager;

    public ActSelectDialog(Context context) {
        super(context, R.style.DVDDialog);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Resets the display order to 0..size-1 and drops any earlier reordering. A null list leaves
     * it empty, so the adapter shows no rows.
     */
    private void refreshPositions() {
        positions.clear();
        if (actList == null) return;
        for (int i = 0, length = actList.size(); i < length; ++i) {
            positions.add(i);
        }
    }

    /**
     * Replaces the acts and rebuilds their display order from scratch.
     */
    public void setActs(@Nullable List<BookStoreActData> actList) {
        this.actList = actList;
        refreshPositions();
    }

    public void setListener(@Nullable ActSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Takes an actList index, not a display row, as the act to highlight.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    private class ActAdapter extends RecyclerView.Adapter<ActViewHolder> {

        @Override
        public void onBindViewHolder(ActViewHolder holder, int position) {
            // Turns the row into an actList index; the highlight and both texts come from that
            // act.
            final int adapterPosition = positions.get(position);
            BookStoreActData act = actList.get(adapterPosition);
            holder.divider.setSelected(adapterPosition == selectedPosition);
            final View itemView = holder.itemView;
            final Resources resources = itemView.getResources();
            holder.titleView.setText(act.getTitle());
            String days = act.getJoinedDays();
            // A null or empty joined-days text shows as 0 in the stay string.
            if (StringUtils.isEmpty(days)) days = "0";
            holder.stayView.setText(resources.getString(R.string.book_store_action_record_act_stay,
                    days));
        }

        @Override
        public ActViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_book_store_record_list, parent, false);
            final ActViewHolder holder = new ActViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener a tap does nothing, so the list is not reordered either.
                    if (listener == null) return;
                    // Reads the tapped row's actList index. For example, row 2 of [2, 1, 0] gives
                    // selectedPosition 0.
                    selectedPosition = positions.get(holder.getAdapterPosition());
                    // Removes the first entry equal to that index; the == unboxes each Integer
                    // before comparing. For example, [2, 1, 0] becomes [2, 1], and the insert
                    // below then gives [0, 2, 1].
                    for (int i = 0, length = positions.size(); i < length; ++i) {
                        Integer item = positions.get(i);
                        if (item == selectedPosition) {
                            selectedPosition = item;
                            positions.remove(i);
                            break;
                        }
                    }
                    // the selected act moves to the top of the list
                    positions.add(0, selectedPosition);
                    // Rebinds every row because both the order and the highlight changed, then
                    // scrolls so that row 0, now the selected act, is visible.
                    notifyDataSetChanged();
                    layoutManager.scrollToPosition(0);
                    // Reports the actList index, not the row, together with the act itself. The
                    // dialog stays open unless the listener closes it.
                    listener.onActSelected(ActSelectDialog.this, selectedPosition,
                            actList.get(selectedPosition));
                }
            });
            return holder;
        }

        @Override
        public int getItemCount() {
            return positions.size();
        }
    }

    private class ActViewHolder extends RecyclerView.ViewHolder {
        View divider;
        TextView titleView;
        TextView stayView;

        public ActViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.v_book_store_record_act);
            titleView = itemView
                    .findViewById(R.id.tv_book_store_record_act_title);
            stayView = itemView
                    .findViewById(R.id.tv_book_store_record_act_stay);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_book_store_record_list);
        // The click handler relies on this layoutManager to scroll back to the top.
        RecyclerView actsView = findViewById(R.id.rv_book_store_record_act_list);
        layoutManager = new LinearLayoutManager(getContext());
        actsView.setLayoutManager(layoutManager);
        actsView.setAdapter(new ActAdapter());

        // An empty listener still makes this view clickable, so taps on it are consumed here
        // instead of falling through.
        findViewById(R.id.brl_book_store_record_act_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Tapping this view cancels the dialog.
        findViewById(R.id.rl_book_store_record_act_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    /**
     * Receives the dialog, the chosen act's index in the list given to setActs, and that act.
     */
    public interface ActSelectListener {
        void onActSelected(Dialog dialog, int index, BookStoreActData data);
    }
}
