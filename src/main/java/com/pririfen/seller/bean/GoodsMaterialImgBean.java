/*
 * Serializable pair of goods material image strings, the original and the spliced image, each with
 * a getter and setter.
 */
package com.pririfen.seller.bean;

import java.io.Serializable;

/**
 * 商品素材图实体bean
 */
public class GoodsMaterialImgBean implements Serializable {
    //原图
    private String imgOriginal;
    //商品拼接图
    private String imgSplice;

    public String getImgOriginal() {
        return imgOriginal;
    }

    public String getImgSplice() {
        return imgSplice;
    }

    public void setImgOriginal(String imgOriginal) {
        this.imgOriginal = imgOriginal;
    }

    public void setImgSplice(String imgSplice) {
        this.imgSplice = imgSplice;
    }
}
