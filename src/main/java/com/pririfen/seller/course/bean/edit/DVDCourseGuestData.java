/*
 * Response data that holds the guest list as DVDCourseGuestInfo entries; DVDCourseGuestBean wraps
 * it.
 */
package com.pririfen.seller.course.bean.edit;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

/**
 * 获取嘉宾列表返回的 data bean 类
 */

public class DVDCourseGuestData  extends ApiResponseMsgData{

    /**
     * Null until setDataList runs; the getter returns the same list reference that was set.
     */
    private List<DVDCourseGuestInfo> dataList;

    public List<DVDCourseGuestInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<DVDCourseGuestInfo> dataList) {
        this.dataList = dataList;
    }
}
