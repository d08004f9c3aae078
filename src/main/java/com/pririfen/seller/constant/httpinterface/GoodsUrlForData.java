package com.pririfen.seller.constant.httpinterface;

/**
 * 商品相关数据url地址
 */
public interface GoodsUrlForData extends BaseUrlForData {
    // 我的购物车列表
    String MY_SHOP_CART_LIST = "https://app.shop.example/api/goods/cartList?format=json";
    //我的收藏
    String MY_COLLECT_LIST = "https://app.shop.example/api/goods/collectList?format=json";
    //我的推荐
    String MY_RECOMMENT_LIST = "https://app.shop.example/api/goods/recommendList?format=json";

}
