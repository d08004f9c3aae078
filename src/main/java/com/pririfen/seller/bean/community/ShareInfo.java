/*
 * Share payload of three strings: the sharing user, an image and a URL.
 */
package com.pririfen.seller.bean.community;

public class ShareInfo {

    public String shareUser;
    public String shareImage;
    public String shareUrl;
}
