/*
 * Callbacks for taps on a child tag or a group title; the child's position is its index in the
 * flattened list.
 */
package com.pririfen.seller.util.t;

import com.pririfen.seller.bean.user.FilterChild;

//标题与子条目的点击事件
public interface FilterEventListener {
    void onChildClick(FilterChild child, int position);

    void onTitleClick(FilterGroup filterGroup);
}
