/*
 * Callback through which a header's arrow tap reports the group's new expanded state.
 */
package com.pririfen.seller.util.t;

//头布局的展开与收回
public interface GroupExpandListener {
    void onExpandChanged(FilterGroup group, boolean expand);
}
