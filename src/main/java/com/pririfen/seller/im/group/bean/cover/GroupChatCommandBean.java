/*
 * Holds one content string, read-only; the class never assigns it.
 */
package com.pririfen.seller.im.group.bean.cover;

public class GroupChatCommandBean {
    private String content;

    public String getContent() {
        return content;
    }
}
