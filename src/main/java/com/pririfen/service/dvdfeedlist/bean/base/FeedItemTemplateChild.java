package com.pririfen.service.dvdfeedlist.bean.base;

/**
 * 模板数据列表中一项的基类
 */
public class FeedItemTemplateChild {
    private String title;
    private String imageUrl;
    private FeedItemCommand command;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public FeedItemCommand getCommand() {
        return command;
    }

    public void setCommand(FeedItemCommand command) {
        this.command = command;
    }
}
