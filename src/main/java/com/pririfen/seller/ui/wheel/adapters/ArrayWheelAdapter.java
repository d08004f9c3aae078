/*
 * Serves the wheel's items from an array, one per element, each shown by its toString().
 */
package com.pririfen.seller.ui.wheel.adapters;

import android.content.Context;

/**
 * Wheel items from an array, each shown by its toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // The array is kept as given, so later changes to its elements show in views built
        // afterwards.
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        T item = items[index];
        // A null element gives null text instead of throwing.
        return item == null ? null : item.toString();
    }
}
