/*
 * Shows search history strings in a ListView, one inflated row per entry, and passes a tapped
 * row's text to an OnSearchItemClickListener. setItems replaces the list and refreshes the view.
 * Rows are recycled through a ViewHolder kept in each view's tag. A tap also logs a keyword search
 * with an empty second argument.
 */
package com.pririfen.seller.home.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.log.LogUtil;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private Context context;
    private OnSearchItemClickListener listener;
    private List<String> items;

    public SearchHistoryAdapter(Context context, OnSearchItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        // The reference is stored as given; a null list shows zero rows.
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        if (convertView != null) {
            // A recycled row already carries the ViewHolder attached when it was inflated.
            holder = (ViewHolder) convertView.getTag();

        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.main_search_item, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.main_search_input_text);
            convertView.setTag(holder);
        }
        if (items != null && items.size() > 0) {
            holder.textView.setText(items.get(position));
        }
        // The listener is attached again on every bind. The text is read from the TextView at tap
        // time, so a recycled row reports its current entry.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.textView != null && holder.textView.getText() != null) {
                    // Without a listener, a tap does nothing and no search is logged.
                    if (listener != null) {
                        listener.onItemClick(holder.textView.getText().toString());
                        LogUtil.logKeywordSearch(holder.textView.getText().toString(),"");
                    }
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        TextView textView;
    }

    public interface OnSearchItemClickListener {
        void onItemClick(String text);
    }
}
