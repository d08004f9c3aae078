/*
 * Parses a url raised by an H5 page into an H5Method holding its scheme, path segments, query
 * parameters and a numeric type naming the app action it asks for. Callers set the url on
 * H5MethodBuilder and call build, which resets every parsed field and classifies the url by
 * scheme: neng urls by method name, dvd urls by their first path segment, pririfen urls as type
 * 12, and other urls as home when they end with the app domain. Each builder keeps one H5Method,
 * and every build overwrites and returns that same object.
 */
package com.pririfen.seller.web.util;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.util.UserSession;

import java.util.Arrays;
import java.util.Map;
import java.util.regex.Pattern;

/**
 *
 * H5页面内调用的解析
 */
public class H5Method {
    /**
     * -1 unrecognised, 0 neng or dvd with no known method, 1 balance, 2 share, 3 ready, 4 savePic,
     * 5 searchClassroom, 6 home, 7 app_pay, 8 confirm order, 9 newUrl, 10 timeline, 11 friend, 12
     * pririfen scheme.
     */
    public  int type;
    /**
     * Scheme of curUrl as returned by WebUrlUtil.getScheme, compared against neng, dvd and
     * pririfen.
     */
    public String head;
    public String curUrl;
    public String[] pathSegments;
    /**
     * Query parameters of the url, except for app_pay, where they are replaced by params parsed
     * from the last path segment.
     */
    public Map<String, String> params;
    /**
     * Payload for some types: the picture for savePic, pay_id for app_pay, order_id for confirm
     * order and the rewritten http or https url for newUrl; null otherwise.
     */
    public String content;
    public String methodName;
    /**
     * Method names for the two WeChat share calls; unlike the private names below, these are
     * public and not final.
     */
    public static String shareToWechatTimelineMethod = "share_to_wechat_timeline";
    public static String shareToWechatFriendMethod = "share_to_wechat_friend";

    public static class H5MethodBuilder {
        String url;
        H5Method method;

        public H5MethodBuilder setUrl(String url) {
            this.url = url;
            return this;
        }
        /**
         * An empty or null url stops the build with a NullPointerException from throw null.
         */
        private void parse() {
            if (TextUtils.isEmpty(url)) {
                throw null;
            }
            // The H5Method is created once per builder and linked back to it, so later builds
            // reuse and overwrite that instance.
            if (method == null) {
                method = new H5Method();
                method.builder = this;
            }

            // Every field is reset before classification so nothing carries over from a previous
            // build of the same builder.
            method.type = -1;
            method.curUrl = url;
            method.head = WebUrlUtil.getScheme(url);
            method.pathSegments = WebUrlUtil.getPathSegments(url);
            method.params = WebUrlUtil.getQueryParams(url);
            method.content = null;
            method.methodName = null;
            if ("neng".equals(method.head)) {// neng://bridge.base.***
                handleNengScheme(method, url);
            } else if ("dvd".equals(method.head)){// dvd://***
                handleDvdScheme(method, url);
            } else if (TextUtils.equals("pririfen", method.head)) {
                method.type = 12;
            } else if (method.head != null && isHomeUrl(url)) {
                // Plain urls, e.g. http ones, become type 6 only when they point at the app domain
                // root; anything else keeps type -1.
                method.type = 6;
                method.methodName = "gohome";
            }
        }

        private static String getAppDomain() {
            return GlobalConfig.getInstance().getDomain();
        }

        private static void handleDvdScheme(H5Method method, String url) {
            // dvd urls start as type 0, and only a home url or a known first path segment gives
            // them a specific type.
            method.type = 0;
            if (isHomeUrl(url)) {
                method.type = 6;
            } else {
                String secondName = null;
                if (method.pathSegments != null && method.pathSegments.length > 0) {
                    secondName = method.pathSegments[0];
                }
                if ("app_pay".equals(secondName)) {// 支付
                    method.type = 7;
                    method.methodName = "app_pay";
                    // For app_pay the last path segment, not the query string, supplies the
                    // params, and pay_id is taken from them.
                    method.params = WebUrlUtil.parseParams(method.pathSegments[method.pathSegments.length - 1]);
                    if (method.params != null) {
                        method.content = method.params.get("pay_id");
                    }
                } else if ("confirm.order.com".equals(secondName)){// 确认订单
                    method.type = 8;
                    method.methodName = "confirm.order.com";
                    if (method.params != null) {
                        method.content = method.params.get("order_id");
                    }
                } else if (secondName != null && Pattern.compile("^([\\w-]+\\.)+" + Pattern.quote(getAppDomain()) + "(:\\d+)?$").matcher(secondName).find()) {
                    // Reached when the first segment is one or more dotted labels in front of the
                    // quoted app domain, with an optional port, e.g. shop.<domain>:8080; quoting
                    // makes the domain's dots match literally.
                    method.type = 9;
                    method.methodName = "newUrl";
                    if (URLUtil.isHttpsUrl(UserSession.getInstance().getShopUrl())) {
                        method.content = url.replaceFirst("dvd://", "https://");
                    } else {
                        method.content = url.replaceFirst("dvd://", "http://");
                    }

                }
            }
        }

        private static boolean isHomeUrl(String url) {
            String domain = getAppDomain();
            // True for a bare slash or any url ending in the domain, with or without a trailing
            // slash; a url with a longer path does not count.
            return url.equals("/") || url.endsWith(domain) || url.endsWith(domain + "/");
        }

        /**
         * neng协议命令
         */
        private static void handleNengScheme(H5Method method, String url) {
            method.type = 0;
            method.methodName = WebUrlUtil.matchGroup(url, "base\\W{1,}(\\w{1,})");
            if (readyMethod.equals(method.methodName)) {
                method.type = 3;
            } else if (balanceMethod.equals(method.methodName)) {
                method.type = 1;
            } else if (shareMethod.equals(method.methodName)) {
                method.type = 2;
            } else if (savePicMethod.equals(method.methodName)) {
                method.type = 4;
                // savePic carries its picture between the last [' and the last ']; e.g.
                // ...savePic(['a.png']) gives content a.png, and a missing or inverted pair leaves
                // content null.
                int start = url.lastIndexOf("['");
                if (start >= 0) {
                    start = start + 2;
                    int end = url.lastIndexOf("']");
                    if (end > start) {
                        method.content = url.substring(start, end);
                    }
                }
            } else if (searchClassroomMethod.equals(method.methodName)) {
                method.type = 5;
            }else if (shareToWechatTimelineMethod.equals(method.methodName)) {
                method.type = 10;
            }else if (shareToWechatFriendMethod.equals(method.methodName)) {
                method.type = 11;
            }
        }

        /**
         * Each call parses the current url again and returns the builder's single H5Method.
         */
        public H5Method build() {
            parse();
            return method;
        }
    }

    /**
     * Names compared against the parsed methodName; a neng name that matches none of them keeps
     * type 0.
     */
    private static String balanceMethod = "balance";
    private static String shareMethod = "share";
    private static String readyMethod = "ready"; // 准备
    private static String savePicMethod = "savePic";
    private static String searchClassroomMethod = "searchClassroom";


    /**
     * Back-reference to the builder that produced this method, set once when the method is
     * created.
     */
    private H5MethodBuilder builder;

    public H5MethodBuilder getBuilder() {
        return builder;
    }

    public String getCurUrl() {
        return curUrl;
    }

    @Override
    public String toString() {
        return "Method{" +
                "method=" + type +
                ", head='" + head + '\'' +
                ", curUrl='" + curUrl + '\'' +
                ", perArea=" + Arrays.toString(pathSegments) +
                ", params=" + params +
                ", content='" + content + '\'' +
                ", methodName='" + methodName + '\'' +
                ", builder=" + builder +
                '}';
    }

    /**
     * Private, so instances come only from H5MethodBuilder.
     */
    private H5Method() {
    }
}
