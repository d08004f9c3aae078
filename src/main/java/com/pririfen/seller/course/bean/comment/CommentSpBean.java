/*
 * Mutable comment draft holding a course id, comment text, a score and an ArrayList of image
 * strings. setImgList keeps the caller's list itself and getImgList hands that same list back, so
 * later edits to it show through.
 */
package com.pririfen.seller.course.bean.comment;

import java.util.ArrayList;

public class CommentSpBean {
    private ArrayList<String> imgList;
    private String courseId;
    private String comment;
    private String score;

    public String getComment() {
        return comment;
    }

    public String getCourseId() {
        return courseId;
    }

    public ArrayList<String> getImgList() {
        return imgList;
    }

    public String getScore() {
        return score;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setImgList(ArrayList<String> imgList) {
        this.imgList = imgList;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
