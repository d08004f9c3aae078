package com.pririfen.seller.course.bean.message;

/**
 * DVDCourseAllMessage 的 content：其中的 extra 是 IMMessageExtraInfo 的 JSON
 */
public class DVDCourseAllContentMessage {

    private String extra;

    public String getExtra() {
        return extra;
    }
}
