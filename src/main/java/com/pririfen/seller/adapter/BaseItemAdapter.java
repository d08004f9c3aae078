/*
 * Base for ListView adapters. It keeps the application context, reuses a recycled row view or asks
 * the subclass to build one, and uses the position as the item id. Subclasses supply
 * createItemView and getCount, and getItem returns null unless a subclass overrides it.
 */
package com.pririfen.seller.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;

public abstract class BaseItemAdapter extends BaseAdapter {
    protected final Context context;

    public BaseItemAdapter(Context context) {
        // Holding the application context rather than the one passed in keeps the adapter from
        // holding on to an activity.
        this.context = context.getApplicationContext();
        WeakReference<Context> activityRef = new WeakReference<>(context);
    }

    protected View getOrCreateView(View convertView, int position) {
        return convertView != null ? convertView : createItemView(position);
    }

    protected abstract View createItemView(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /** Told when an item is shown, clicked, or one of its child views is clicked. */
    public interface OnItemEventListener {
        boolean onItemAppear(BaseItemAdapter adapter, ItemViewHolder holder, int position);

        void onItemClicked(BaseItemAdapter adapter, ItemViewHolder holder, int position);

        void onItemChildClicked(View view, BaseItemAdapter adapter, int position);
    }
}
