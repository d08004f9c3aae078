/*
 * Payload holding the course's guest list as CourseGuestListItem entries, beside the inherited
 * message fields.
 */
package com.pririfen.seller.course.model.guest;

import com.pririfen.seller.course.bean.guest.CourseGuestListItem;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

public class CourseGuestListData extends ApiResponseMsgData {

    /**
     * Null until set, not an empty list.
     */
    private List<CourseGuestListItem> dataList;

    public List<CourseGuestListItem> getDataList() {
        return dataList;
    }

    public void setDataList(List<CourseGuestListItem> dataList) {
        this.dataList = dataList;
    }
}
