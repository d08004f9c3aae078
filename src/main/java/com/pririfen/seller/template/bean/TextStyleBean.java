/*
 * Read-only text styling values: position, length, color, font size and bold. All are kept as
 * strings, so callers parse them and handle null.
 */
package com.pririfen.seller.template.bean;

public class TextStyleBean {
    private String position;
    private String length;
    private String color;
    private String fontSize;
    private String fontBold;

    public String getColor() {
        return color;
    }

    public String getFontBold() {
        return fontBold;
    }

    public String getFontSize() {
        return fontSize;
    }

    public String getLength() {
        return length;
    }

    public String getPosition() {
        return position;
    }
}
