/*
 * Two read-only strings, content and log, which serve as the command of the feed title, button,
 * body child and course classes.
 */
package com.pririfen.seller.httpV3.model.home;

public class FeedItemCommandData {
    private String content;
    private String log;

    public String getContent() {
        return content;
    }

    public String getLog() {
        return log;
    }
}
