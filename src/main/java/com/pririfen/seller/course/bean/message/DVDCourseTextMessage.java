/*
 * Text message of a course live room. It holds encoded content, a raw extra string and two flags,
 * one marking a placeholder entry and one marking highlighting.
 */
package com.pririfen.seller.course.bean.message;

import com.pririfen.seller.video.model.message.DVDZBMessage;

/**
 * 课程直播：文字消息（评论、提问与回答）
 */
public class DVDCourseTextMessage extends DVDZBMessage {

    /** URI 编码后的文字 **/
    private String content;
    /**
     * extra is stored and returned as given, unparsed.
     */
    private String extra;
    /** 弹幕里的占位条目 **/
    private boolean empty;
    /**
     * This class has no setter for highlighted, so it is false on a newly made object.
     */
    private boolean highlighted;

    /**
     * Returns the text still encoded; decoding is left to the caller.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public boolean isHighlighted() {
        return highlighted;
    }
}
