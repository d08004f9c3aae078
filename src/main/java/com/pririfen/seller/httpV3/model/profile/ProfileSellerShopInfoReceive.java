package com.pririfen.seller.httpV3.model.profile;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 我的界面的服务器返回类
 */

public class ProfileSellerShopInfoReceive extends ApiResponse<ProfileSellerShopInfoData> {


}
