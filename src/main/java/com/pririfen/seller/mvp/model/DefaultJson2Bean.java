/*
 * Default IJson2Bean that logs each raw JSON body and parses it with a Gson instance created once
 * per object.
 */
package com.pririfen.seller.mvp.model;

import android.support.annotation.NonNull;

import com.pririfen.seller.util.BLog;
import com.google.gson.Gson;

/**
 * 默认解析网络json数据工具类（依赖于gson）
 */
public class DefaultJson2Bean<T> implements IJson2Bean<T> {
    @Override
    public T fromJson(String json, @NonNull Class<T> clz) {
        BLog.log("IJson2Bean", json + "");
        return gson.fromJson(json, clz);
    }

    private Gson gson = new Gson();
}
