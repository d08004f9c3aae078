/*
 * Adds a listener and a fixed getView flow to BaseItemAdapter. Each row view is reused or created,
 * gets an ItemViewHolder stored in its tag, is stamped with the current position, and is then
 * handed to the subclass's bindItem.
 */
package com.pririfen.seller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class ClickableItemAdapter extends BaseItemAdapter {

    private ItemListener listener;

    public ClickableItemAdapter(ItemListener listener, Context context) {
        this(context);
        this.listener = listener;
    }

    public ItemListener getListener() {
        return listener;
    }

    /**
     * Returns the same listener as getListener.
     */
    public ItemListener getAdapterViewObserver() {
        return listener;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public ClickableItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = getOrCreateView(convertView, position);
        ItemViewHolder holder = ItemViewHolder.get(view);
        // The position is written on every call, so a recycled view reports its new row rather
        // than the row it was created for.
        holder.setPosition(position);
        bindItem(view, holder, position);
        return view;
    }

    protected abstract void bindItem(View view, ItemViewHolder holder, int position);

    public interface ItemListener {
        boolean onItemAppear(ClickableItemAdapter adapter, ItemViewHolder holder, int position);

        void onItemClicked(ClickableItemAdapter adapter, ItemViewHolder holder, int position);

        void onItemChildClicked(View view, ClickableItemAdapter adapter, int position);
    }
}
