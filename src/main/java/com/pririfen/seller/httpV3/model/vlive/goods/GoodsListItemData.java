/*
 * Read-only view of a goods item: ids and names, prices and stock as strings, slide image URLs, a
 * goodsDetailList, a goodsTypeList of GoodsTypeListData groups, and an add-to-cart URL. No field
 * has a setter, so the class itself never assigns any of them.
 */
package com.pririfen.seller.httpV3.model.vlive.goods;

import java.util.List;

public class GoodsListItemData implements java.io.Serializable {
    private List<GoodsDetailListData> goodsDetailList;
    private String goodsNumber;
    /**
     * A String, not a boolean, so calling a method on it throws NullPointerException when it was
     * never filled.
     */
    private String isOpenGoods;
    private String goodsId;
    private List<String> slideImgs;
    private String goodsImg;
    private String goodsName;
    private String shopPrice;
    private String sellerIncome;
    private List<GoodsTypeListData> goodsTypeList;
    private String addCartUrl;

    public List<GoodsDetailListData> getGoodsDetailList() {
        return goodsDetailList;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public String getIsOpenGoods() {
        return isOpenGoods;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public List<String> getSlideImgs() {
        return slideImgs;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public String getSellerIncome() {
        return sellerIncome;
    }

    public List<GoodsTypeListData> getGoodsTypeList() {
        return goodsTypeList;
    }

    public String getAddCartUrl() {
        return addCartUrl;
    }
}
