package com.pririfen.seller.course.bean;

public class TabSelectEvent {
    private String catId;

    public String getCatId() {
        return catId;
    }
}
