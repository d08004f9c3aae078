/*
 * Abstract base for the title cells of a search header: it holds the state a subclass reads on
 * click (position, key, expanded) and the sort and filter listeners that callers register.
 * Subclasses must implement setExpanded to show their open or closed look. Callers or subclasses
 * assign position and key directly, because they are plain public fields.
 */
package com.pririfen.seller.view.searchtitle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class SearchBaseView extends FrameLayout {
    /**
     * Index handed to the filter listener on click; no shown code assigns it, so it stays 0 unless
     * it is set elsewhere.
     */
    public int position;
    public String key;
    public boolean expanded;
    public SortClickListener sortListener;
    public FilterClickListener filterListener;
    /**
     * Every constructor stores the context here so subclasses can inflate their layouts with it.
     */
    public Context context;

    public SearchBaseView(Context context) {
        super(context);
        this.context = context;
    }

    public String getKey() {
        return key;
    }

    public int getPosition() {
        return position;
    }

    public void setTitle(String key) {

    }

    public void setFilterItemClickInterface(FilterClickListener filterListener) {
        this.filterListener = filterListener;
    }

    public void setSortItemClickInterface(SortClickListener sortListener) {
        this.sortListener = sortListener;
    }

    public interface SortClickListener {
        void onSortClick(int index);
    }

    public interface FilterClickListener {
        void filterClick(int index);
    }

    public abstract void setExpanded(boolean expanded);

    public SearchBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SearchBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
}
