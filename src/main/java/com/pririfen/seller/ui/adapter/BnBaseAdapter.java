/*
 * Base for list adapters that reuses or creates row views, attaches a BnViewHolder to each row's
 * tag and leaves binding to subclasses through cooking. An optional observer receives item clicks,
 * child clicks and appearance events raised by subclasses.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class BnBaseAdapter extends BnCreateViewAdapter {

    private IAdapterViewObserver iAdapterViewObserver;

    public BnBaseAdapter(Context context) {
        super(context);
    }

    public BnBaseAdapter(IAdapterViewObserver iAdapterViewObserver, Context context) {
        this(context);
        this.iAdapterViewObserver = iAdapterViewObserver;
    }

    public IAdapterViewObserver getAdapterViewObserver() {
        return iAdapterViewObserver;
    }

    public void setAdapterViewObserver(IAdapterViewObserver iAdapterViewObserver) {
        this.iAdapterViewObserver = iAdapterViewObserver;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given, otherwise calls createView; the holder is then
        // fetched or created, given the current position, and the row is bound by cooking.
        View itemView = converting(convertView, position);
        BnViewHolder viewHolder = BnViewHolder.getViewHolder(itemView);
        viewHolder.setPosition(position);
        cooking(itemView, viewHolder, position);
        return itemView;
    }

    abstract protected void cooking(View itemView, BnViewHolder viewHolder, int position);

    public interface IAdapterViewObserver {
        void onItemClicked(BnBaseAdapter bnSimpleAdapter, BnViewHolder bnViewHolder, int position);

        void onItemChildClicked(View v, BnBaseAdapter bnSimpleAdapter, int position);

        boolean onItemAppear(BnBaseAdapter bnSimpleAdapter, BnViewHolder bnViewHolder, int position);
    }
}
