/*
 * Response envelope whose payload is AddressDefaultSetData.
 */
package com.pririfen.seller.httpV3.model.address;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class AddressDefaultSetReceive extends ApiResponse<AddressDefaultSetData>{
}
