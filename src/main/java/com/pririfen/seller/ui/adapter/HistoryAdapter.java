/*
 * Builds each row in code rather than from a layout: a new TextView with fixed padding and 14sp
 * single-line text in a fixed colour, reused when the list view hands it back as convertView.
 * setList swaps the list without calling notifyDataSetChanged, so the caller has to call it for
 * the rows to refresh.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririfen.seller.R;

import java.util.List;

/**
 * Search history rows, one term per row in a TextView with id item_history_text; a null list
 * shows no rows.
 */
public class HistoryAdapter extends BaseAdapter {

    private final Context context;
    private List<String> list;

    public HistoryAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this assumes a non-null list; positions come from the range getCount
        // reports.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every view this adapter returns is a TextView.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setId(R.id.item_history_text);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            // Left padding is a third wider than the rest: 12dp at density 3 is 36px, giving 36 +
            // 12 = 48px on the left and 36px elsewhere.
            textView.setPadding(padding + padding / 3, padding, padding, padding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(0xff333333);
            textView.setSingleLine();
        }
        textView.setText(list.get(position));
        return textView;
    }
}
