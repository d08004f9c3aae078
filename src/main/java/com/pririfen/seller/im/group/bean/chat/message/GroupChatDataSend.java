/*
 * Request for group chat messages: a community id, a direction, a time and a room type, all
 * strings, with the URL passed to ApiRequest's constructor.
 */
package com.pririfen.seller.im.group.bean.chat.message;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class GroupChatDataSend extends ApiRequest {
    /**
     * All four fields start null, and the setters store whatever they receive, so any field that
     * is not set stays null.
     */
    private String communityId;
    private String direction;
    private String time;
    private String roomType;

    public GroupChatDataSend(String url) {
        super(url);
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getDirection() {
        return direction;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getTime() {
        return time;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
