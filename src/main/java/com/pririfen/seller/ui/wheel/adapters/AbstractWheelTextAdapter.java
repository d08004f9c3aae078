/*
 * Base for wheel adapters whose items are plain text: subclasses give the count and the text of
 * each index, and this class builds and fills a styled TextView for each one. getView reuses a
 * given TextView or makes a new one, then sets the text of that index. Data set observers are kept
 * in a DataSetObservable.
 */
package com.pririfen.seller.ui.wheel.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.seller.ui.wheel.adapter.WheelAdapter;

/**
 * Wheel items shown as one line of centred text each.
 */
public abstract class AbstractWheelTextAdapter implements WheelAdapter {

    protected final Context context;
    private final DataSetObservable observable = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    @Override
    public int getCount() {
        return getItemsCount();
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // Any non-TextView convertView is ignored and a new view is made.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
        textView.setText(getItemText(index));
        return textView;
    }

    @Override
    public View getDropDownView(View convertView, ViewGroup parent) {
        // This returns an empty styled view; no item text is set here.
        return convertView instanceof TextView ? convertView : createTextView();
    }

    private TextView createTextView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(0xff333333);
        textView.setSingleLine();
        // The 10 dp top and bottom padding, together with the single 16 sp line, sets each item's
        // height, which WheelView reads from its first item.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
