package com.pririfen.seller.httpV3.model.advert;

/**
 * Data for a group invitation: avatar, user name, two descriptions, a group QR code value, a URL
 * and a needPop value. All of these are read-only strings.
 */
public class WXGroupInviteData {
    private String avatar;
    private String userName;
    private String groupDesc;
    private String indexDesc;
    private String groupQrcode;
    private String url;
    /**
     * A string rather than a boolean, so callers have to test its text, and it may be null.
     */
    private String needPop;

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public String getIndexDesc() {
        return indexDesc;
    }

    public String getGroupQrcode() {
        return groupQrcode;
    }

    public String getUrl() {
        return url;
    }

    public String getNeedPop() {
        return needPop;
    }
}
