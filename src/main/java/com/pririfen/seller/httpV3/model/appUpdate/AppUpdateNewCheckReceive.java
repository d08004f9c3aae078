/*
 * Response envelope whose payload is AppUpdateNewCheckData.
 */
package com.pririfen.seller.httpV3.model.appUpdate;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class AppUpdateNewCheckReceive extends ApiResponse<AppUpdateNewCheckData> {
}
