/*
 * Inflates rows from layout_v_history_item and keeps each row's TextView in a ViewHolder so
 * recycled rows skip findViewById. setData replaces the list and calls notifyDataSetChanged
 * itself, so the list view refreshes at once. Until setData is first called, getCount reports 0.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririfen.seller.R;

import java.util.List;

/**
 * Search history rows; each row's tag is its ViewHolder. A null list shows no rows.
 */
public class VSearchAdapter extends BaseAdapter {

    private final Context context;
    private List<String> data;

    public VSearchAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row layout params for that
            // parent without adding it; the list view adds it.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_v_history_item, parent, false);
            holder = new ViewHolder();
            holder.mTextView = (TextView) convertView.findViewById(R.id.id_v_history_textView);
            convertView.setTag(holder);
        } else {
            // Recycled rows come only from this adapter, so the tag is the ViewHolder stored
            // above.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTextView.setText(data.get(position));
        return convertView;
    }

    public static class ViewHolder {
        public TextView mTextView;
    }
}
