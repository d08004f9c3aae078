package com.pririfen.seller.httpV3.model.menu;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 菜单的响应对象
 *
 */

public class MenuReceive extends ApiResponse<MenuData>{
}
