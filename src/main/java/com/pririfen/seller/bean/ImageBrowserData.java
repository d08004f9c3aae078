/*
 * A read-only pair of an image string list and a comment; each is null if never filled.
 */
package com.pririfen.seller.bean;

import java.util.List;

public class ImageBrowserData {
    private List<String> imageList;
    private String comment;

    public List<String> getImageList() {
        return imageList;
    }

    public String getComment() {
        return comment;
    }
}
