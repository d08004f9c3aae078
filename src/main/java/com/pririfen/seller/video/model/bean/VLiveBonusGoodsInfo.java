/*
 * Mutable record for one goods entry, made of an int id, a check flag and two double prices, each
 * with its own getter and setter.
 */
package com.pririfen.seller.video.model.bean;

public class VLiveBonusGoodsInfo {
    /**
     * The fields are protected, so subclasses can read and write them directly without going
     * through the accessors.
     */
    protected int goodsId;
    protected boolean isCheck;
    protected double marketPrice;
    protected double shopPrice;

    /**
     * This getter is paired with setIsCheck below; both use the same field, which starts as false.
     */
    public boolean isCheck() {
        return this.isCheck;
    }

    public int getGoodsId() {
        return this.goodsId;
    }

    public double getMarketPrice() {
        return this.marketPrice;
    }

    public double getShopPrice() {
        return this.shopPrice;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setShopPrice(double shopPrice) {
        this.shopPrice = shopPrice;
    }
}
