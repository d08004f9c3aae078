/*
 * Data holder for a bookable goods item: id, image, list-page URL, start time, title and detail
 * URL, all as strings with plain getters and setters. Values are stored and returned unchanged
 * with no validation, so any field not set reads as null.
 */
package com.pririfen.seller.bean;

import com.pririfen.common.dvdhttp.bean.KeepBean;

@KeepBean
public class GoodsBookBean {


    /**
     * 商品id
     */
    private String		goodsId;
    /**
     * 商品图片
     */
    private String		goodsImage;
    /**
     * 商品所在商品列表地址
     */
    private String		goodsListUrl;
    /**
     * 商品开始时间
     */
    private String		goodsStartTime;
    /**
     * 商品标题
     */
    private String		goodsTitle;
    /**
     * 商品详情地址
     */
    private String		goodsUrl;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public String getGoodsListUrl() {
        return goodsListUrl;
    }

    /**
     * Returned exactly as stored; no time parsing or format check is done here.
     */
    public String getGoodsStartTime() {
        return goodsStartTime;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public void setGoodsListUrl(String goodsListUrl) {
        this.goodsListUrl = goodsListUrl;
    }

    public void setGoodsStartTime(String goodsStartTime) {
        this.goodsStartTime = goodsStartTime;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }
}
