/*
 * Binds the ApiResponse payload type to DVDOperationData for log responses.
 */
package com.pririfen.seller.httpV3.model.log;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class DVDLogReceive extends ApiResponse<DVDOperationData> {
}
