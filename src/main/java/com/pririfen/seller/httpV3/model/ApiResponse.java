/*
 * Generic envelope for a server reply: an integer result code, several server-sent metadata
 * strings, a typed data payload, and two runtime-only fields for the raw JSON text and an
 * arbitrary context object. It implements DVDResult, so code, data and JSON are read and written
 * through that interface. The constants name codes a caller can compare with getCode. Subclasses
 * fix T to a concrete payload type.
 */
package com.pririfen.seller.httpV3.model;

import com.pririfen.common.dvdhttp.bean.DVDResult;

public class ApiResponse<T> implements DVDResult<T> {
    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR_UNKNOWN = -100;
    public static final int RESULT_ERROR_IO = -2200;
    public static final int RESULT_ERROR_JSON_DECODE = -2000;
    public static final int RESULT_ERROR_SSL = -2300;
    public static final int FEED_REPORT_FEED_HAS_DELETED = 11006;
    public static final int FEED_REPORT_HAS_REPORTED = 16001;
    public static final int REQUEST_ERROR_BROKEN_PARAM = -2100;
    public static final int WX_IS_NOT_BOUND = 80002;
    public static final int WX_IS_NOT_SELLER = 80003;
    public static final int WX_HAS_BOUND = 80004;
    public static final int MOBILE_HAS_REGISTER = 80006;
    /**
     * This value has six digits, unlike the five-digit 8000x codes above it, so a comparison must
     * use the exact constant.
     */
    public static final int MOBILE_HAS_BOUND = 800010;
    private int code;
    private String sys_time;
    private String shop_url;
    private String sess_key;
    private int visitor_status;
    private String data_version;
    private T data;
    /**
     * Marked transient, so Java serialization and any serializer that honors the modifier leave it
     * out. The JSON text is supplied through setJson.
     */
    private transient String json;
    private transient Object context;

    @Override
    public final int getCode() {
        return this.code;
    }

    /**
     * Success means only code == RESULT_OK (0). If nothing ever sets code, the int default of 0
     * makes this method report success.
     */
    public final boolean isResultOk() {
        return this.code == 0;
    }

    @Override
    public final void setCode(int code) {
        this.code = code;
    }

    public String getSys_time() {
        return this.sys_time;
    }

    public void setSys_time(String sys_time) {
        this.sys_time = sys_time;
    }

    public final String getShop_url() {
        return this.shop_url;
    }

    public final void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }

    public final String getSess_key() {
        return this.sess_key;
    }

    public final void setSess_key(String sess_key) {
        this.sess_key = sess_key;
    }

    public final int getVisitor_status() {
        return this.visitor_status;
    }

    public final void setVisitor_status(int visitor_status) {
        this.visitor_status = visitor_status;
    }

    public final String getData_version() {
        return this.data_version;
    }

    public final void setData_version(String data_version) {
        this.data_version = data_version;
    }

    @Override
    public final T getData() {
        return this.data;
    }

    @Override
    public final void setData(T data) {
        this.data = data;
    }

    @Override
    public final void setJson(String json) {
        this.json = json;
    }

    @Override
    public final String getJson() {
        return this.json;
    }

    public final Object getContext() {
        return context;
    }

    public final void setContext(Object context) {
        this.context = context;
    }
}
