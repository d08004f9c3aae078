/*
 * Holds one goods entry: its id, its number, an attribute-combination key and a price, all kept as
 * strings without parsing. It implements Serializable but declares no serialVersionUID, so the JVM
 * computes one from the class shape, and changing the fields changes that id.
 */
package com.pririfen.seller.httpV3.model.vlive.goods;

import java.io.Serializable;

public class GoodsDetailListData implements Serializable {
    /**
     * key 属性组合
     * goodsId 商品ID
     * goodsNumber 商品编码
     * shopPrice 价格
     */
    private String goodsId, goodsNumber, key, shopPrice;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public String getKey() {
        return key;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsNumber(String goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }
}
