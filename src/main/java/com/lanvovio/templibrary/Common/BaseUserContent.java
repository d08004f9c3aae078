package com.lanvovio.templibrary.Common;

/**
 * The signed-in user's session held in memory (session key, shop URL, user id, head image, publish flag, visitor
 * status, shop name); the process-wide holder registers itself here. A visitor status of -1 means not known yet.
 */
public class BaseUserContent {
    private static BaseUserContent userContent;

    private String sessKey;
    private String shopUrl;
    private String userId;
    private String headImage;
    private boolean publish;
    private int visitor_status = -1;
    private String shopName;

    public static void setUserContent(BaseUserContent content) {
        userContent = content;
    }

    public String getSessKey() {
        return sessKey;
    }

    public void setSessKey(String sessKey) {
        this.sessKey = sessKey;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public boolean isPublish() {
        return publish;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public int getVisitor_status() {
        return visitor_status;
    }

    /** Tells onVisitorStatusChanged when the status really changes. */
    public void setVisitor_status(int visitorStatus) {
        int old = this.visitor_status;
        this.visitor_status = visitorStatus;
        if (old != visitorStatus) {
            onVisitorStatusChanged(old, visitorStatus);
        }
    }

    protected void onVisitorStatusChanged(int oldStatus, int nowStatus) {
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
