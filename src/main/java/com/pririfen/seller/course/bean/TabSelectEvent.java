/*
 * Mutable holder of one category id, null until setCatId is called.
 */
package com.pririfen.seller.course.bean;

public class TabSelectEvent {
    private String catId;

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }
}
