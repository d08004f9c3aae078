/*
 * Response type that binds ApiResponse's data payload to DVDShareInfo; it adds no members.
 */
package com.pririfen.seller.httpV3.model.community;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class DVDShareDataBean extends ApiResponse<DVDShareInfo> {

}
