/*
 * Request carrying the id of one address, with its URL suffix passed to ApiRequest.
 */
package com.pririfen.seller.httpV3.model.address;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class AddressDeleteSend extends ApiRequest{
	private int addressId;

	public AddressDeleteSend(String urlSuffix) {
		super(urlSuffix);
	}

	public int getAddressId() {
		return addressId;
	}

	public void setAddressId(int addressId) {
		this.addressId = addressId;
	}
}
