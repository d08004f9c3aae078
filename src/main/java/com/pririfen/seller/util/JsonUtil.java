/*
 * Parses server responses into beans with a shared Gson after cutting out the brace-delimited JSON
 * part, and checks result beans, where code 0 means success.
 */
package com.pririfen.seller.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.util.json.SingleGson;
import com.pririfen.seller.bean.NormalResultBean;
import com.pririfen.seller.interfaces.IContentListObject;
import com.pririfen.seller.interfaces.IContentResulCode;
import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonUtil {

    private static Gson gson;

    public static @NonNull String getJsonStr(@NonNull String str) {
        // Greedy, so the span runs from the first '{' to the last following '}' on that line:
        // "cb({\"code\":0});" yields {"code":0}; with no match the string is kept as is.
        Pattern pattern = Pattern.compile("([{].+[}]+)");
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            str = matcher.group(1);
            BLog.log("jsonStr:" + str);
        }
        return str;
    }

    public static @Nullable
    <T> T fromJson(@Nullable String responseStr, @NonNull Class<T> tClass) {
        // Null input or any Gson failure gives null; the exception is swallowed.
        T t = null;
        if (responseStr != null) {
            responseStr = getJsonStr(responseStr);
            if (gson == null) {
                gson = SingleGson.getGson();
            }
            try {
                t = gson.fromJson(responseStr, tClass);
            } catch (Exception e) {
            }
        }
        return t;
    }

    public static boolean isCorrectBean(@Nullable IContentResulCode bean) {
        return bean != null && bean.getCode() == 0;
    }

    public static boolean isCorrectBean(@Nullable IContentListObject listBean, @Nullable IContentResulCode bean) {
        boolean hasError = true;
        // A null bean counts as an error, so success needs bean code 0 and a non-null, non-empty
        // data list.
        if (bean != null)
            hasError = !(bean.getCode() == 0);
        return !(!(listBean != null && !hasError && listBean.getData() != null && listBean.getData().getList() != null && listBean.getData().getList().size() != 0));
    }

    public static boolean isCorrectBean(@Nullable NormalResultBean result, @Nullable String tag, @Nullable String msg) {
        if (result != null) {
            // On failure the server message in data is toasted first, then the caller's msg if not
            // blank; a null result toasts tag instead, and every non-zero path returns false.
            if (result.code == 0)
                return true;
            if (result.data != null)
                CommonUtil.toastWrong(result.data.msg);
            else if (msg != null && msg.trim().length() > 0)
                CommonUtil.toastWrong(msg);
        } else if (tag != null && tag.trim().length() > 0) {
            CommonUtil.toastError(tag + "");
        }
        return false;
    }
}
