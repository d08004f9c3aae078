/*
 * Response wrapper that types the payload as UserInfo; it is Serializable with a fixed
 * serialVersionUID so its serialized form stays stable.
 */
package com.pririfen.seller.httpV3.model.user;

import com.pririfen.seller.httpV3.model.ApiResponse;

import java.io.Serializable;

public class UserInfoReceive extends ApiResponse<UserInfo> implements Serializable {

    private static final long serialVersionUID = 7927770717066548607L;
}
