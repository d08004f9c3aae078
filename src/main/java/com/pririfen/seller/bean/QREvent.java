/*
 * Event carrying a scan type and its content string. The content field is named Content, so its
 * setter assigns it without this.
 */
package com.pririfen.seller.bean;

public class QREvent {
    private String scanType;
    private String Content;

    public String getContent() {
        return Content;
    }

    public String getScanType() {
        return scanType;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }
}
