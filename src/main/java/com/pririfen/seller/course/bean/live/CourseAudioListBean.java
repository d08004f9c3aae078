/*
 * Read-only entry of an audio course: cover, title, course id, audio url and start time, all
 * Strings with getters only; the start time is not parsed here.
 */
package com.pririfen.seller.course.bean.live;

public class CourseAudioListBean {
    private String audioCover;
    private String courseTitle;
    private String courseId;
    private String audioUrl;
    private String startTime;

    public String getAudioCover() {
        return audioCover;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getStartTime() {
        return startTime;
    }
}
