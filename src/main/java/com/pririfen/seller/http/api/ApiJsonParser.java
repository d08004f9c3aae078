/*
 * Parses a response body into the given class through the shared Gson helper, returning null for
 * empty input or a null class.
 */
package com.pririfen.seller.http.api;

import android.text.TextUtils;

import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.tpl.gson.TplGsonUtil;

public class ApiJsonParser {

    public static <T> T parseJson(String jsonStr, Class<T> responseClass) throws Exception {
        if (TextUtils.isEmpty(jsonStr) || (null == responseClass)) return null;
        // Debug-only guard: leading newlines are skipped and the first other character must be '['
        // or '{'. For example, "\n{...}" passes, but " {" returns null because spaces are not
        // skipped.
        if (DVDDebugToggle.DEBUGD) {
            boolean json = true;
            for (int i = 0, length = jsonStr.length(); i < length; i++) {
                char c = jsonStr.charAt(i);
                if (c != '\n') {
                    if (c != '[' && c != '{') {
                        json = false;
                    }
                    break;
                }
            }
            if (!json) {
                //只在调试时检查,如果不为json格式,返回null
                return null;
            }
        }
        return TplGsonUtil.INSTANCE.parseJson(jsonStr, responseClass);
    }
}
