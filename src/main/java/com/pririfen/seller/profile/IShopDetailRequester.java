package com.pririfen.seller.profile;

import com.pririfen.seller.httpV3.model.shop.ShopDetailReceive;

/**
 * Requests the shop detail for one receiver and lets the caller cancel that delivery.
 */
public interface IShopDetailRequester {

    void cancel();

    void requestShopDetail(final IApiReceiver<ShopDetailReceive> shopDetailReceiver);

}
