/*
 * Provides static, regex-based URL helpers that share no state. get returns the first capture
 * group of a pattern. getHead, getBody, getPerArea and getParams build on get to split a URL into
 * its scheme, the text between "://" and "?", its path segments and a decoded query map.
 * generateUrl and installUrl join the user's shop URL from UserContent with a relative path,
 * getFullUrl appends query pairs, and openBrowser launches the stock browser activity.
 */
package com.pririfen.seller.util.WebUtil;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.URLUtil;

import android.util.Pair;
import com.pririfen.common.dvdhttp.ServerSetting;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.util.BLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtil {

    @Nullable
    public static String getHead(@NonNull String url){
        return get(url,"\\b(\\w+)://");
    }

    @Nullable
    public static String getBody(@Nullable String url){

        String regularly = "://(.+)";

        if(url != null && url.contains("?")){
            regularly = "://(.+?)\\?";
        }

        return get(url,regularly);
    }

    @Nullable
    public static HashMap<String,String> getParams(@NonNull String url){
        String content = getParamContent(url);
        // A URL with no "?" yields null content, which makes the map null.
        return getParamsFromParamsContent(content);
    }

    /**
     * The key splits each pair at its first "=", so "a=b=c" gives key "a" and value "b=c".
     * Pairs without "=" are dropped, and a repeated key keeps its last value. Returns null for
     * empty content or when no pair is valid.
     */
    public static HashMap<String,String> getParamsFromParamsContent(@NonNull String content){

        HashMap<String,String> paramMap = null;

        if(!TextUtils.isEmpty(content)) {

            paramMap = new HashMap<>();
            String[] kvs = content.split("&");

            Pattern patternKv = Pattern.compile("(.+?)=(.*)");
            Matcher m_kv;
            String key;
            String value;

            for(String kv : kvs){

                if(!TextUtils.isEmpty(kv)) {
                    m_kv = patternKv.matcher(kv);

                    if (m_kv.find()) {
                        key = m_kv.group(1);
                        value = m_kv.group(2);
                        if (!TextUtils.isEmpty(key)) {

                            if (value == null) {
                                value = "";
                            }
                            try {
                                // An invalid escape such as "%zz" makes decode throw, and the raw
                                // value is kept. Valid input turns "+" into a space.
                                value = URLDecoder.decode(value, "UTF-8");
                            } catch (Exception e) {
                            }
                            BLog.log("UrlUtil", "getParamsFromParamsContent..key:" + key + "|value:" + value);

                            paramMap.put(key, value);

                        }
                    }

                }
            }

            // Callers receive null, never an empty map.
            if(paramMap.size() <= 0){
                paramMap = null;
            }

        }

        return paramMap;

    }

    @Nullable
    private static String getParamContent(@NonNull String url){
        // Takes everything after the first "?" to the end, so a "#fragment" stays inside the last
        // value.
        return get(url,"\\?(.+)\\z");
    }

    /**
     * Returns group 1 of the first match, so regularly must contain a capture group. The result is
     * null for an empty url or when there is no match.
     */
    public static String get(@NonNull String url,@NonNull String regularly){

        String content = null;
        if(!TextUtils.isEmpty(url)) {


            Pattern pattern = Pattern.compile(regularly);

            Matcher m = pattern.matcher(url);

            if (m.find()) {
                content = m.group(1);
            }

        }
        return content;
    }

    @NonNull
    public static String generateUrl(@NonNull Context context, @NonNull String url) {

        UserContent userContent = UserContent.getUserContent(context);
        @Nullable
        String preUrl = userContent.getShopUrl();

        return generateUrl(preUrl,url);
    }

    @NonNull
    public static String generateUrl(@NonNull String preUrl,@NonNull String url){

        // Absolute http or https URLs are returned unchanged.
        boolean isHttpUrl = URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url);

        if(!isHttpUrl) {

            if (TextUtils.isEmpty(preUrl)) {

                // With no shop URL, the relative path is dropped and the default shop address from
                // ServerSetting is returned instead.
                String temp = ServerSetting.url("http://shop.seller.example");
                BLog.error(temp);
                url = temp;

            } else {

                if (!preUrl.endsWith("/")) {

                    preUrl = preUrl + "/";

                }

                if (url.startsWith("/")) {

                    url = url.substring(1);

                }

                url = preUrl + url;
            }

        }

        return url;

    }

    public static String[] getPerArea(String url){

        String body = getBody(url);
        BLog.log("getPerArea..body:"+body);

        String[] perAreas = null;

        if(!TextUtils.isEmpty(body)){
            // For example, "a/b/c" gives ["a","b","c"]. String.split drops trailing empty strings,
            // so "a/b/" gives ["a","b"].
            perAreas = body.split("/");
        }

        return perAreas;

    }

    @NonNull
    public static String installShopUrl(@NonNull Context context, @NonNull String url) {

        UserContent userContent = UserContent.getUserContent(context);
        @Nullable
        String preUrl = userContent.getShopUrl();

        return UrlUtil.installUrl(preUrl, url);
    }

    @NonNull
    public static String installUrl(@NonNull String preUrl, @NonNull String appendUrl) {

        if (!TextUtils.isEmpty(appendUrl) && !appendUrl.equals("/")) {

            if (!appendUrl.startsWith("/")) {

                appendUrl = "/" + appendUrl;

            }

            if (preUrl.endsWith("/")) {

                preUrl = preUrl.substring(0, preUrl.length() - 1);

            }
            preUrl += appendUrl;

        }
        return preUrl;
    }

    public static boolean openBrowser(@Nullable Context context, String url) {

        boolean success_open = false;

        if (context != null && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is needed when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The explicit component targets the stock browser package. If that package is absent,
            // startActivity throws ActivityNotFoundException and false is returned.
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
            try {
                context.startActivity(intent);
                success_open = true;
            } catch (ActivityNotFoundException ex) {
            }
        }

        return success_open;

    }
    public static String getFullUrl(String url, @NonNull List<Pair<String, String>> params, boolean urlEncode){

        StringBuffer sb = new StringBuffer();
        sb.append(url);
        // The separator rule is: "?" when the URL has none, and "&" when a query exists but does
        // not end in "?" or "&". Nothing is added when params is empty. For example, "u?a=1" with
        // (b,2) gives "u?a=1&b=2".
        int qIndex = sb.indexOf("?",0);

        if(qIndex < 0 && params.size() > 0){
            sb.append("?");
        } else if(qIndex >= 0 && params.size() > 0
                && sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&'){
            sb.append("&");
        }
        String key;
        String value;
        int count = 0;
        for(Pair<String, String> param : params){
            key = param.first;
            value = param.second;

            if(urlEncode) {
                try {
                    key = URLEncoder.encode(key,"UTF-8");
                    value = URLEncoder.encode(value,"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            sb.append(key).append("=").append(value);
            count ++;

            // "&" goes between pairs but not after the last one.
            if(count != params.size()){
                sb.append("&");
            }
        }

        return sb.toString();

    }



}
