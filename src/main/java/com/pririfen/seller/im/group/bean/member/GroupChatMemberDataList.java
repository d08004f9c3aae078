/*
 * Read-only member entry with avatar, name and inviteNum, all strings; inviteNum needs parsing
 * before any counting.
 */
package com.pririfen.seller.im.group.bean.member;

public class GroupChatMemberDataList {
    private String avatar;
    private String name;
    private String inviteNum;

    public String getAvatar() {
        return avatar;
    }

    public String getInviteNum() {
        return inviteNum;
    }

    public String getName() {
        return name;
    }
}
