/*
 * One page of replayable items: a more flag, the start index of the next page, and the items
 * themselves.
 */
package com.pririfen.seller.course.model.live;

import java.util.List;

public class DVDCourseLiveAllListCourse {

    //-- 是否有更多数据
    private String more;
    //-- 下页起始位置
    private String nextPageIndex;
    //可回看列表
    private List<DVDCourseLiveAllListCourseData> dataList;

    /**
     * Returns the more flag as sent, a string, so any test for further pages must compare text.
     */
    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    /**
     * Returns the next page start as a string; convert it before using it as a number.
     */
    public String getNextPageIndex() {
        return nextPageIndex;
    }

    public void setNextPageIndex(String nextPageIndex) {
        this.nextPageIndex = nextPageIndex;
    }

    public List<DVDCourseLiveAllListCourseData> getDataList() {
        return dataList;
    }

    public void setDataList(List<DVDCourseLiveAllListCourseData> dataList) {
        this.dataList = dataList;
    }
}
