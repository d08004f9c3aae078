/*
 * Describes a province by code and name, together with the list of its CitysBean entries, and can
 * be serialized. The getters getCode and getName expose the two strings under shorter names than
 * their setters use.
 */
package com.pririfen.seller.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProvinceBean implements Serializable {
    private String povinceCode;
    private String provinceName;
    /**
     * The list is stored by reference exactly as passed, so changes the caller makes after the
     * constructor or setCitysArrayList show through getCitysArrayList.
     */
    private ArrayList<CitysBean> citysArrayList;

    public ProvinceBean(String povinceCode, String provinceName, ArrayList<CitysBean> citysArrayList) {
        this.povinceCode = povinceCode;
        this.provinceName = provinceName;
        this.citysArrayList = citysArrayList;
    }

    public ProvinceBean() {

    }

    public ArrayList<CitysBean> getCitysArrayList() {
        return citysArrayList;
    }

    public void setCitysArrayList(ArrayList<CitysBean> citysArrayList) {
        this.citysArrayList = citysArrayList;
    }

    /**
     * Pairs with setPovinceCode, but the two names differ, so tools that match get/set pairs by
     * name will not treat them as one property.
     */
    public String getCode() {
        return povinceCode;
    }

    public void setPovinceCode(String povinceCode) {
        this.povinceCode = povinceCode;
    }

    public String getName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

}
