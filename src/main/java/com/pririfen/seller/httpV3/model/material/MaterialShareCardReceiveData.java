/*
 * Read-only share card data: a link, a title, a description, a main image URL and a list of
 * ImageListBean entries, each wrapping one share image URL; getImageList returns the stored list,
 * which is null if it was never filled.
 */
package com.pririfen.seller.httpV3.model.material;

import java.util.List;

public class MaterialShareCardReceiveData {
    private String link;
    private String title;
    private String desc;
    private String imageUrl;
    private List<MaterialShareCardReceiveData.ImageListBean> imageList;

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<MaterialShareCardReceiveData.ImageListBean> getImageList() {
        return imageList;
    }

    /**
     * Because the class is static nested, entries can be created without an outer
     * MaterialShareCardReceiveData instance.
     */
    public static class ImageListBean {
        private String shareImageUrl;

        public String getShareImageUrl() {
            return shareImageUrl;
        }
    }
}
