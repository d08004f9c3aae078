/*
 * Plain holder for the logging fields of one feed entry: its kind as a byte, template id, item and
 * data positions and image URL, each set and read through plain getters and setters with no
 * checks.
 */
package com.pririfen.service.dvdfeedlist.bean.base;

/**
 * 日志相关的数据
 */
public class FeedItemLogData {

    /**
     * 标题
     */
    public static final byte LOG_TYPE_TITLE = 1;
    /**
     * 内容项
     */
    public static final byte LOG_TYPE_BODY_CHILD = 3;
    /**
     * Meant to hold one of the LOG_TYPE_ constants, 1 for a title or 3 for a body child, but the
     * setter accepts any byte and a new object starts at 0, which matches neither.
     */
    private byte mType;
    private String tplId;
    private String mItemPosition;
    private String mDataPosition;
    private String imageUrl;
    public String getDataPosition() {
        return mDataPosition;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getItemPosition() {
        return mItemPosition;
    }

    public String getTplId() {
        return tplId;
    }

    public byte getType() {
        return mType;
    }

    public void setDataPosition(String mDataPosition) {
        this.mDataPosition = mDataPosition;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setItemPosition(String mItemPosition) {
        this.mItemPosition = mItemPosition;
    }

    public void setTplId(String tplId) {
        this.tplId = tplId;
    }

    public void setType(byte mType) {
        this.mType = mType;
    }
}
