/*
 * Response type that adds nothing to ApiResponse; every field and behavior is inherited.
 */
package com.pririfen.seller.dvdbusiness.login.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class WxAccountBean extends ApiResponse{

}
