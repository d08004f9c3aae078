/*
 * Parses and builds shop URLs and sends each one to the right handler. get applies a regex and
 * returns its first capture group, and getHead, getBody, getPerArea and the parameter parsers are
 * built on it. generateUrl and installUrl join relative paths onto a host. Their one-argument
 * forms read the current shop URL from UserLocalData. openLinkOrCommand sends slash-prefixed or
 * http(s) strings through openInternalLink, which either switches a SingleIndexMenu item or opens
 * BrowserActivity, and hands every other string to DVDCommandFactory as a command.
 */
package com.pririfen.seller.web.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.pririfen.common.dvdhttp.ServerSetting;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.index.Fragment.SingleIndexMenu;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.web.BrowserActivity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtil {
    private static final String TAG = "UrlUtil";
    public static final String SUFFIX = "/";

    /**
     * Both base addresses pass through ServerSetting.url once, when the class is loaded, and keep
     * that result for the life of the process.
     */
    public static final String SHOP_URL_DEFAULT = ServerSetting.url("http://default.shop.example");
    public static final String OPEN_URL = ServerSetting.url("https://open.shop.example/");

    /**
     * Returns capture group 1 of the first match of pattern anywhere in url, or null when url is
     * empty or nothing matches. The pattern must contain at least one capturing group, or group(1)
     * throws, and it is compiled again on every call.
     */
    public static String get(@NonNull String url, @NonNull String pattern) {
        String text = null;
        if (!TextUtils.isEmpty(url)) {
            Pattern compile = Pattern.compile(pattern);
            Matcher matcher = compile.matcher(url);
            if (matcher.find()) {
                text = matcher.group(1);
            }
        }
        return text;
    }


    @Nullable
    public static String getHead(@NonNull String url) {
        String regex = "\\b(\\w+)://";
        return get(url, regex);
    }

    /**
     * 提取body内容。
     */
    @Nullable
    public static String getBody(@Nullable String url) {
        String body = null;
        String regex = "://(.+)";
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            regex = "://(.+?)\\?";
        }
        body = get(url, regex);
        return body;
    }

    /**
     * 提取参数。
     */
    @Nullable
    public static HashMap<String, String> getParams(@NonNull String url) {
        // Null when the URL has no text after a "?", because getParamsFromParamsContent returns
        // null for empty input.
        String paramsString = getParamContent(url);
        return getParamsFromParamsContent(paramsString);
    }

    /**
     * Returns null, not an empty map, when the input is empty or no pair contains "="; a key
     * repeated in the string keeps its last value. For "a=1&b=x%20y" the result maps a to "1" and
     * b to "x y".
     */
    public static HashMap<String, String> getParamsFromParamsContent(@NonNull String paramsString) {
        HashMap<String, String> params = null;
        if (TextUtils.isEmpty(paramsString)) {
            return params;
        }
        params = new HashMap<>();
        String[] split = paramsString.split("&");
        // The key runs to the first "=", so "a=b=c" gives key "a" and value "b=c". Pairs without
        // "=" are skipped.
        String match = "(.+?)=(.*)";
        Pattern compile = Pattern.compile(match);
        for (String param : split) {
            if (!TextUtils.isEmpty(param)) {
                Matcher matcher = compile.matcher(param);
                if (matcher.find()) {
                    String key = matcher.group(1);
                    String value = matcher.group(2);
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    if (value == null) {
                        value = "";
                    }
                    try {
                        value = URLDecoder.decode(value, "UTF-8");// value做URL解码，失败时保留原值
                    } catch (Exception e) {
                    }

                    BLog.log(TAG, "getParamsFromParamsContent.." + "key:" + key + "|" + "value:" + value);
                    params.put(key, value);
                }
            }
        }
        if (params.size() > 0) {
            return params;
        }
        return null;
    }

    @Nullable
    private static String getParamContent(@NonNull String url) {
        // Takes everything after the first "?" to the end of input, so "a?b=1&c=2" gives "b=1&c=2"
        // and a trailing "?" gives null.
        String regex = "\\?(.+)\\z";
        return get(url, regex);
    }

    /**
     * 生成当前商店下的地址。
     */
    @NonNull
    public static String generateUrl(@NonNull String path) {
        return generateUrl(UserLocalData.getInstance().getCurrentShopUrl(), path);
    }

    /**
     * 生成指定商店下的地址。
     */
    @NonNull
    public static String generateUrl(@NonNull String host, @NonNull String url) {
        if (!URLUtil.isHttpsUrl(url) && !URLUtil.isHttpUrl(url)) {
            if (TextUtils.isEmpty(host)) {
                Log.e(TAG, "generateUrl: ", new Exception("shopUrl is empty!!"));
                // With no host the path is discarded and only the default shop address is
                // returned.
                url = SHOP_URL_DEFAULT;//默认shopUrl
            } else {
                if (host.endsWith(SUFFIX)) {
                    host = host.substring(0, host.length() - 1);
                }
                if (!url.startsWith(SUFFIX)) {
                    url = SUFFIX + url;
                }
                url = host + url;
            }
        }
        return url;
    }

    public static String[] getPerArea(String initurl){
        String localstr = UrlUtil.getBody(initurl);
        BLog.log("getPerArea.." + "body:" + localstr);
        String[] urlstrs = null;
        if (!TextUtils.isEmpty(localstr)) {
            urlstrs = localstr.split("/");
        }
        return urlstrs;
    }

    /**
     * 把相对路径拼接到指定host上；已是http(s)地址时直接返回。基于当前商店地址请使用 installShopUrl(@NonNull String path)。
     */
    @NonNull
    public static String installUrl(@NonNull String host, @NonNull String url) {
        if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
            return url;
        }
        // Unlike generateUrl, an empty host is not replaced by the default, and an empty path or a
        // lone "/" returns the host as given, trailing slash included.
        if (!TextUtils.isEmpty(url) && !url.equals("/")) {
            if (!url.startsWith(SUFFIX)) {
                url = SUFFIX + url;
            }
            if (host.endsWith(SUFFIX)) {
                host = host.substring(0, host.length() - 1);
            }
            host += url;
        }
        return host;
    }

    @NonNull
    public static String installShopUrl(@NonNull String path) {
        return installUrl(UserLocalData.getInstance().getCurrentShopUrl(), path);
    }

    public static boolean openBrowser(@Nullable Context context, String url) {
        // Returns false when context or url is empty, or when both launch attempts fail. An
        // exception other than ActivityNotFoundException from the first start is not caught here.
        boolean success = true;
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Intent browserIntent;
        browserIntent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets a non-Activity context start the activity.
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Targets one browser component by package and class name; if it is absent, startActivity
        // throws ActivityNotFoundException and the generic ACTION_VIEW fallback below runs
        // instead.
        browserIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        browserIntent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
        try {
            context.startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            // 系统浏览器不存在时，改用任意可处理该链接的应用打开
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e1) {
                Log.e(TAG, "openBrowser: ", e1);
                success = false;
            } finally {
                // The first failure is logged whether or not the fallback succeeded.
                Log.e(TAG, "openBrowser: ", e);
            }
        }
        return success;
    }

    public static boolean isDvdUrl(String url) {

        if (url != null && url.length() > 5) {
            String scheme = url.substring(0, 6);
            if (scheme.equalsIgnoreCase("dvd://")) {
                return true;
            }
        }

        return false;
    }

    public static boolean isNengUrl(String url) {

        if (url != null && url.length() > 6) {
            String scheme = url.substring(0, 7);
            if (scheme.equalsIgnoreCase("neng://")) {
                return true;
            }
        }

        return false;
    }

    /**
     * 满足此规则常见的有跳转到其它网页，商品详情页面，专题页面等。
     */
    public static boolean isLink(String url) {
        // True for strings that begin with "/" and for http or https URLs.
        return url != null && url.length() > 0 && url.charAt(0) == '/' || URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
    }

    /**
     * 用于判断把url当作link还是cmd来处理。
     */
    public static void openLinkOrCommand(Context context, String url) {
        // Empty or null input does nothing; links go to openInternalLink and any other string goes
        // to executeCommand.
        if (!TextUtils.isEmpty(url)) {
            if (isLink(url)) {
                openInternalLink(context, url);
            } else {
                executeCommand(context, url);
            }
        }
    }

    /**
     * 打开内部连接。把url当成连接处理，一般不处理错误的url格式。（只处理跳转，之类的，其它不处理）。
     */
    public static void openInternalLink(Context context, String url) {
        // Menu-item links switch the SingleIndexMenu tab and need no context. Other links are
        // resolved against the current shop URL and opened in BrowserActivity under the "cururl"
        // extra, and are dropped when context is null.
        SingleIndexMenu instance = SingleIndexMenu.getInstance();
        if (instance.isMenuItemLink(url)) {
            instance.changeToMenuItem(url);
        } else if (context != null) {
            url = installShopUrl(url);
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("cururl", url);
            context.startActivity(intent);
        }
    }

    /**
     * 尝试执行命令。
     */
    public static void executeCommand(Context context, String url) {
        // A null command from the factory is ignored, and a command runs only when
        // isExecutable(true) agrees.
        DVDCommand command = DVDCommandFactory.createCommand(context, url);
        if (command != null && command.isExecutable(true)) {
            command.executeCommand();
        }
    }

}
