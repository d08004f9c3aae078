/*
 * Flat holder that unites the fields of CourseSearchResultList, CollectionSearchDataListBean and
 * AudioSearchDataListBean in one class. Each field has a plain getter and setter. Nothing here
 * keeps the course, album and music groups consistent or marks which group is filled. Readers must
 * tell which group holds data by checking the fields themselves, since a group that was never set
 * simply stays null.
 */
package com.pririfen.seller.httpV3.model.course;

import com.pririfen.seller.bean.HotCommand;

/**
 * One entry of the combined course search: the course, album and audio fields, whichever the search type fills.
 */
public class CourseSearchTotalListBean {
    /**
     * The command and the read count sit outside the three groups and serve whichever group is
     * filled.
     */
    private HotCommand command;
    private String readTimes;
    /**
     * Course group, matching the course fields of CourseSearchResultList one for one and with the
     * same types.
     */
    private String courseId;
    private String courseTitle;
    private String courseCover;
    private String coursePrice;
    /**
     * courseType is the only primitive here, so it reads 0 on album and music entries where it was
     * never set. Only the id fields reliably show which kind an entry is.
     */
    private int courseType;
    private String shareIncome;
    private String startTime;
    private String teacherId;
    private String teacherName;
    /**
     * Album group, mirroring CollectionSearchDataListBean; these fields stay null unless their
     * setters run.
     */
    private String albumId;
    private String albumTitle;
    private String albumDesc;
    private String albumCover;
    private String albumCount;
    /**
     * Music group, mirroring AudioSearchDataListBean; these fields stay null unless their setters
     * run.
     */
    private String musicId;
    private String musicTitle;
    private String musicDesc;
    private String musicCover;
    private String musicTimes;

    public HotCommand getCommand() {
        return command;
    }

    public String getReadTimes() {
        return readTimes;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getCourseCover() {
        return courseCover;
    }

    public String getCoursePrice() {
        return coursePrice;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getShareIncome() {
        return shareIncome;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getAlbumDesc() {
        return albumDesc;
    }

    public String getAlbumCover() {
        return albumCover;
    }

    public String getAlbumCount() {
        return albumCount;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getMusicTitle() {
        return musicTitle;
    }

    public String getMusicDesc() {
        return musicDesc;
    }

    public String getMusicCover() {
        return musicCover;
    }

    public String getMusicTimes() {
        return musicTimes;
    }

    /**
     * Setters only assign the reference, and passing null clears the field. Filling one group
     * never clears another, so reusing one object for entries of different kinds can leave stale
     * values from the previous kind.
     */
    public void setCommand(HotCommand command) {
        this.command = command;
    }

    public void setReadTimes(String readTimes) {
        this.readTimes = readTimes;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public void setCourseCover(String courseCover) {
        this.courseCover = courseCover;
    }

    public void setCoursePrice(String coursePrice) {
        this.coursePrice = coursePrice;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setShareIncome(String shareIncome) {
        this.shareIncome = shareIncome;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public void setAlbumDesc(String albumDesc) {
        this.albumDesc = albumDesc;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    public void setAlbumCount(String albumCount) {
        this.albumCount = albumCount;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setMusicTitle(String musicTitle) {
        this.musicTitle = musicTitle;
    }

    public void setMusicDesc(String musicDesc) {
        this.musicDesc = musicDesc;
    }

    public void setMusicCover(String musicCover) {
        this.musicCover = musicCover;
    }

    public void setMusicTimes(String musicTimes) {
        this.musicTimes = musicTimes;
    }
}
