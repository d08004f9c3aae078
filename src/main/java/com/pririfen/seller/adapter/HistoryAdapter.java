/*
 * Shows one text row per history string in a list view. Rows are reused through a holder kept in
 * the view tag. setHistories replaces the list and triggers a redraw.
 */
package com.pririfen.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririfen.seller.R;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {

    private Context context;
    private List<String> histories;

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is allowed and makes the list show no rows.
     */
    public void setHistories(List<String> histories) {
        this.histories = histories;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return histories == null ? 0 : histories.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the history string itself, so a click handler can read the selected text from
        // the adapter.
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HistoryViewHolder viewHolder = null;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.layout_v_history_item, null);
            viewHolder = new HistoryViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.id_v_history_textView);
            convertView.setTag(viewHolder);
        } else {
            // A reused row keeps the holder created on its first inflation, so findViewById runs
            // only once per row.
            viewHolder = (HistoryViewHolder) convertView.getTag();
        }

        // Concatenating "" makes a null entry display as the text "null".
        viewHolder.textView.setText(histories.get(position) + "");

        return convertView;
    }

    public class HistoryViewHolder {
        public TextView textView;
    }
}
