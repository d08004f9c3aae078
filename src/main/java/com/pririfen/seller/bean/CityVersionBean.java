/*
 * Holds a response with a code, a shop link, a visitor status and a session key at the top level,
 * and a version number with its download link in data. Unlike the other beans here, it does not
 * extend Bean.
 */
package com.pririfen.seller.bean;

public class CityVersionBean {

    private int code;
    private String shop_url;
    private int visitor_status;
    private String sess_key;

    /**
     * Stays null until setData is called, so a caller reading getData().getVersion() has to check
     * it first.
     */
    private DataEntity data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }

    public void setVisitor_status(int visitor_status) {
        this.visitor_status = visitor_status;
    }

    public void setSess_key(String sess_key) {
        this.sess_key = sess_key;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getShop_url() {
        return shop_url;
    }

    public int getVisitor_status() {
        return visitor_status;
    }

    public String getSess_key() {
        return sess_key;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * version stays 0 and downloadUrl stays null until they are set.
         */
        private int version;
        private String downloadUrl;

        public void setVersion(int version) {
            this.version = version;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public int getVersion() {
            return version;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
