package com.pririfen.seller.httpV3.model;

import com.pririfen.seller.util.UserSession;

import java.util.Map;

/**
 * Base of every API request. Each public getter becomes a request parameter (see
 * IntrospectionUtils and ParamsEncoder), except urlSuffix and context; subclasses add their own.
 * The session key and shop URL are those of the current user when the request is made; the
 * managers fill the other common fields and the sign just before sending.
 */
public class ApiRequest {

    private String urlSuffix;
    private Object context;
    private Map<String, String> headers;
    private String sess_key;
    private String shop_url;
    private String device_token;
    private String format;
    private long ts;
    private String osv;
    private String wh;
    private String sign;
    private String data_version;

    public ApiRequest(String urlSuffix) {
        this.urlSuffix = urlSuffix;
        this.sess_key = UserSession.getInstance().getSessionKey();
        this.shop_url = UserSession.getInstance().getShopUrl();
    }

    public String getUrlSuffix() {
        return urlSuffix;
    }

    public void setUrlSuffix(String urlSuffix) {
        this.urlSuffix = urlSuffix;
    }

    /** Handed back on the response, for the caller's own use. */
    public Object getContext() {
        return context;
    }

    public void setContext(Object context) {
        this.context = context;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getSess_key() {
        return sess_key;
    }

    public void setSess_key(String sess_key) {
        this.sess_key = sess_key;
    }

    public String getShop_url() {
        return shop_url;
    }

    public void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getOsv() {
        return osv;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public String getWh() {
        return wh;
    }

    public void setWh(String wh) {
        this.wh = wh;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /** The version of the data the app holds, for requests that answer only when it changed. */
    public String getData_version() {
        return data_version;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }
}
