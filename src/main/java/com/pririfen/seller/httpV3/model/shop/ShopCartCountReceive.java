/*
 * Response wrapper that types the ApiResponse payload as ShopCartCountData, with an explicit
 * no-argument constructor.
 */
package com.pririfen.seller.httpV3.model.shop;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class ShopCartCountReceive extends ApiResponse<ShopCartCountData> {
    public ShopCartCountReceive() {
        super();
    }
}
