/*
 * Serializable holder for one goods item: id, names, image, price text, two float prices and a QR
 * code string. Every field is public and also has a getter and setter, so a field can be read or
 * written either way with the same effect.
 */
package com.pririfen.seller.httpV3.model.feed;

import java.io.Serializable;

public class GoodsBody implements Serializable{
    /**
     * goodsId is a String here, while CollectGoodsDataListBean keeps its goods id as an int.
     */
    public String goodsId;
    public String goodsName;
    public String shortName;
    public String goodsImage;
    public String priceDesc;
    public float shopPrice;//主价
    public float marketPrice;//副价
    /**
     * Like the other reference fields, qrCode stays null until set; the float prices start at 0.
     */
    public String qrCode;

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public float getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(float shopPrice) {
        this.shopPrice = shopPrice;
    }

    public float getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(float marketPrice) {
        this.marketPrice = marketPrice;
    }
}
