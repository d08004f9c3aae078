/*
 * Wraps one GroupChatCommandBean, which is read through getCommand; no setter exists.
 */
package com.pririfen.seller.im.group.bean.cover;

public class GroupChatMomGrowUpBean {
    private GroupChatCommandBean command;

    public GroupChatCommandBean getCommand() {
        return command;
    }
}
