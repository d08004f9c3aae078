/*
 * Serializable image reference for a news entry, with URL and display order; the setters only
 * assign fields that are also public.
 */
package com.pririfen.seller.bean.community;

import java.io.Serializable;

public class ImageInfo implements Serializable{
    public String newsId;
    public String imageUrl;
    public int displayOrder;

    public void setNewsId(String newsId) { this.newsId = newsId; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setDisplayOrder(int displayOrder) { this.displayOrder = displayOrder; }
}
