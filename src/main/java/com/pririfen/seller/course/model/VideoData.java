/*
 * Holds a list of VideoItemBean entries behind a getter and setter; the list stays null until set.
 */
package com.pririfen.seller.course.model;

import java.util.List;

public class VideoData {

    private List<VideoItemBean> videoList;

    public List<VideoItemBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoItemBean> videoList) {
        this.videoList = videoList;
    }

}
