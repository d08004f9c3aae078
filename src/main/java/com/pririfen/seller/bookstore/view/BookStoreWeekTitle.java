/*
 * Header row that reuses the seven-cell layout of BookStoreWeekView. It labels the cells Sunday
 * through Saturday, in the same column order that BookStoreWeekRecord's setupWeek uses.
 */
package com.pririfen.seller.bookstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.TextView;

public class BookStoreWeekTitle extends BookStoreWeekView {

    private SparseArray<String> dayNames;

    public BookStoreWeekTitle(Context context) {
        this(context, null);
    }

    public BookStoreWeekTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookStoreWeekTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.dayNames = new SparseArray<>();
        dayNames.put(0, "周日");
        dayNames.put(1, "周一");
        dayNames.put(2, "周二");
        dayNames.put(3, "周三");
        dayNames.put(4, "周四");
        dayNames.put(5, "周五");
        dayNames.put(6, "周六");

        bindDayNames();
    }

    /**
     * Replaces the placeholder digits that the base constructor puts into each cell.
     */
    void bindDayNames() {
        for (int i = 0; i < 7; i++) {
            TextView textView = dayViews.get(i);
            textView.setText(dayNames.get(i));
        }
    }
}
