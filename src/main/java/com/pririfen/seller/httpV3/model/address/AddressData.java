package com.pririfen.seller.httpV3.model.address;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

/**
 * The address list: the shop user's addresses and the id of the default one.
 */
public class AddressData extends ApiResponseMsgData {
    private List<AddressItem> list;
    private int defaultAddressId;

    public List<AddressItem> getList() {
        return list;
    }

    public int getDefaultAddressId() {
        return defaultAddressId;
    }
}
