/*
 * Holds a list of ImageBrowserData items; the list stays null until it is set.
 */
package com.pririfen.seller.bean;

import java.util.List;

public class ImageBrowserBean {
    private List<ImageBrowserData> data;

    public List<ImageBrowserData> getData() {
        return data;
    }

    public void setData(List<ImageBrowserData> data) {
        this.data = data;
    }
}
