/*
 * One message entry: sender nickname and avatar, text, time, an image url and a FeedItemCommand,
 * all read-only through getters.
 */
package com.pririfen.seller.bookstore.bean;

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;

public class MessageBean {
    private String nickname;
    private String content;
    private String time;
    private String avatar;
    private String imageUrl;
    /**
     * No setters exist, so each field, this command included, is null until filled from outside
     * the accessors.
     */
    private FeedItemCommand command;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTime() {
        return time;
    }

    public FeedItemCommand getCommand() {
        return command;
    }

}
