/*
 * One page of course list data: the items, the next page index and the more value, all read-only,
 * with every field but the list held as a String.
 */
package com.pririfen.seller.course.bean.list;

import java.util.List;

public class CourseDataCourse {
    private List<CourseListData> dataList;
    private String nextPageIndex;
    private String more;

    public List<CourseListData> getDataList() {
        return dataList;
    }

    public String getMore() {
        return more;
    }

    public String getNextPageIndex() {
        return nextPageIndex;
    }
}
