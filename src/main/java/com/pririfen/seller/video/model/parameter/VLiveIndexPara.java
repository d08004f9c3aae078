/*
 * Parameter holder for an index query with two boolean flags and three int values; VLiveIndexSend
 * carries the same names as strings.
 */
package com.pririfen.seller.video.model.parameter;

public class VLiveIndexPara {
    private boolean banner;
    private boolean getTopicList;
    private int offset;
    private int limit;
    /**
     * type has a getter but no setter and no constructor assigns it, so it is 0 on every instance.
     */
    private int type;

    public boolean getBanner() {
        return banner;
    }

    public boolean getGetTopicList() {
        return getTopicList;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public int getType() {
        return type;
    }

    public void setBanner(boolean banner) {
        this.banner = banner;
    }

    public void setGetTopicList(boolean getTopicList) {
        this.getTopicList = getTopicList;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
