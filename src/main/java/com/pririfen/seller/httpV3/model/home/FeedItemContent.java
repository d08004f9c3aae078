/*
 * Groups one home feed item's title and body with its position, top margin and more-command
 * strings; it is a plain holder whose fields stay null until set.
 */
package com.pririfen.seller.httpV3.model.home;

public class FeedItemContent {
    private String position;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * marginTop is a string, so any numeric margin must be parsed by the caller.
     */
    public String getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(String marginTop) {
        this.marginTop = marginTop;
    }

    private String moreCmd;
    private String marginTop;
    private FeedItemTitleData title;
    /**
     * Holds the FeedItemBodyData reference as given.
     */
    private FeedItemBodyData body;

    public FeedItemTitleData getTitle() {
        return title;
    }

    public void setTitle(FeedItemTitleData title) {
        this.title = title;
    }

    public FeedItemBodyData getBody() {
        return body;
    }

    public void setBody(FeedItemBodyData body) {
        this.body = body;
    }

    public String getMoreCmd() {
        return moreCmd;
    }

    public void setMoreCmd(String moreCmd) {
        this.moreCmd = moreCmd;
    }
}
