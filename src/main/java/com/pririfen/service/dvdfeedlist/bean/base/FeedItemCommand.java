/*
 * A plain holder for the command string, its log tag and the local log data; it has only getters
 * and setters, with no checks.
 */
package com.pririfen.service.dvdfeedlist.bean.base;

/**
 * 模板或数据项的点击命令：content 是要执行的命令，log 是行为标识，itemLogData 是本地填的日志位置
 */
public class FeedItemCommand {
    private String content;
    private String log;
    private FeedItemLogData itemLogData;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLog() {
        return log;
    }

    /**
     * Null until it is filled; FeedItemTemplateChild.fillLogData fills it only while it is still
     * null.
     */
    public FeedItemLogData getItemLogData() {
        return itemLogData;
    }

    public void setItemLogData(FeedItemLogData itemLogData) {
        this.itemLogData = itemLogData;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
