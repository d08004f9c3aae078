/*
 * Response data for a course share card: course details, an image url and a ticket string, all
 * read through getters only.
 */
package com.pririfen.seller.course.model;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

public class CourseShareCardData extends ApiResponseMsgData {
    private CourseShareCardInfo course;
    private String imgUrl;
    private String ticket;

    public CourseShareCardInfo getCourse() {
        return course;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTicket() {
        return ticket;
    }
}
