/*
 * Read-only base info of a live course: ids, timestamps, type, room ids, cover and media urls,
 * title, pv, teacher name and a list of CourseAudioListBean entries. Every value is a String or a
 * list, and none is parsed or checked here, so callers convert timestamps and pv themselves.
 */
package com.pririfen.seller.course.bean.live;

import java.util.List;

public class DVDCourseLiveBaseInfoCourse {
    private String discussStatus;
    private String courseId;
    private String startTimestamp;
    private String endTimestamp;
    private String type;
    private String teacherRoomId;
    private String discussRoomId;
    private String videoCover;
    private String title;
    private String videoUrl;
    private String pv;
    private String cover;
    private String teacherName;
    /**
     * With no setter, the audio list stays null unless filled reflectively, so check it before
     * iterating.
     */
    private List<CourseAudioListBean> audioCourse;
    private String audioUrl;
    private String audioCover;

    public String getCourseId() {
        return courseId;
    }

    public String getCover() {
        return cover;
    }

    public String getDiscussRoomId() {
        return discussRoomId;
    }

    public String getDiscussStatus() {
        return discussStatus;
    }

    public String getEndTimestamp() {
        return endTimestamp;
    }

    public String getPv() {
        return pv;
    }

    public String getStartTimestamp() {
        return startTimestamp;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherRoomId() {
        return teacherRoomId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Only discussStatus has a setter, so it is the one field that can change after the object is
     * filled; all others keep the values first stored.
     */
    public void setDiscussStatus(String discussStatus) {
        this.discussStatus = discussStatus;
    }

    public List<CourseAudioListBean> getAudioCourse() {
        return audioCourse;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getAudioCover() {
        return audioCover;
    }
}
