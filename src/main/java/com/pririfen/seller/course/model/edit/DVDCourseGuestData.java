/*
 * Payload listing guest teachers as DVDCourseGuestInfo entries, next to the inherited message
 * fields.
 */
package com.pririfen.seller.course.model.edit;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

/**
 * 描述:  编辑客座老师返回值
 */
public class DVDCourseGuestData extends ApiResponseMsgData {

    /**
     * Starts null rather than empty, so check it before iterating.
     */
    private List<DVDCourseGuestInfo> dataList;

    public List<DVDCourseGuestInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<DVDCourseGuestInfo> dataList) {
        this.dataList = dataList;
    }
}
