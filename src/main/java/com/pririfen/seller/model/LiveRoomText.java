/*
 * Plain mutable holder of eight text fields describing a live room. Each field is null until its
 * setter runs, and each getter returns the stored value unchanged.
 */
package com.pririfen.seller.model;

public class LiveRoomText {

    private String time;
    private String city;
    private String topic;
    private String name;
    private String tag;

    private String cover;
    private String avatar;

    private String remark;

    public String getTime() {
        return time;
    }

    public String getCity() {
        return city;
    }

    public String getTopic() {
        return topic;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getCover() {
        return cover;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRemark() {
        return remark;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
