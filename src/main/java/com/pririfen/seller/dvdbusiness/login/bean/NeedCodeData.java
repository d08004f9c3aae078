/*
 * Read-only pair of a needCode string and a FeedItemCommand; with no setters or constructor, both
 * stay null unless filled by reflection.
 */
package com.pririfen.seller.dvdbusiness.login.bean;

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;

public class NeedCodeData {
    private String needCode;
    private FeedItemCommand command;

    public FeedItemCommand getCommand() {
        return command;
    }

    public String getNeedCode() {
        return needCode;
    }
}
