/*
 * Response wrapper that types the ApiResponse payload as ShopDetailData, with an explicit
 * no-argument constructor.
 */
package com.pririfen.seller.httpV3.model.shop;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class ShopDetailReceive extends ApiResponse<ShopDetailData>{
    public ShopDetailReceive() {
        super();
    }
}
