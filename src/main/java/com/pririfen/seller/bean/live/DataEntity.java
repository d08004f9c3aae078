/*
 * Holds one page of live listings split into three lists, plus a timestamp and two counts. The
 * counts are stored as given and are not computed from the list sizes, so liveTotal can differ
 * from liveList.size().
 */
package com.pririfen.seller.bean.live;

import java.util.List;

public class DataEntity {
    private long datetime;
    private int liveTotal;
    private int reviewTotal;
    private List<LiveEntity> hotList;
    private List<LiveEntity> liveList;
    private List<LiveEntity> reviewList;

    public DataEntity() {
    }

    /**
     * Keeps the given lists by reference and leaves datetime, liveTotal and reviewTotal at 0; the
     * no-argument constructor leaves all lists null.
     */
    public DataEntity(List<LiveEntity> hotList, List<LiveEntity> liveList, List<LiveEntity> reviewList) {
        this.hotList = hotList;
        this.liveList = liveList;
        this.reviewList = reviewList;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public void setLiveTotal(int liveTotal) {
        this.liveTotal = liveTotal;
    }

    public void setReviewTotal(int reviewTotal) {
        this.reviewTotal = reviewTotal;
    }

    public void setHotList(List<LiveEntity> hotList) {
        this.hotList = hotList;
    }

    public void setLiveList(List<LiveEntity> liveList) {
        this.liveList = liveList;
    }

    public void setReviewList(List<LiveEntity> reviewList) {
        this.reviewList = reviewList;
    }

    public long getDatetime() {
        return datetime;
    }

    public int getLiveTotal() {
        return liveTotal;
    }

    public int getReviewTotal() {
        return reviewTotal;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<LiveEntity> getHotList() {
        return hotList;
    }

    public List<LiveEntity> getLiveList() {
        return liveList;
    }

    public List<LiveEntity> getReviewList() {
        return reviewList;
    }

}
