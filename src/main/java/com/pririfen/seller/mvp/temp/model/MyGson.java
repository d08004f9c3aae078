/*
 * Parses JSON into instances of a fixed bean class with Gson and can reject beans whose result
 * code is in a list of ignored codes. All instances share one Gson through a static weak
 * reference, and a new Gson is created only after the previous one has been collected. Null input
 * and parse errors yield null instead of an exception.
 */
package com.pririfen.seller.mvp.temp.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.interfaces.IContentResulCode;
import com.pririfen.seller.util.BLog;
import com.google.gson.Gson;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class MyGson<T> implements IJson2Bean<T> {
    protected static Reference<Gson> cGson;
    protected Gson gson ;
    protected Class<T> beanClass;
    /**
     * Result codes that make fromJson return null; null means no code is ignored.
     */
    int[] ignoreCodes;

    public MyGson(Class<T> beanClass,int... ignoreCodes) {
        this(beanClass);
        this.ignoreCodes = ignoreCodes;
    }

    public MyGson(Class<T> beanClass) {
        if(cGson != null){
            gson = cGson.get();
        }
        if(gson == null) {
            gson = new Gson();
            cGson = new WeakReference<Gson>(gson);
        }
        this.beanClass = beanClass;
    }

    @Override
    @Nullable
    public T fromJson(String json) {
         T bean = fromJson(gson,json, beanClass);
        if(bean == null){
            return null;
        }
        // Code filtering applies only to beans implementing IContentResulCode. For example, with
        // ignoreCodes {0, 404}, a bean whose getCode() is 404 yields null and one with 200 is
        // returned.
        if(!(bean instanceof IContentResulCode)){
            return bean;
        }else if(ignoreCodes == null){
            return bean;
        }else {
            int code = ((IContentResulCode) bean).getCode();
            for (int ignoredCode : ignoreCodes){
                if (ignoredCode == code){
                    return null;
                }
            }
            return bean;
        }
    }


    @Nullable
    protected static <J> J fromJson(@NonNull Gson gson, @Nullable String json, @NonNull Class<J> beanClass){
        J bean = null;
        if (json != null) {
            BLog.log(json);
            try {
                bean = gson.fromJson(json, beanClass);
            } catch (Exception e) {}
        }
        return bean;
    }


}
