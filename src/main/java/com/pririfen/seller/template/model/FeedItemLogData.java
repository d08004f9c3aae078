/*
 * Holds the extra click-log parameters attached to a feed command: the feed item's position, the
 * position of the child data inside it, the template id, the image address and a type byte.
 * FeedItemTitleDataPOJO fills one for a title with data position "0" and type 1.
 */
package com.pririfen.seller.template.model;

public class FeedItemLogData {
    // log标题类型
    public static final byte LOG_TYPE_TITLE = 1;
    // log body下级数据类型
    public static final byte LOG_TYPE_BODY_CHILD = 3;

    private String mItemPosition;//body posistion;
    private String mDataPosition;//childData position
    private String tplId;//在首页定义模版的标识id
    private String imageUrl;//图片地址
    /**
     * Expected to be LOG_TYPE_TITLE or LOG_TYPE_BODY_CHILD; the setter does not check the value.
     */
    private byte mType;//标题、body下级数据

    public String getItemPosition() {
        return mItemPosition;
    }

    public void setItemPosition(String mItemPosition) {
        this.mItemPosition = mItemPosition;
    }

    public String getDataPosition() {
        return mDataPosition;
    }

    public void setDataPosition(String mDataPosition) {
        this.mDataPosition = mDataPosition;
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

    public byte getType() {
        return mType;
    }

    public void setType(byte type) {
        this.mType = type;
    }

}
