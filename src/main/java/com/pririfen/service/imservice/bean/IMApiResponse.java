/*
 * Generic response wrapper holding an integer status code, a typed data payload and the raw JSON
 * text, all exposed through final accessors that subclasses cannot override.
 */
package com.pririfen.service.imservice.bean;

import com.pririfen.common.dvdhttp.bean.DVDResult;

public class IMApiResponse<T> implements DVDResult<T> {
    private int code;
    private T data;
    /**
     * Transient, so Java serialization skips the raw JSON text.
     */
    private transient String json;

    @Override
    public final int getCode() {
        return code;
    }

    @Override
    public final void setCode(int code) {
        this.code = code;
    }

    @Override
    public final T getData() {
        return data;
    }

    @Override
    public final void setData(T data) {
        this.data = data;
    }

    @Override
    public final String getJson() {
        return json;
    }

    @Override
    public final void setJson(String json) {
        this.json = json;
    }
}
