/*
 * Fills a LinearLayout with one child per adapter item. A DataSetObserver makes every
 * notifyDataSetChanged clear all children and rebuild them through getView. There is no view
 * recycling.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.pririfen.seller.log.DVDLog;

/**
 * Describe: 以LinearLayout作为容器，显示adapter的全部子view
 * 不要不断使用 setAdapter
 */
public class LinearLayoutForListView extends LinearLayout {

    BaseAdapter adapter;

    public LinearLayoutForListView(Context context) {
        super(context);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    {
        // 该Handler创建后未被使用
        new Handler() {

            @Override
            public void handleMessage(Message msg) {
                requestLayout();
            }
        };
    }

    public void setAdapter(BaseAdapter adapter) {
        // Detaching from the old adapter stops it from triggering rebuilds; passing null leaves
        // the current children in place.
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
            // Notifying right after registering runs the first refreshViews through the observer.
            adapter.notifyDataSetChanged();
        }
    }

    DataSetObserver dataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            refreshViews();
        }
    };
    private void refreshViews() {
        DVDLog.logInfo("DataSetObserver");
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView and parent are null, so the adapter must create a new view for every
            // item on every refresh.
            addView(adapter.getView(i, null, null));
        }
    }
}
