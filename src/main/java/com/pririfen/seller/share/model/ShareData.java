/*
 * Read-only view of everything a share may carry: title, text, links, image and video sources, a
 * location, a file path, an image list and a link description.
 */
package com.pririfen.seller.share.model;

import java.util.List;

public interface ShareData {

    String getTitle();

    String getText();

    String getUrl();

    String getVideoUrl();

    String getImageUrl();

    String getImagePath();

    float getLongitude();

    float getLatitude();

    String getFilePath();

    String getSite();

    String getComment();

    String getTitleUrl();

    String get2CodeImg();

    List<String> getImageList();

    String getLinkDesc();

}
