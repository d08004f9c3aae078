/*
 * Adapts a List-typed collection to an AdapterView through a template: getView reuses the recycled
 * view or asks the subclass to create one, fetches an ItemViewHolder for it, stores the position
 * on that holder and then has the subclass bind the row. The list is held in items, can be swapped
 * with setItems, and getCount reads it on every call.
 */
package com.pririfen.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T extends List<O>, O> extends BaseAdapter {
    protected T items;

    public BaseListAdapter(T items) {
        init(items, null);
    }

    protected abstract View createItemView(int position);

    protected abstract void bindItemView(View itemView, ItemViewHolder holder, int position);

    /**
     * A non-null convertView is returned unchanged, so createItemView runs only for rows that have
     * nothing to recycle.
     */
    protected View obtainItemView(View convertView, int position) {
        return convertView == null ? createItemView(position) : convertView;
    }

    public O getItemAt(int position) {
        return items.get(position);
    }

    protected void init(T items, Context context) {
        setItems(items);
        LayoutInflater inflater = context != null ? LayoutInflater.from(context) : null;
    }

    public void setItems(T items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so no row is requested from getView or getItem.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = obtainItemView(convertView, position);
        ItemViewHolder holder = ItemViewHolder.get(itemView);
        holder.setPosition(position);
        bindItemView(itemView, holder, position);
        return itemView;
    }
}
