/*
 * Builds, parses and dispatches URLs for the app's web pages. Relative paths are joined onto the
 * session's shop URL, and queries and path segments are pulled out with regular expressions.
 * openLink routes a link either to a page (selected via PageSwitcher or opened in BrowserActivity)
 * or to a command built by DVDCommandFactory. openInBrowser hands a URL to an external browser
 * instead.
 */
package com.pririfen.seller.web.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.pririfen.common.dvdhttp.ServerSetting;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.index.Fragment.PageSwitcher;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.web.BrowserActivity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebUrlUtil {

    public static void handleCommand(Context context, String url) {
        DVDCommand command = DVDCommandFactory.createCommand(context, url);
        // The command runs only if one was built and checkAppUpdate(true) returns true; otherwise
        // the link is dropped silently.
        if (command != null && command.checkAppUpdate(true)) {
            command.executeCommand();
        }
    }


    /**
     * @param relativeUrl 相对于shopUrl的相对路径
     * @return 完整的url
     */
    public static String buildShopUrl(String relativeUrl) {
        String shopUrl = UserSession.getInstance().getShopUrl();
        return buildUrl(shopUrl, relativeUrl);
    }

    /**
     * @param shopUrl 预置的前缀的url
     * @param relativeUrl 相对于shopUrl的相对路径
     * @return 完整的url
     */
    public static String buildUrl(String shopUrl, String relativeUrl) {
        // An absolute http or https target is returned unchanged and the shop URL is ignored.
        if (URLUtil.isHttpsUrl(relativeUrl) || URLUtil.isHttpUrl(relativeUrl)) return relativeUrl;
        else if (TextUtils.isEmpty(shopUrl)) {
            Log.e("UrlUtil", "generateUrl: ", new Exception("shopUrl is empty!!"));
            // With no shop URL, a default address from ServerSetting is returned instead of a
            // joined one, and a stack trace is logged.
            return ServerSetting.url("http://www.shop.example");
        }
        // 去掉最后的/
        if (shopUrl.endsWith("/")) shopUrl = shopUrl.substring(0, shopUrl.length() - 1);
        // 在url前拼上/
        if (!relativeUrl.startsWith("/")) relativeUrl = "/"+relativeUrl;

        return shopUrl+relativeUrl;
    }

    /**
     * @param base 被提取的字符串
     * @param regexp 匹配正则
     * @return 第一组匹配
     */
    public static String matchGroup(String base, String regexp) {
        // Returns null for empty input or no match. regexp must define capturing group 1, else
        // group(1) throws.
        if (TextUtils.isEmpty(base)) return null;

        Pattern pattern = Pattern.compile(regexp);
        Matcher matcher = pattern.matcher(base);
        if (!matcher.find()) return null;

        return matcher.group(1);
    }

    public static String getPathBody(String url) {
        String regexp = "://(.+)";
        if (url != null && url.contains("?")) regexp = "://(.+?)\\?";

        return matchGroup(url, regexp);
    }

    /**
     * @param url 完整或相对的url
     * @return url的路径部分
     */
    public static String getUrlPath(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url).getPath();
    }

    public static String getScheme(String url) {
        return matchGroup(url, "\\b(\\w+)://");
    }

    private static String getQueryString(String url) {
        // Takes everything after the first '?' to the end; a bare trailing '?' gives null because
        // .+ needs a character.
        return matchGroup(url, "\\?(.+)\\z");
    }

    /**
     * @param url url
     * @return query kv map
     */
    public static HashMap<String, String> getQueryParams(String url) {
        String queryString = getQueryString(url);
        return parseParams(queryString);
    }

    /**
     * 解析url中的query
     *
     * @param content content
     * @return kv map
     */
    public static HashMap<String, String> parseParams(String content) {
        // Never returns an empty map: empty content or no usable pair gives null, so callers must
        // null-check.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        String tag = "UrlUtil";
        HashMap<String, String> map = new HashMap<>();
        String[] args = content.split("&");
        // The key runs to the first '=' and the value takes the rest, so "a=b=c" gives key "a" and
        // value "b=c". Pieces without '=' are skipped, and a repeated key keeps its last value.
        Pattern pattern = Pattern.compile("(.+?)=(.*)");
        for (String str : args) {
            if (TextUtils.isEmpty(str)) {
                continue;
            }
            Matcher matcher = pattern.matcher(str);
            if (!matcher.find()) {
                continue;
            }
            String key = matcher.group(1);
            String value = matcher.group(2);
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            if (value == null) {
                value = "";
            }
            try {
                // URLDecoder also turns '+' into a space; if decoding throws, the raw value is
                // kept.
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception igr) {
            }
            DVDLog.logInfoWithTag(tag, "getParamsFromParamsContent..key:" + key + "|value:" + value);
            map.put(key, value);
        }
        if (map.size() > 0) {
            return map;
        }
        return null;
    }

    public static String[] getPathSegments(String url) {
        String body = getPathBody(url);
        DVDLog.logInfo("getPerArea..body:" + body);
        if (TextUtils.isEmpty(body)) {
            return null;
        }

        String[] arr = body.split("/");

        return arr;
    }

    public static String buildFullUrl(String relUrl) {
        String shopUrl = UserSession.getInstance().getShopUrl();
        return joinUrl(shopUrl, relUrl);
    }

    /**
     * Unlike buildUrl, an empty or "/" relative path returns shopUrl as is, and there is no
     * fallback for an empty shop URL.
     */
    public static String joinUrl(String shopUrl, String relUrl) {
        if (!URLUtil.isHttpsUrl(relUrl) && !URLUtil.isHttpUrl(relUrl)) {
            if (!TextUtils.isEmpty(relUrl) && !relUrl.equals("/")) {
                if (!relUrl.startsWith("/")) relUrl = "/" + relUrl;
                if (shopUrl.endsWith("/")) shopUrl = shopUrl.substring(0, shopUrl.length() - 1);
                shopUrl += relUrl;
            }
            return shopUrl;
        } else {
            return relUrl;
        }
    }

    public static boolean isDvdScheme(String url) {
        return url != null && url.length() > 5?url.substring(0, 6).equalsIgnoreCase("dvd://"):false;
    }

    public static boolean isWebUrl(String url) {
        // Operator precedence groups the null and length checks with the '/' test only, so any
        // root-relative path such as "/item" also counts as a web URL.
        return url != null && url.length() > 0 && url.charAt(0) == 47 || URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
    }

    public static boolean isNengScheme(String url) {
        return url != null && url.length() > 6?url.substring(0, 7).equalsIgnoreCase("neng://"):false;
    }

    /**
     * First targets the stock browser component by class name. If that activity is missing, it
     * retries with a plain VIEW intent and logs the first not-found error whatever the retry does.
     * Returns false for a null context, an empty URL or both attempts failing. Other exceptions
     * from the first attempt propagate.
     */
    public static boolean openInBrowser(Context context, String url) {
        if(context != null && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            intent.putExtra("com.android.browser.application_id", context.getPackageName());

            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException notFound) {
                try {
                    intent = new Intent("android.intent.action.VIEW", uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return true;
                } catch (Exception error) {
                    Log.e("UrlUtil", "openBrowser: ", error);
                } finally {
                    Log.e("UrlUtil", "openBrowser: ", notFound);
                }
            }
        }

        return false;
    }

    public static void openUrl(Context context, String url) {
        PageSwitcher pageSwitcher;
        // A URL matching the current in-app page just selects that page. Otherwise the
        // shop-relative URL opens in BrowserActivity, and a null context does nothing.
        if ((pageSwitcher = PageSwitcher.getInstance()).isCurrentPage(url)) {
            pageSwitcher.selectPageIfMatch(url);
        } else if (context != null) {
            Intent sIntent = new Intent(context, BrowserActivity.class);
            sIntent.putExtra("cururl", buildFullUrl(url));
            context.startActivity(sIntent);
        }
    }

    public static void openLink(Context context, String link) {
        if(!TextUtils.isEmpty(link)) {
            if(isWebUrl(link)) {
                openUrl(context, link);
            } else {
                handleCommand(context, link);
            }
        }

    }

}
