/*
 * One key/value entry with an int check field. Only check has a setter, so it can change in place
 * while key and value stay as received.
 */
package com.pririfen.seller.httpV3.model.vlive.goods;

public class GoodsTypeSubDetailData implements java.io.Serializable {
    private int check;
    private String value;
    private String key;

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}
