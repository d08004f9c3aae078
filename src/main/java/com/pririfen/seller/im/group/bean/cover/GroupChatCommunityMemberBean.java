/*
 * Pairs a command bean with a list of member header beans inside the community data. The getter
 * returns the stored list itself, which is null until it is set.
 */
package com.pririfen.seller.im.group.bean.cover;

import java.io.Serializable;
import java.util.List;

public class GroupChatCommunityMemberBean implements Serializable {
    private GroupChatCommandBean command;
    private List<GroupChatCommunityHeaderBean> list;

    public GroupChatCommandBean getCommand() {
        return command;
    }

    public List<GroupChatCommunityHeaderBean> getList() {
        return list;
    }

    public void setCommand(GroupChatCommandBean command) {
        this.command = command;
    }

    public void setList(List<GroupChatCommunityHeaderBean> list) {
        this.list = list;
    }
}
