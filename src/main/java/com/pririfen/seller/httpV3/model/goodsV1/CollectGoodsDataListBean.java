/*
 * Plain data holder for one entry in a collected-goods list, with a getter and setter for every
 * field and no logic between them. Goods id, tag and sale status are ints and both prices are
 * doubles, so unset numbers read as 0 and unset text as null. Compared with GoodsBody, it adds tag
 * and sale status pairs but has no QR code.
 */
package com.pririfen.seller.httpV3.model.goodsV1;

/**
 * Each coded value has a matching text field: tag goes with tagText and saleStatus goes with
 * salesStatusText.
 */
public class CollectGoodsDataListBean {
    /*商品id*/
    private int goodsId;
    /*商品名字*/
    private String goodsName;
    /*商品短名字*/
    private String shortName;
    /*商品图片url*/
    private String goodsImage;
    /*商品售卖价格*/
    private double shopPrice;
    /*商品市场价格*/
    private double marketPrice;

    /*商品价格描述*/
    private String priceDesc;
    /*商品标签*/
    private int tag;
    /*商品标签文本描述*/
    private String tagText;
    /*销售状态代号*/
    private int saleStatus;
    /*销售状态文本描述*/
    private String salesStatusText;

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    /**
     * The text field is spelled salesStatusText while the code field is saleStatus, so the two
     * accessor names differ by one letter.
     */
    public String getSalesStatusText() {
        return salesStatusText;
    }

    /**
     * The selling price returned here is a double, unlike the float shopPrice in GoodsBody.
     */
    public double getShopPrice() {
        return shopPrice;
    }

    public String getShortName() {
        return shortName;
    }

    public int getTag() {
        return tag;
    }

    public String getTagText() {
        return tagText;
    }

    /**
     * The id is set as an int, so a String id like the one in GoodsBody must be converted before
     * it is passed in.
     */
    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    /**
     * Setting the text does not change saleStatus; each of the two fields is set on its own.
     */
    public void setSalesStatusText(String salesStatusText) {
        this.salesStatusText = salesStatusText;
    }

    public void setShopPrice(double shopPrice) {
        this.shopPrice = shopPrice;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }
}
