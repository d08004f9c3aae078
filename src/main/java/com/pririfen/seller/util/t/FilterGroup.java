/*
 * Header entry used as an identity key in the controller's map; its public expanded flag decides
 * whether all children show.
 */
package com.pririfen.seller.util.t;

//头布局
public class FilterGroup {
    private final String title;
    public boolean expanded;

    public FilterGroup(String title) {
        this.title = title;
        this.expanded = false;
    }

    public String getTitle() {
        return title;
    }
}
