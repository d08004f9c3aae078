/*
 * Extends Bean with a single ImageUploadData field that is read and written through a plain getter
 * and setter pair.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.bean.Bean;

public class ImageUploadBean extends Bean {

    private ImageUploadData data;

    public ImageUploadData getData() {
        return data;
    }

    public void setData(ImageUploadData data) {
        this.data = data;
    }


}
