/*
 * Serializable, read-only holder of a url, a type and a jsMethod name. It has no setters or
 * constructor arguments, so each field stays null unless filled by deserialization or reflection.
 */
package com.pririfen.seller.command.params;

import java.io.Serializable;

public class DVDBrowserOpenParams implements Serializable {
    private String url;
    private String type;
    private String jsMethod;

    public String getJsMethod() {
        return jsMethod;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
