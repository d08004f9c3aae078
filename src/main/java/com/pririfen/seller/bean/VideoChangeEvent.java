/*
 * Carries three strings: itemList, startIndex and startTime. Nothing here parses the index or the
 * time, so null or non-numeric text passes through unchanged, and each field is null until its
 * setter is called.
 */
package com.pririfen.seller.bean;

public class VideoChangeEvent {
    private String itemList;
    private String startIndex;
    private String startTime;

    public void setItemList(String itemList) {
        this.itemList = itemList;
    }

    public void setStartIndex(String startIndex) {
        this.startIndex = startIndex;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getItemList() {
        return itemList;
    }

    public String getStartIndex() {
        return startIndex;
    }

    public String getStartTime() {
        return startTime;
    }
}
