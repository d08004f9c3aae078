/*
 * Caches a row view's child views by id, storing the cache in that row's tag so repeated binds
 * skip findViewById; it also records the row's current position.
 */
package com.pririfen.seller.adapter;

import android.util.SparseArray;
import android.view.View;

public class ItemViewHolder {
    SparseArray<View> views;

    int position;

    public ItemViewHolder() {
    }

    public static ItemViewHolder get(View convertView) {
        // The view's tag must be either empty or already an ItemViewHolder; any other tag fails
        // this cast.
        ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ItemViewHolder();
            holder.views = new SparseArray<>();
            convertView.setTag(holder);
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(View itemView, int viewId) {
        View view = views.get(viewId);
        // A lookup that finds nothing stores null, so the next call searches the view again.
        if (view == null && itemView != null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public int getPosition() {
        return position;
    }

    public void setOnClickListener(View view, int viewId, View.OnClickListener listener) {
        findView(view, viewId).setOnClickListener(listener);
    }

    public void setViewTag(View view, int viewId, Object tag) {
        findView(view, viewId).setTag(tag);
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
