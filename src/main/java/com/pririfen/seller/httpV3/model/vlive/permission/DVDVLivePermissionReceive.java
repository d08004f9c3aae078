/*
 * Response wrapper typed to DVDVLivePermissionData, made Serializable with its own fixed
 * serialVersionUID.
 */
package com.pririfen.seller.httpV3.model.vlive.permission;

import com.pririfen.seller.httpV3.model.ApiResponse;

import java.io.Serializable;

public class DVDVLivePermissionReceive extends ApiResponse<DVDVLivePermissionData> implements Serializable {
    private static final long serialVersionUID = 8647348032184119229L;
}
