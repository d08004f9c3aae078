/*
 * Request carrying one address id. The URL suffix is passed straight to the ApiRequest
 * constructor.
 */
package com.pririfen.seller.httpV3.model.address;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class AddressDefaultSetSend extends ApiRequest{
	/**
	 * This field stays 0 until setAddressId is called.
	 */
	private int addressId;

	public AddressDefaultSetSend(String urlSuffix) {
		super(urlSuffix);
	}

	public int getAddressId() {
		return addressId;
	}

	public void setAddressId(int addressId) {
		this.addressId = addressId;
	}
}
