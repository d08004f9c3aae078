package com.pririfen.seller.httpV3.model.address;

import java.io.Serializable;

public class AddressItem implements Serializable {
    private int addressId;
    private String consignee;
    private String mobile;
    private String townName;
    private String provinceName;
    private String cityName;
    private String districtName;
    private String address;
    private int provinceId;
    private int cityId;
    private int districtId;
    private int townId;
    private String zipcode;
    private String idcard;

    public int getAddressId() {
        return addressId;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTownName() {
        return townName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getAddress() {
        return address;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public int getDistrictId() {
        return districtId;
    }

    public int getTownId() {
        return townId;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getIdcard() {
        return idcard;
    }
}
