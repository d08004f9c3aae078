/*
 * Response envelope whose payload is AddressData.
 */
package com.pririfen.seller.httpV3.model.address;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class AddressReceive extends ApiResponse<AddressData>{
}
