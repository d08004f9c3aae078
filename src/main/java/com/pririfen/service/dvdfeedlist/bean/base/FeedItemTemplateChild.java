package com.pririfen.service.dvdfeedlist.bean.base;

/**
 * 模板数据列表中一项的基类
 */
public class FeedItemTemplateChild {
    private String title;
    private String imageUrl;
    private FeedItemCommand command;
    private String position;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPosition() {
        return position;
    }

    public FeedItemCommand getCommand() {
        return command;
    }

    public void setCommand(FeedItemCommand command) {
        this.command = command;
    }

    /**
     * Gives the command the log data of a body child: the item's position, this child's image,
     * the template and the child's index in it. Log data already set is kept.
     */
    public void fillLogData(FeedItemContent content, FeedItemTemplate<? extends FeedItemTemplateChild> parent) {
        if (command == null || command.getItemLogData() != null) {
            return;
        }
        FeedItemLogData logData = new FeedItemLogData();
        logData.setItemPosition(content.getPosition());
        logData.setImageUrl(imageUrl);
        logData.setTplId(parent.getTplId());
        logData.setDataPosition(String.valueOf(parent.getDataList().indexOf(this)));
        logData.setType(FeedItemLogData.LOG_TYPE_BODY_CHILD);
        command.setItemLogData(logData);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
