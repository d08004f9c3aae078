/*
 * Holds only the FeedItemCommand for a bookstore "more" entry, with no logic beyond a getter and
 * setter.
 */
package com.pririfen.seller.template.bean;

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;

/**
 * 书店--更多模板
 */
public class BookStoreMore {

    private FeedItemCommand command;

    public FeedItemCommand getCommand() {
        return command;
    }

    public void setCommand(FeedItemCommand command) {
        this.command = command;
    }
}
