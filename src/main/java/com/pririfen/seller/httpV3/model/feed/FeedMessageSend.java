/*
 * Request parameters for loading feed messages, carrying separate last ids for comments, praises
 * and messages alongside history and limit values.
 */
package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class FeedMessageSend extends ApiRequest {
    public FeedMessageSend(String call) {
        super(call);
    }

    /**
     * These three ids start null and are independent of each other, so the caller must set each
     * one separately.
     */
    private String last_comment_id;
    private String last_praise_id;
    private String last_message_id;
    /**
     * History defaults to "1" and limit to "20"; both are strings, so a limit of 50 is set as
     * "50".
     */
    private String history = "1";
    private String limit = "20";

    public String getLast_comment_id() {
        return last_comment_id;
    }

    public void setLast_comment_id(String last_comment_id) {
        this.last_comment_id = last_comment_id;
    }

    public String getLast_praise_id() {
        return last_praise_id;
    }

    public void setLast_praise_id(String last_praise_id) {
        this.last_praise_id = last_praise_id;
    }

    public String getLast_message_id() {
        return last_message_id;
    }

    public void setLast_message_id(String last_message_id) {
        this.last_message_id = last_message_id;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }


}
