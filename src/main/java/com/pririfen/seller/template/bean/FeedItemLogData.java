/*
 * Plain holder for one feed item log record: a byte type code, item and data positions kept as
 * strings, a template id and an image URL. Every member is a simple getter or setter, so callers
 * fill it field by field.
 */
package com.pririfen.seller.template.bean;

import com.pririfen.common.dvdhttp.bean.KeepBean;

@KeepBean
public class FeedItemLogData {
    /**
     * Type codes for setType: 1 marks a title record and 3 marks a body child record. These are
     * the only two codes defined here, and setType accepts any byte.
     */
    public static final byte LOG_TYPE_TITLE = 1;
    public static final byte LOG_TYPE_BODY_CHILD = 3;
    private byte mType;
    private String mItemPosition;
    private String mDataPosition;
    private String tplId;
    private String imageUrl;

    public byte getType() {
        return mType;
    }

    public void setType(byte type) {
        mType = type;
    }

    public String getItemPosition() {
        return mItemPosition;
    }

    public void setItemPosition(String itemPosition) {
        mItemPosition = itemPosition;
    }

    public String getDataPosition() {
        return mDataPosition;
    }

    public void setDataPosition(String dataPosition) {
        mDataPosition = dataPosition;
    }

    public String getTplId() {
        return tplId;
    }

    public void setTplId(String tplId) {
        this.tplId = tplId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
