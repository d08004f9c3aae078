/*
 * Pairs a list of FeedItemContent feed entries with a list of SearchNoResultKeywords. The setters
 * store the lists by reference without copying them, and both stay null until set.
 */
package com.pririfen.seller.httpV3.model.home;

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;

import java.util.List;

public class SearchNoResult {

    private List<FeedItemContent> feedList;

    private List<SearchNoResultKeywords> keywords;

    public List<FeedItemContent> getFeedList() {
        return feedList;
    }

    public List<SearchNoResultKeywords> getKeywords() {
        return keywords;
    }

    public void setFeedList(List<FeedItemContent> feedList) {
        this.feedList = feedList;
    }

    public void setKeywords(List<SearchNoResultKeywords> keywords) {
        this.keywords = keywords;
    }
}
