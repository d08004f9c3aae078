/*
 * Serializable value carrying a goods id and a count, both fixed at construction, plus a goods
 * name that can be set afterwards but has no getter here.
 */
package com.pririfen.seller.command.params;

import java.io.Serializable;

/**
 * 加入购物车的商品与数量，经广播传给直播间
 */
public class ShopCartParams implements Serializable {
    private String goodsID;
    /**
     * The count stays a String exactly as given; nothing parses or range-checks it.
     */
    private String cout;
    private String goodsName;

    public ShopCartParams(String goodsID, String cout) {
        this.goodsID = goodsID;
        this.cout = cout;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getCout() {
        return cout;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
}
