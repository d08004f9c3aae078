/*
 * Carries share page content as a Serializable value. copyFrom fills the link, QR code and poster
 * fields from a ShareData, while the material image and the material list are set separately
 * through their setters. titleUrl and codeImg have no setters, so they change only through
 * copyFrom.
 */
package com.pririfen.seller.dvdbusiness.share.bean;

import com.pririfen.seller.bean.GoodsMaterialBean;
import com.pririfen.seller.share.model.ShareData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享页（ShareNormalActivity）的数据，经 Intent 传递：链接分享的标题、描述、图片与地址，
 * 二维码图，海报图，以及要合成卡片的素材。
 */
public class ShareNormalData implements Serializable {
    private String title;
    private String text;
    private String url;
    private String titleUrl;
    private String imageUrl;
    private String codeImg;
    private String materialImageUrl;
    /**
     * An owned copy when filled by copyFrom; setImageList instead stores the caller's own list.
     */
    private ArrayList<String> imageList;
    /**
     * Java serialization writes these elements too, so each GoodsMaterialBean must itself be
     * serializable when this object is serialized.
     */
    private List<GoodsMaterialBean> materials;

    /**
     * Takes the link share fields, the QR code image and the poster images of a ShareData.
     */
    public void copyFrom(ShareData data) {
        // Overwrites earlier values, including with null; materialImageUrl and materials keep
        // whatever was set before.
        this.title = data.getTitle();
        this.text = data.getText();
        this.url = data.getUrl();
        this.titleUrl = data.getTitleUrl();
        this.imageUrl = data.getImageUrl();
        this.codeImg = data.get2CodeImg();
        // Copies into a new ArrayList so later changes to the ShareData's list do not reach this
        // object; a null list stays null rather than becoming empty.
        this.imageList = data.getImageList() == null ? null : new ArrayList<>(data.getImageList());
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCodeImg() {
        return codeImg;
    }

    public String getMaterialImageUrl() {
        return materialImageUrl;
    }

    public void setMaterialImageUrl(String materialImageUrl) {
        this.materialImageUrl = materialImageUrl;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    /**
     * Keeps the given reference, unlike copyFrom, which copies.
     */
    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public List<GoodsMaterialBean> getMaterials() {
        return materials;
    }

    public void setMaterials(List<GoodsMaterialBean> materials) {
        this.materials = materials;
    }
}
