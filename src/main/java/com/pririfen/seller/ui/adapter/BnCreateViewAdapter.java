/*
 * Base list adapter that uses the application context to create views and keeps only a weak
 * reference to the context it was built with, so isBindContext can tell whether that context is
 * still reachable.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;

public abstract class BnCreateViewAdapter extends BaseAdapter {
    protected final Context mContext;
    protected WeakReference<Context> bindContext;

    public BnCreateViewAdapter(Context context) {
        mContext = context.getApplicationContext();
        bindContext = new WeakReference<>(context);
    }

    //adapter所在的context是否还存活
    protected boolean isBindContext() {
        return bindContext != null && bindContext.get() != null;
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through getItem; the item id is simply the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected abstract View createView(int position);

    protected View converting(View itemView, int position) {
        return itemView == null ? createView(position) : itemView;
    }
}
