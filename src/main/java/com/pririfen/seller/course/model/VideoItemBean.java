/*
 * All four string fields have getters only, and no setter or constructor here sets them.
 */
package com.pririfen.seller.course.model;

/**
 * 视频列表中的一个视频：标题、封面、地址与介绍页
 */
public class VideoItemBean {
    private String title;
    private String img;
    private String src;
    private String introduce;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getSrc() {
        return src;
    }

    public String getIntroduce() {
        return introduce;
    }
}
