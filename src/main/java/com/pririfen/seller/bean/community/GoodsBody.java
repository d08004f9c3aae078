/*
 * Goods item shown in a news entry: image, names, market and shop prices as floats, price text and
 * QR code.
 */
package com.pririfen.seller.bean.community;

/**
 * 新鲜事商品
 */
public class GoodsBody {
    public String goodsImage;
    public String goodsId;
    public String goodsName;
    public float marketPrice;
    public float shopPrice;
    public String priceDesc;
    public String shortName;
    public String qrCode;
}
