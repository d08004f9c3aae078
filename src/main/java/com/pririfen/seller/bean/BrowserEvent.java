/*
 * Event holding one right-margin offset as a string; nothing here parses it.
 */
package com.pririfen.seller.bean;

public class BrowserEvent {

    /**

     * 内容偏移量
     */

    private String marginRight;

    public String getMarginRight() {

        return marginRight;

    }

    public void setMarginRight(String marginRight) {

        this.marginRight = marginRight;

    }

}
