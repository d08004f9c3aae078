package com.pririfen.seller.bookstore.record;

/**
 * Plain value holder. Setters store any value unchecked, and type defaults to 0. The id is the
 * record id, the count its number, the action id its act id and the event type its type.
 */
public class BookStoreRecordEvent {
    /**
     * Does nothing with its argument.
     */
    public void reset(String s) {
    }
    private int type;
    private String num;
    private String actId;
    private String recordId;
    private String commentId;

    public String getActId() {
        return actId;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getId() {
        return recordId;
    }

    public int getType() {
        return type;
    }

    public String getNum() {
        return num;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setActionId(String actId) {
        this.actId = actId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setId(String recordId) {
        this.recordId = recordId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEventType(int type) {
        this.type = type;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setCount(String num) {
        this.num = num;
    }
}
