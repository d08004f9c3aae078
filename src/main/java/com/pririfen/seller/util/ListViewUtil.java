/*
 * Holds items for a sliding window of list positions in a SparseArray: set moves the window as the
 * visible range scrolls and stores the new item, and get drains the window. Both are synchronized
 * on the instance.
 */
package com.pririfen.seller.util;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class ListViewUtil<T> {
    /**
     * The window covers keys curFirst up to curEnd, end excluded; count grows only while the
     * window expands.
     */
    int count;
    int curEnd;
    int curFirst;
    @NonNull
    SparseArray<T> cache = new SparseArray<T>();

    public synchronized void set(int topFirst, int topEnd, T obj) {
        // 向下移动
        if (topFirst - curFirst > 0) { // 向下滚动选择顶部全部部可见的时候
            //第一条需要取得的条目
            if (count > 0 && topEnd - curEnd == 1) {
                // One-step downward scroll with curFirst 0, curEnd 5 and set(1, 6, x): key 0 is
                // dropped, x is stored at 5 and the window becomes 1..6.
                cache.remove(curFirst);
                curFirst = curFirst + 1;
                cache.put(curEnd, obj);
                curEnd = curEnd + 1;
            } else {
                cache.put(curEnd, obj);
                curEnd = curEnd + 1;
                count += 1;
            }
        } else { // 向上滚动
            if (count > 0 && curFirst - topFirst == 1) {
                cache.remove(curEnd);
                curEnd = curEnd - 1;
                cache.put(curFirst - 1, obj);
                curFirst -= 1;
            }
        }
    }

    /**
     * Drains the cache from curFirst up to curEnd. A missing key adds null to the list.
     */
    public synchronized @NonNull
    List<T> get() {
        List<T> list = new ArrayList<T>();
        for (int i = curFirst; i < curEnd; i++) {
            list.add(cache.get(i));
            cache.remove(i);
        }
        return list;
    }
}
