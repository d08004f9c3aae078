/*
 * Holds one delivery address: the consignee, mobile, province, city and district names, street
 * address, idcard and zipcode as strings, plus an int addressId and the shipping fee and threshold
 * as text. Every field has a plain getter and setter with no checks, so null or empty values pass
 * straight through.
 */
package com.pririfen.seller.bean;

import java.io.Serializable;

/**
 * Serialization needs no extra classes, because each field is a String or an int. Default Java
 * serialization keys on field names, so renaming a field breaks reading old data.
 */
public class ListEntity implements Serializable {
    private String consignee;
    /**
     * This is an int, so a missing value reads as 0 rather than null.
     */
    private int addressId;
    private String mobile;
    private String provinceName;
    private String cityName;
    private String districtName;
    private String address;
    /**
     * The value is stored as given, with no format check.
     */
    private String idcard;
    private String zipcode;
    /**
     * The fee and threshold are kept as text, so anything that compares them has to parse them
     * first.
     */
    private String shippingFee;
    private String shippingThreshold;

    public String getConsignee() {
        return consignee;
    }

    public int getAddressId() {
        return addressId;
    }

    public String getMobile() {
        return mobile;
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

    public String getIdcard() {
        return idcard;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getShippingFee() {
        return shippingFee;
    }

    public String getShippingThreshold() {
        return shippingThreshold;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setShippingFee(String shippingFee) {
        this.shippingFee = shippingFee;
    }

    public void setShippingThreshold(String shippingThreshold) {
        this.shippingThreshold = shippingThreshold;
    }
}
