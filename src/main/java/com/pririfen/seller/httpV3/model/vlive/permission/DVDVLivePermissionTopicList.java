/*
 * Pairs a topicId with a title, both mutable strings. The topicId can go to
 * DVDVLiveCreateSend.setTopicId unchanged, since both are Strings.
 */
package com.pririfen.seller.httpV3.model.vlive.permission;

public class DVDVLivePermissionTopicList {
    private String topicId;
    private String title;

    public String getTopicId() {
        return topicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
