/*
 * Keeps items in a lazily created ArrayList, alongside an option name, a read limit and a cursor;
 * the list operations store these three values but never read them. Every accessor tolerates a
 * null list: size reports 0, get and toList return null, and remove, contains and clear do
 * nothing. The static factories build a container from a copy of a given list, and obtain copies
 * the items of any other container into a new one.
 */
package com.pririfen.seller.mvp.UtilityMVP.Data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 只实现基本容器功能
 */
public class SimpleDataContainer<T> implements IDataContainer<T> {

    /**
     * Null until the first add unless a factory sets it; toList hands out this list itself, so
     * changes made through it affect the container.
     */
    @Nullable
    List<T> mList;
    String optionName;
    int limit;
    int curIndex;

    @Override
    public String getOptionName() {
        return optionName;
    }

    @Override
    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    @Override
    public int limit() {
        return limit;
    }

    @Override
    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public int size() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void add(T o) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.add(o);
    }

    @Override
    public void remove(T o) {
        if (mList != null && mList.size() > 0) {
            mList.remove(o);
        }
    }

    @Override
    public boolean contains(T o) {
        return mList != null && mList.size() > 0 && mList.contains(o);
    }

    @Override
    public void clear() {
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
    }

    @Nullable
    @Override
    public T get(int index) {
        // An index past the end returns null instead of throwing, e.g. get(3) on three items; a
        // negative index still reaches ArrayList.get and throws.
        return mList != null && mList.size() > index ? mList.get(index) : null;
    }

    @Nullable
    @Override
    public List<T> toList() {
        return mList;
    }

    @Override
    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    @Override
    public int getCurIndex() {
        return curIndex;
    }

    @NonNull
    public static <T> SimpleDataContainer<T> getSimpleDataContainer(List<T> list, int limit) {
        return getSimpleDataContainer(list, limit, 0, "SimpleDataContainer");
    }

    @NonNull
    public static <T> SimpleDataContainer<T> getSimpleDataContainer(@Nullable List<T> list, int limit, int curIndex, String optionName) {
        SimpleDataContainer<T> fromContainer = new SimpleDataContainer<>();
        fromContainer.setLimit(limit);
        // A null or empty list gives an empty container whose cursor and option name stay at their
        // defaults, 0 and null, whatever arguments were passed.
        if (list == null || list.size() == 0) {
            fromContainer.mList = new ArrayList<>();
        } else {
            fromContainer.setCurIndex(curIndex);
            fromContainer.setOptionName(optionName);
            // Copying means later changes to the caller's list do not reach the container.
            fromContainer.mList = new ArrayList<>(list);
        }
        return fromContainer;
    }

    /**
     * Copies only the items, by index from 0 to size minus 1; the limit, cursor and option name
     * are not carried over, and a null source gives null.
     */
    public static <T> SimpleDataContainer<T> obtain(IDataContainer<T> t) {
        SimpleDataContainer<T> dataContainer = null;
        if (t == null) {
            dataContainer = null;
        } else {
            dataContainer = new SimpleDataContainer<T>();
            int size = t.size();
            for (int i = 0; i < size; i++) {
                dataContainer.add(t.get(i));
            }
        }
        return dataContainer;
    }
}
