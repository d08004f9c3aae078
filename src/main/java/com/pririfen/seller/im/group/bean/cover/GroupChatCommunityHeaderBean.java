/*
 * Holds one avatar string, read-only, with no setter.
 */
package com.pririfen.seller.im.group.bean.cover;

public class GroupChatCommunityHeaderBean {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
