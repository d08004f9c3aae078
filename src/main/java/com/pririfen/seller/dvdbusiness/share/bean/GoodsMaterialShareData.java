/*
 * Serializable bean of goods share data: titles, descriptions, image and page links, an action
 * type, text flags and a list of GoodsMaterialBean, each with a getter and setter. Being
 * Serializable lets an instance go into an Android Intent or Bundle. Java serialization then also
 * needs every GoodsMaterialBean element in the list to be serializable, or writing fails with
 * NotSerializableException.
 */
package com.pririfen.seller.dvdbusiness.share.bean;

import com.pririfen.seller.bean.GoodsMaterialBean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * a field changes it, and instances serialized before the change can no longer be read.
 */
public class GoodsMaterialShareData implements Serializable {
    private String title;
    private String desc;
    private String imgUrl;
    private String shareTitle;
    private String shareDesc;
    private String url;
    private String goodsImageUrl;
    private String production;
    /**
     * actionType and moreShareMaterial are strings, so any flag values they hold are compared as
     * text.
     */
    private String actionType;
    private String moreShareMaterial;
    private String shareTypeDesc;
    /**
     * The list is kept by reference: setMaterials stores the caller's list and getMaterials
     * returns that same list, so a change on either side shows on both.
     */
    private List<GoodsMaterialBean> materials;

    public String getActionType() {
        return actionType;
    }

    public String getDesc() {
        return desc;
    }

    public String getGoodsImageUrl() {
        return goodsImageUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<GoodsMaterialBean> getMaterials() {
        return materials;
    }

    public String getMoreShareMaterial() {
        return moreShareMaterial;
    }

    public String getProduction() {
        return production;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareTypeDesc() {
        return shareTypeDesc;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGoodsImageUrl(String goodsImageUrl) {
        this.goodsImageUrl = goodsImageUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMoreShareMaterial(String moreShareMaterial) {
        this.moreShareMaterial = moreShareMaterial;
    }

    public void setProduction(String production) {
        this.production = production;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareTypeDesc(String shareTypeDesc) {
        this.shareTypeDesc = shareTypeDesc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMaterials(List<GoodsMaterialBean> materials) {
        this.materials = materials;
    }
}
