/*
 * Holds a feed command's content and log strings plus an optional log record, and is converted
 * from the HTTP command model by the static convertFrom.
 */
package com.pririfen.seller.template.model;

import android.support.annotation.Nullable;

import com.pririfen.seller.httpV3.model.home.FeedItemCommandData;

/**
 * 类描述：FeedItem的Command部分POJO(对内http的POJO)
 *
 */

public class FeedItemCommandDataPOJO {
    private String content;
    private String log;

    /**
     * convertFrom leaves this null; FeedItemBodyDataPOJO.convertFrom attaches a record after
     * conversion, so other commands may carry none.
     */
    private FeedItemLogData itemLogData;

    public FeedItemLogData getItemLogData() {
        return itemLogData;
    }

    public void setItemLogData(FeedItemLogData itemLogData) {
        this.itemLogData = itemLogData;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    /**
     * Null input gives null output; content and log are copied as they are.
     */
    @Nullable
    public static FeedItemCommandDataPOJO convertFrom(FeedItemCommandData data) {
        if (data == null) {
            return null;
        }
        FeedItemCommandDataPOJO pojo = new FeedItemCommandDataPOJO();

        pojo.setContent(data.getContent());
        pojo.setLog(data.getLog());

        return pojo;
    }



}
