/*
 * Request for posting a comment: the constructor passes the url to ApiRequest, and setters then
 * fill the course id, images, score, text and user id, each a String that stays null if not set.
 */
package com.pririfen.seller.course.bean.comment;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class CommentSend extends ApiRequest {
    private String courseId;
    /**
     * Images are held as a single String rather than a list, so any list must be joined before
     * setImgList.
     */
    private String imgList;
    private String score;
    private String content;
    private String userId;

    public CommentSend(String url) {
        super(url);
    }

    public String getCourseId() {
        return courseId;
    }

    public String getImgList() {
        return imgList;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setImgList(String imgList) {
        this.imgList = imgList;
    }

    public String getScore() {
        return score;
    }

    public String getContent() {
        return content;
    }

    public String getUserId() {
        return userId;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
