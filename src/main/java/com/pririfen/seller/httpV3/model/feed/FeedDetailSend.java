/*
 * Request parameters for loading one post's detail by news id.
 */
package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class FeedDetailSend extends ApiRequest {
    public FeedDetailSend(String call) {
        super(call);
    }
    /**
     * Defaults to the string "0", so the flag has a value even if the caller never sets it; pass a
     * string, not a number.
     */
    private String is_get_praise = String.valueOf(0);

    private String news_id;

    public String getIs_get_praise() { return is_get_praise; }

    public void setIs_get_praise(String is_get_praise) {
        this.is_get_praise = is_get_praise;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }
}
