/*
 * Payload class that holds a list of SimpleUserInfo entries next to the ApiResponseMsgData base.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.vlive.create.SimpleUserInfo;

import java.util.List;

public class VLiveUsersData extends ApiResponseMsgData {

    /**
     * The list is null until setUserList is called, and its getter returns the stored reference
     * rather than a copy.
     */
    private List<SimpleUserInfo> userList;

    public List<SimpleUserInfo> getUserList() {
        return userList;
    }

    public void setUserList(List<SimpleUserInfo> userList) {
        this.userList = userList;
    }

}
