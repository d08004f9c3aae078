/*
 * Read-only holder for a title entry: its text, its icon string and the command to run.
 */
package com.pririfen.seller.template.bean;

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;

public class BookStoreRightTitle {
    private FeedItemCommand command;
    private String title;
    private String icon;

    public FeedItemCommand getCommand() {
        return command;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
