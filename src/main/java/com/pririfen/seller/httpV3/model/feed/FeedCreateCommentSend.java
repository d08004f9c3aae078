/*
 * Request model built on ApiRequest for posting a comment, carrying the text, a comment_id and the
 * target news_id as strings with plain setters and getters.
 */
package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class FeedCreateCommentSend extends ApiRequest {
    public FeedCreateCommentSend(String urlSuffix) {
        super(urlSuffix);
    }

    private String content;
    /**
     * comment_id may be left null; nothing here requires it or checks it against news_id.
     */
    private String comment_id;
    private String news_id;

    public void setContent(String content) {
        this.content = content;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getContent() {
        return content;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getNews_id() {
        return news_id;
    }
}
