/*
 * Abstract base for the tab-like views in the search title. It keeps the context, a sort callback,
 * a filter callback, a label (key), an index (position) and a chosen flag in public fields that
 * subclasses and callers read and write directly. Subclasses implement isChose to redraw their
 * chosen state, and getKey and getPosition expose the label and index to callers.
 */
package com.pririfen.seller.widget.searchtitle;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class SearchBaseView extends FrameLayout {
    public Context mContext;
    public SortItemClickInterface itemClickInterface;
    public FilterItemClickInterface filterItemClickInterface;
    public String key;
    /**
     * Nothing in this class assigns position. Callers set it through the public field, and
     * subclasses pass it to the click callbacks.
     */
    public int position;
    public boolean isChose;


    public SearchBaseView(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public SearchBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public SearchBaseView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void setSortItemClickInterface(SortItemClickInterface itemClickInterface) {
        this.itemClickInterface = itemClickInterface;
    }

    public void setFilterItemClickInterface(FilterItemClickInterface itemClickInterface) {
        this.filterItemClickInterface = itemClickInterface;
    }

    public interface SortItemClickInterface {
        void itemClick(int position);
    }
    public interface FilterItemClickInterface {
        void filterClick(int position);
    }

    public String getKey() {
        return key;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Implementations are expected to store the flag in isChose and switch the visible look to
     * match, as SearchFilterItemView does.
     */
    abstract public void isChose(boolean isChose);
}
