/*
 * Receives taps on a filter child with its position, or on a section.
 */
package com.pririfen.seller.widget.expandablelist;

import com.pririfen.seller.bean.user.FilterChild;

public interface ItemClickListener {
    void itemClicked(FilterChild item,int postion);
    void itemClicked(Section section);
}
