/*
 * Binds the ApiResponse payload type to MaterialShareCardReceiveData for share-card responses.
 */
package com.pririfen.seller.httpV3.model.material;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class MaterialShareCardReceive extends ApiResponse<MaterialShareCardReceiveData> {
}
