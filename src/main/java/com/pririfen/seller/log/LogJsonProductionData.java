/*
 * Common production_data payload for click, search and feed events. It repeats the envelope's
 * action, action_type and object_id at the nested level, and adds optional search fields (keyword,
 * sort, filter) and a Feed record describing a clicked feed item. The constructor sets action "0",
 * action_type "0", object_id "" and keyword "", while sort, filter and feed start null until
 * LogUtil fills them.
 */
package com.pririfen.seller.log;

public class LogJsonProductionData {
    private String action;

    private String action_type;
    private String keyword;
    private String sort;
    /**
     * setFilter stores the array reference it is given. LogUtil only calls it when the array has
     * at least one element.
     */
    private String[] filter;
    private String object_id;
    /**
     * Within LogUtil, only logFeedItem sets feed; every other builder leaves it null.
     */
    private Feed feed;

    public String getAction() {
        return action;
    }

    public String getAction_type() {
        return action_type;
    }

    public Feed getFeed() {
        return feed;
    }

    public String[] getFilter() {
        return filter;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getObject_id() {
        return object_id;
    }

    public String getSort() {
        return sort;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }

    public void setFilter(String[] filter) {
        this.filter = filter;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public LogJsonProductionData() {
        this.action = LogConstant.ACTION_DEFAULT;
        this.action_type = LogConstant.ACTION_TYPE_DEFAULT;
        this.object_id = LogConstant.DEFAULT_STRING;
        this.keyword = LogConstant.DEFAULT_STRING;
    }

    /**
     * Every Feed value is a String, positions included. logFeedItem replaces each null with ""
     * before storing it, or with "0" for the two positions.
     */
    public static class Feed {
        /**
         * TYPE_TITLE and TYPE_BODY are the only non-empty values that logFeedItem writes into
         * type.
         */
        public static String TYPE_TITLE = "title";
        public static String TYPE_BODY = "body";


        String tplId;
        String cmdLog;
        String imgUrl;//图片链接
        String type;//类型 title标题 body内容
        String dataPosition;//体现该feed源的数据在处理过程中的数组位置
        String itemPosition;
        String cmdContent;

        public String getCmdContent() {
            return cmdContent;
        }

        public String getCmdLog() {
            return cmdLog;
        }

        public String getDataPosition() {
            return dataPosition;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getItemPosition() {
            return itemPosition;
        }

        public String getTplId() {
            return tplId;
        }

        public String getType() {
            return type;
        }

        public void setCmdContent(String cmdContent) {
            this.cmdContent = cmdContent;
        }

        public void setCmdLog(String cmdLog) {
            this.cmdLog = cmdLog;
        }

        public void setDataPosition(String dataPosition) {
            this.dataPosition = dataPosition;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setItemPosition(String itemPosition) {
            this.itemPosition = itemPosition;
        }

        public void setTplId(String tplId) {
            this.tplId = tplId;
        }

        public void setType(String type) {
            this.type = type;
        }
    }


}
