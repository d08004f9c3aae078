/*
 * One entry of the address list. To what ListEntity holds it adds a town name and the numeric ids
 * of province, city, district and town. All of these are read-only here.
 */
package com.pririfen.seller.httpV3.model.address;

import com.pririfen.seller.bean.ListEntity;

public class AddressItem extends ListEntity {
    private String townName;
    private int provinceId;
    private int cityId;
    private int districtId;
    private int townId;

    public String getTownName() {
        return townName;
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
}
