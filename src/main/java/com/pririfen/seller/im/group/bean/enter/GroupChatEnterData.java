/*
 * Group entry result built on ApiResponseMsgData: community id, role, canEnter and location, all
 * strings with plain getters and setters. The class is Serializable.
 */
package com.pririfen.seller.im.group.bean.enter;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.io.Serializable;

public class GroupChatEnterData extends ApiResponseMsgData implements Serializable {
    private String communityId;
    private String role;
    /**
     * A String, not a boolean, so compare its text with the literal first, as in
     * LITERAL.equals(canEnter); a null field then yields false rather than an exception.
     */
    private String canEnter;
    private String location;

    public String getCanEnter() {
        return canEnter;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getLocation() {
        return location;
    }

    public String getRole() {
        return role;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setCanEnter(String canEnter) {
        this.canEnter = canEnter;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
