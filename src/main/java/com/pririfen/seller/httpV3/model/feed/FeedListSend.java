/*
 * Request model built on ApiRequest for fetching a feed list. It carries limit, offset, type, q,
 * history and last_id as strings, with named constants for some of their values.
 */
package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class FeedListSend extends ApiRequest {
    /**
     * These are fixed strings whose names match the type and history fields. setType and
     * setHistory accept any string, so nothing here limits the fields to these values.
     */
    public static final String TYPE_COLLECT = "collect";
    public static final String TYPE_MINE = "mine";
    public static final String TYPE_EXCELLENT = "excellent";
    public static final String TYPE_NEW = "new";
    public static final String HISTORY_ALL = "all";
    public static final String HISTORY_MORE = "more";
    public FeedListSend(String urlSuffix) {
        super(urlSuffix);
    }

    /**
     * All six fields start null and are independent; nothing here ties offset to last_id or checks
     * limit.
     */
    private String limit;
    private String offset;
    private String type;
    private String q;
    private String history;
    private String last_id;

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }

    public String getLimit() { return limit; }
    public String getOffset() { return offset; }
    public String getType() { return type; }
    public String getQ() { return q; }
    public String getHistory() { return history; }
    public String getLast_id() { return last_id; }
}
