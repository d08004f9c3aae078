/*
 * Parses JSON into a given class with the shared Gson from TplGsonUtil, returning null for empty
 * input or any parsing exception.
 */
package com.pririfen.seller.util.json;

import android.text.TextUtils;

import com.pririfen.seller.tpl.gson.TplGsonUtil;
import com.google.gson.Gson;

public class GsonUtil {

    public static <T> T fromJson(String json, Class<T> clazz){
        if(TextUtils.isEmpty(json)){
            return null;
        }
        try {
            return  getGson().fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static Gson getGson(){
        return TplGsonUtil.INSTANCE.getGson();
    }


}
