/*
 * Wraps one GroupMessageExtraInfoData under the info field; a null stays null.
 */
package com.pririfen.seller.im.group.bean.chat.message;

public class GroupMessageExtraInfo {

    private GroupMessageExtraInfoData info;

    public GroupMessageExtraInfoData getInfo() {
        return info;
    }

    public void setInfo(GroupMessageExtraInfoData info) {
        this.info = info;
    }
}
