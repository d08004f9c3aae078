/*
 * Share content: a list of images, single image and video urls, a link, text and a title, all read
 * through getters only.
 */
package com.pririfen.seller.data.share.model;

import java.util.List;

public class ShareMaterial {
    /**
     * A raw List, so the type of its elements is not checked here.
     */
    private List imageList;
    private String imageUrl;
    private String videoUrl;
    private String url;
    private String text;
    private String title;

    public List getImageList() {
        return imageList;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }
}
