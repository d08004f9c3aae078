/*
 * Response payload extending ApiResponseMsgData with one nested course object, read-only and
 * possibly null.
 */
package com.pririfen.seller.course.bean.live;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

public class DVDCourseLiveAllListData extends ApiResponseMsgData {
    private DVDCourseLiveAllListCourse course;

    public DVDCourseLiveAllListCourse getCourse() {
        return course;
    }
}
