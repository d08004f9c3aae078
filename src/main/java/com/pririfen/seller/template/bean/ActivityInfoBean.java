/*
 * Read-only holder of a name and its tap command. With no setters, both fields keep whatever the
 * object was filled with, or null.
 */
package com.pririfen.seller.template.bean;

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;

/**
 * 打卡列表所属的活动：名称与点击命令
 */
public class ActivityInfoBean {
    private String name;
    private FeedItemCommand command;

    public String getName() {
        return name;
    }

    public FeedItemCommand getCommand() {
        return command;
    }
}
