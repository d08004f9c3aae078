/*
 * Request with a course id and a count, both held as strings. The url is handed to the ApiRequest
 * constructor, and the two fields are set afterwards through their setters.
 */
package com.pririfen.seller.course.bean.live;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class VoiceReadCountSend extends ApiRequest {
    private String courseId;
    private String num;

    public VoiceReadCountSend(String url) {
        super(url);
    }

    public String getCourseId() {
        return courseId;
    }

    public String getNum() {
        return num;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
