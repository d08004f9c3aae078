package com.pririfen.seller.web.bean;

import com.pririfen.seller.util.json.GsonUtil;

/**
 * 一次页面加载的地址与错误码、错误信息
 */
public class WebInfoDetail {
    private String url;
    private String code;
    private String message;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The JSON of the url, code and message, as an action's detail.
     */
    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }
}
