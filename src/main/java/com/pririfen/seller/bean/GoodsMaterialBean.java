/*
 * Holds one piece of goods material: a type, a list of image beans, text and video links. Only the
 * type and the image list have setters. The text and video fields are filled by whatever fills the
 * object's fields directly.
 */
package com.pririfen.seller.bean;

import java.util.List;

/**
 * Java serialization also writes imageList's elements, so GoodsMaterialImgBean has to be
 * serializable too, or writing fails with NotSerializableException.
 */
public class GoodsMaterialBean implements java.io.Serializable {
    private String materialType;
    private List<GoodsMaterialImgBean> imageList;
    private String copywriting;
    private String videoImg;
    private String videoUrl;
    private String videoShareUrl;

    public String getMaterialType() {
        return materialType;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public List<GoodsMaterialImgBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<GoodsMaterialImgBean> imageList) {
        this.imageList = imageList;
    }

    public String getCopywriting() {
        return copywriting;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoShareUrl() {
        return videoShareUrl;
    }
}
