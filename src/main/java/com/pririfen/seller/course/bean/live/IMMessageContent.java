/*
 * Read-only message entry of time, type, url, content and duration, all Strings; time and duration
 * are not parsed here, and any field may be null.
 */
package com.pririfen.seller.course.bean.live;

public class IMMessageContent {
    private String time;
    private String type;
    private String url;
    private String content;
    private String duration;

    public String getContent() {
        return content;
    }

    public String getDuration() {
        return duration;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
