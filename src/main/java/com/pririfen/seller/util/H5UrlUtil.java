/*
 * Decides which native controls a web page gets from its URL, pulls values out of URLs with
 * regexes, resolves the site domain from resources and writes a cookie into the WebView cookie
 * store. The show* predicates test URL fragments through find, which searches anywhere in the URL
 * rather than matching it whole, and the '.' in their patterns is unescaped so it matches any
 * character. doMain feeds isIndexUrl and synCookies.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.pririfen.seller.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class H5UrlUtil {

    /**
     * 是否需要打头标题
     *
     * @param url
     * @return
     */
    public static boolean showHead(@Nullable String url) {
        // Article list pages and URLs ending in "/" get no title bar; for example "/shop/" returns
        // false while "/a-3.html" returns true.
        if (url == null)
            return false;
        if (find("articles.html", url))
            return false;
        if (url.endsWith("/"))
            return false;
        return true;
    }

    /**
     * Roughly the inverse of showHead: article pages, "a-<digits>.html" pages and trailing-slash
     * URLs show it, so "/shop/" returns true.
     */
    public static boolean showFloor(@Nullable String url) {
        if (url == null)
            return false;
        if (find("articles.html", url))
            return true;
        if (find("a-\\d{1,}.html", url))
            return true;
        if (url.endsWith("/"))
            return true;
        return false;
    }

    /**
     * 是否显示返回
     *
     * @param url
     * @return
     */
    public static boolean showBackup(@Nullable String url) {
        if (url == null)
            return false;
        if (find("articles.html", url))
            return false;
        return true;

    }

    /**
     * 是否显示回到主页
     *
     * @param url
     * @return
     */
    public static boolean showGoHome(@Nullable String url) {
        // "/<digits>.html" pages such as "/42.html", cart, category, contact, agent-pay and order
        // shipping or status pages show the home control; the '?' in the query patterns is escaped
        // so it matches literally.
        if (url == null)
            return false;
        if (find("/\\d{1,}.html", url))
            return true;
        if (find("t-\\d{1,}+.html", url))
            return true;
        if (find("category_search.html", url))
            return true;
        if (find("category.html", url))
            return true;
        if (find("cart.html", url))
            return true;
        if (find("index.php\\?c=AgentPay&a=index", url))
            return true;
        if (find("o-shipping-\\d{1,}.html", url))
            return true;
        if (find("o-s-\\d{1,}+.html", url))
            return true;
        if (find("contact.html", url))
            return true;
        return false;
    }

    /**
     * 是否显示分享
     */
    public static boolean showShare(@Nullable String url) {
        // Shares most of showGoHome's patterns but also covers "a-<digits>.html", group pages and
        // the admin invite and income pages, while cart and order pages are left out.
        if (url == null)
            return false;
        if (find("/\\d{1,}.html", url))
            return true;
        if (find("t-\\d{1,}+.html", url))
            return true;
        if (find("category_search.html", url))
            return true;
        if (find("category.html", url))
            return true;
        if (find("a-\\d{1,}+.html", url))
            return true;
        if (find("index.php\\?c=AgentPay&a=index", url))
            return true;
        if (find("goods_group.html", url))
            return true;
        if (find("contact.html", url))
            return true;
        if (find("index.php\\?m=admin&c=invite&a=index", url))
            return true;
        if (find("index.php\\?m=admin&c=newIncome&a=index", url))
            return true;
        return false;
    }

    public static boolean find(@NonNull String reg, @NonNull String url) {
        // MULTILINE affects only '^' and '$', which none of the show* patterns use.
        Pattern pattern = Pattern.compile(reg, Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(url);
        return matcher.find();
    }

    @Nullable
    public static String getMethodFromUrl(@NonNull Context context, @NonNull String url) {
        // The regexes come from string resources; the result is capture group 1 of the first
        // match, or null when nothing matches.
        return getMatcherString(url, context.getString(R.string.pattern_callback_method));
    }

    @Nullable
    public static String getCallBackOk(@NonNull Context context, @NonNull String url) {
        return getMatcherString(url, context.getString(R.string.pattern_method_callback));
    }

    public static String getMatcherString(@NonNull String url, @NonNull String pattern) {
        Pattern rgx = Pattern.compile(pattern);
        Matcher matcher = rgx.matcher(url);
        if (matcher.find()) {
            return matcher.group(1);
        } else {
            return null;
        }
    }

    public static String[] getMatcherArray(@NonNull String url, @NonNull String pattern) {
        Pattern rgx = Pattern.compile(pattern);
        Matcher matcher = rgx.matcher(url);
        if (matcher.find()) {
            // One slot per capturing group, filled from group 1 upward; for "(\\d+)_(\\d+)" on
            // "x/12_30" the result is ["12", "30"], and groups that took no part in the match stay
            // null.
            int index = matcher.groupCount();
            String[] result = new String[index];
            for (int i = 0; i < matcher.groupCount(); i++) {
                result[i] = matcher.group(i + 1);
            }
            return result;
        } else {
            return null;
        }
    }

    public static void synCookies(@NonNull Context context, String url, String cookies) {
        String domainName = doMain(context);
        // createInstance has to come before the CookieSyncManager.getInstance call at the end,
        // which would otherwise fail.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();// 移除
        // The cookie string comes from a resource format filled with the given cookies, the
        // resolved domain and the path resource, and sync then flushes it to storage.
        String value = context.getString(R.string.cookie, cookies, domainName, context.getString(R.string.path));
        cookieManager.setCookie(url, value);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 是否为H5首页地址
     *
     * @param url
     * @param context
     * @return
     */
    public static boolean isIndexUrl(@NonNull Context context, @NonNull String url) {
        String domainName = doMain(context);
        String path = context.getString(R.string.path);
        // True only when the URL ends with the domain or the domain plus the path resource; any
        // trailing query makes it false.
        return url.endsWith(domainName) || url.endsWith(domainName + path);
    }

    @NonNull
    public static String doMain(@NonNull Context context) {
        String domainName;
        if (DVDDebugToggle.debugContext) {
            domainName = context.getString(R.string.domain_name_debug);
        } else {
            domainName = context.getString(R.string.domain_name);
        }
        return domainName;
    }

    /**
     * 替换dvd的地址
     *
     * @param context
     * @param url
     * @return
     */
    @NonNull
    public static String correctUrl(@NonNull Context context, @Nullable String sahreUrl, @NonNull String dvDomain, @NonNull String url) {
        // A null or empty share URL leaves the URL untouched; otherwise every occurrence of
        // dvDomain becomes the share URL, with the path resource appended unless already present.
        // With share URL S and path P, "dvDomain/x" becomes S + P + "/x".
        if (sahreUrl == null) {
            return url;
        }
        if (sahreUrl.length() > 0 && url.contains(dvDomain)) {
            String path = context.getString(R.string.path);
            StringBuilder shareUrlBuilder = new StringBuilder(sahreUrl);
            if (!sahreUrl.endsWith(path)) {
                shareUrlBuilder.append(path);
            }
            String shareUrl = shareUrlBuilder.toString();
            url = url.replace(dvDomain, shareUrl);
        }
        return url;
    }
}
