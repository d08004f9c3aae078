/*
 * Response data that holds a course's guest list as CourseGuestListItem entries;
 * CourseGuestListReceive wraps it.
 */
package com.pririfen.seller.course.bean.guest;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

/**
 * 课程嘉宾列表返回的data bean类
 */

public class CourseGuestListData extends ApiResponseMsgData {

    /**
     * Null until setDataList runs.
     */
    private List<CourseGuestListItem> dataList;

    public List<CourseGuestListItem> getDataList() {
        return dataList;
    }

    public void setDataList(List<CourseGuestListItem> dataList) {
        this.dataList = dataList;
    }
}
