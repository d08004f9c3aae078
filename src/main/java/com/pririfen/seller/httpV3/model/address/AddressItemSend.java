/*
 * Request carrying one address: consignee, mobile, street address, zip code, ID card number, a
 * default flag, an address id and the id and name of each region level from country down to town.
 * All of it sits on top of the common ApiRequest parameters. Each public getter becomes a request
 * parameter, so renaming or adding a getter changes what is sent.
 */
package com.pririfen.seller.httpV3.model.address;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class AddressItemSend extends ApiRequest {
    /**
     * The parent constructor reads the session key and shop URL from UserSession now, not when the
     * request is sent. Build this object after the user's session is in place.
     */
    public AddressItemSend(String urlSuffix) {
        super(urlSuffix);
    }

    private String countryName;
    private int countryId;
    private String address;
    private String mobile;
    private String consignee;
    private String zipcode;
    private String idcard;
    /**
     * Kept as an int rather than a boolean, so its getter yields a number. Like every int field
     * here, it is 0 until set.
     */
    private int is_default;
    /**
     * 0 until setAddressId is called, and that 0 is what getAddressId returns.
     */
    private int addressId;
    /**
     * Each region has its id and name set separately, and nothing here checks that the two match.
     * Callers set both so the server gets a consistent pair.
     */
    private int provinceId;
    private String provinceName;
    private int cityId;
    private String cityName;
    private int districtId;
    private String districtName;
    /**
     * Town is the lowest region level carried here. It is held the same way as the levels above
     * it, with its own id and name setters.
     */
    private int townId;
    private String townName;

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setTownId(int townId) {
        this.townId = townId;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public String getCountryName() {
        return countryName;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getIdcard() {
        return idcard;
    }

    public int getIs_default() {
        return is_default;
    }

    public int getAddressId() {
        return addressId;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public int getTownId() {
        return townId;
    }

    public String getTownName() {
        return townName;
    }
}
