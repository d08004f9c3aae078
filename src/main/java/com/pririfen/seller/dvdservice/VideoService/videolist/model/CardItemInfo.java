/*
 * Holds a card's title, image URL, view and like counts and share URL, fixed at construction, plus
 * a CardDetailBean.DataBean attached afterwards through setData. Only the five-argument
 * constructor is reachable from outside.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist.model;

import com.pririfen.seller.dvdservice.VideoService.videolist.bean.CardDetailBean;

public class CardItemInfo {


    private String title;
    private String imageUrl;
    private int likeCount;
    private int viewCount;
    private String shareUrl;

    public CardDetailBean.DataBean getData() {
        return data;
    }

    private CardDetailBean.DataBean data;


    private CardItemInfo() {

    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Takes viewCount before likeCount, the reverse of the field order, so swapped arguments
     * silently mix up the two counts.
     */
    public CardItemInfo(String title, String imageUrl, int viewCount, int likeCount, String shareUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.viewCount = viewCount;
        this.likeCount = likeCount;
        this.shareUrl = shareUrl;
    }

    public void setData(CardDetailBean.DataBean data) {
        this.data = data;
    }
}
