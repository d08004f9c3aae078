package com.pririfen.seller.httpV3.model.login;

import com.pririfen.seller.httpV3.model.user.UserInfoReceive;

/**
 *
 * 微信登录对接口
 *
 */

public class WXLoginReceive extends UserInfoReceive {


}
