/*
 * Typed response that binds ApiResponse's data to MaterialReceiveData. It adds no members of its
 * own.
 */
package com.pririfen.seller.material.model;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class MaterialReceive extends ApiResponse<MaterialReceiveData> {
}
