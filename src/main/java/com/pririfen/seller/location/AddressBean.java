/*
 * Eight string fields with setters only. With no getters, the values can be read only by something
 * that reads the fields directly, such as a field-based JSON serializer.
 */
package com.pririfen.seller.location;

/**
 * 定位结果，以 JSON 交给 H5：状态码与国家、省、市、区、街道、地址、坐标
 */
public class AddressBean {
    /**
     * The status of the lookup, kept as a string beside the address parts.
     */
    private String code;
    private String country;
    private String state;
    private String city;
    private String district;
    private String address;
    private String street;
    /**
     * The coordinates as one string, in whatever format the caller passes in.
     */
    private String location;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
