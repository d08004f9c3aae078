package com.pririfen.seller.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

/**
 * A MultiTypeAdapter with a single delegate that accepts every item. It always inflates the given
 * layout and passes binding to convertItem, which subclasses implement.
 */
public abstract class SingleLayoutAdapter<T> extends MultiTypeAdapter<T> {

    /**
     * 可以作为只有一种类型布局的适配器使用了!
     */
    public SingleLayoutAdapter(final Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        LayoutInflater.from(context);

        // Because this delegate is added first, it gets view type 0, the type every row resolves
        // to.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Accepting every item means any delegate a subclass adds later is never chosen.
                return true;
            }

            @Override
            public void convert(CommonViewHolder holder, T t, int position) {
                SingleLayoutAdapter.this.convertItem(holder, t, position);
            }
        });
    }

    /**
     * Called for every row with the item and its adapter position, after the holder's views are
     * already inflated.
     */
    protected abstract void convertItem(CommonViewHolder holder, T t, int position);

}
