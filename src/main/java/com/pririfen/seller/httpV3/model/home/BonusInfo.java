/*
 * Holds one bonus entry as plain String fields, each with a getter and setter, so a mapper or
 * caller can fill it and read it back. No field is checked or converted.
 */
package com.pririfen.seller.httpV3.model.home;

public class BonusInfo {
    private String id;

    private String name;

    /**
     * Kept as a String, like type_money, so any arithmetic on these amounts needs the caller to
     * parse them and handle null or non-numeric text.
     */
    private String min_goods_amount;

    private String type_money;

    /**
     * The start and end dates stay unparsed strings, and nothing here checks their format or that
     * the start comes before the end.
     */
    private String use_startdate;

    private String use_enddate;

    /**
     * A String rather than a boolean, so callers compare its text; it stays null until set.
     */
    private String is_get;

    private String useUri;

    public String getId() {
        return id;
    }

    public String getIs_get() {
        return is_get;
    }

    public String getMin_goods_amount() {
        return min_goods_amount;
    }

    public String getName() {
        return name;
    }

    public String getType_money() {
        return type_money;
    }

    public String getUseUri() {
        return useUri;
    }

    public String getUse_enddate() {
        return use_enddate;
    }

    public String getUse_startdate() {
        return use_startdate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_get(String is_get) {
        this.is_get = is_get;
    }

    public void setMin_goods_amount(String min_goods_amount) {
        this.min_goods_amount = min_goods_amount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType_money(String type_money) {
        this.type_money = type_money;
    }

    public void setUseUri(String useUri) {
        this.useUri = useUri;
    }

    public void setUse_enddate(String use_enddate) {
        this.use_enddate = use_enddate;
    }

    public void setUse_startdate(String use_startdate) {
        this.use_startdate = use_startdate;
    }
}
