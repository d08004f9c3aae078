/*
 * Holds a version number for city data and the URL to download that data from.
 */
package com.pririfen.seller.httpV3.model.address;

public class CityVersionData {
    private int version;
    private String downloadUrl;

    public int getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
