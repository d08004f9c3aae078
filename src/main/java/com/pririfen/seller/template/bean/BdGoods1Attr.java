/*
 * Read-only holder of one attribute text string; null when unset.
 */
package com.pririfen.seller.template.bean;

public class BdGoods1Attr {
    private String attrInfo;

    public String getAttrInfo() {
        return attrInfo;
    }
}
