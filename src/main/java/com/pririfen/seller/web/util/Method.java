package com.pririfen.seller.web.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.util.UserLocalData;

import java.util.Arrays;
import java.util.Map;
import java.util.regex.Pattern;

/**
 *         某个页面纳入体系的 H5 方法(未纳入的会创建该对象)
 */

public class Method {
    /**
     * 未纳入
     */
    public static final int method_unsearch = 0;
    /**
     * balance
     */
    public static final int method_balance = 1;
    /**
     * method_share
     */
    public static final int method_share = 2;
    /**
     * ready
     */
    public static final int method_ready = 3;
    /**
     * web 自定义动作
     */
    public static final int method_cmd = 12;
    /**
     * 保存图片
     */
    public static final int method_savePic = 4;
    /**
     * 搜索授课记录
     */
    public static final int method_searchclassroom = 5;
    /**
     * 返回首页
     */
    public static final int method_gohome = 6;
    /**
     * 支付
     */
    public static final int method_toPay = 7;
    /**
     * 订单确认
     */
    public static final int method_verifyOrder = 8;
    /**
     * 直接打开url
     */
    public static final int method_newUrl = 9;
    /**
     * 分享特定的内容到朋友圈
     */
    public static final int method_share_wechatTimeline = 10;
    /**
     * 分享特定的内容给微信好友
     */
    public static final int method_share_wechatFriend = 11;
    /**
     * 默认方法，无执行动作
     */
    public static final int method_normal = -1;
    /**
     * 直接的分享H5内容
     */
    @NonNull
    private static String share = "share";
    /**
     * 直接的H5授权
     */
    @NonNull
    private static String ready = "ready";
    /**
     * 查看余额
     */
    @NonNull
    private static String balance = "balance";
    /**
     * 保存图片
     */
    @NonNull
    private static String savePic = "savePic";
    /**
     * 授课记录
     */
    @NonNull
    private static String searchclassroom = "searchClassroom";
    /**
     * share to wechat timeline
     */
    @NonNull
    public static String shareWechatTimeline = "share_to_wechat_timeline";
    /**
     * share to wechat friend
     */
    @NonNull
    public static String shareWechatFriend = "share_to_wechat_friend";
    //每个参数都是可能使用的,全部放开
    /**
     * 动作标记: 1.其它方法 -1 <br>
     * 2.余额 balance 1 <br>
     * 3.分享 share 2 <br>
     * 4.授权 ready 3 <br>
     * 5.保存图片 4 <br>
     * 6.搜索授课记录 5 <br>
     * 7.返回首页 6 <br>
     */
    public int method;
    //url的协议头(neng、dvd、davdian等)
    public String head;
    //当前完整的url
    public String curUrl;
    //path的各个区域
    @Nullable
    public String[] perArea;
    //参数名+参数值对
    @Nullable
    public Map<String, String> params;
    //方法名
    @Nullable
    public String methodName;
    //有关内容的key
    @Nullable
    public String content;
    //创建该对象的Builder
    private Builder builder;


    /**
     * Private, so instances come only from Builder, which also sets the back-reference.
     */
    private Method() {
    }

    /**
     * Calling setUrl and build again on the returned Builder overwrites this same Method.
     */
    public Builder getBuilder() {
        return builder;
    }

    public String getCurUrl() {
        return curUrl;
    }

    @Override
    public String toString() {
        return "Method{" +
            "method=" + method +
            ", head='" + head + '\'' +
            ", curUrl='" + curUrl + '\'' +
            ", perArea=" + Arrays.toString(perArea) +
            ", params=" + params +
            ", content='" + content + '\'' +
            ", methodName='" + methodName + '\'' +
            ", builder=" + builder +
            '}';
    }

    public static class Builder {
        /**
         * Created on the first build and reused by every later build.
         */
        Method method;
        String url;

        public Builder() {
        }

        /**
         * 设置URl
         */
        @NonNull
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * 实现对url进行 Method处理
         */
        public Method build() {
            // Re-parses the current url on every call and returns the same instance as earlier
            // calls.
            dispatchUrl();
            return method;
        }

        private void dispatchUrl() {
            // A null or empty url throws NullPointerException instead of producing a Method.
            if (TextUtils.isEmpty(url)) {
                throw new NullPointerException();
            }
            if (this.method == null) {
                this.method = new Method();
                method.builder = this;
            }
            /* 未知的,不要乱动方法，同时需要参数赋值*/
            this.method.method = Method.method_normal;
            this.method.curUrl = url;
            /*  一切方法的始作俑者 */
            this.method.head = UrlUtil.getHead(url);
            /* 去除 host 后的 url 地址*/
            this.method.perArea = UrlUtil.getPerArea(url);
            /* 方法名:参数 */
            this.method.params = UrlUtil.getParams(url);

            // Cleared so a reused Method keeps no name or content from the previous URL; the code
            // has just been reset to method_normal, which stays in place when no branch below
            // matches.
            this.method.content = null;
            this.method.methodName = null;

            // The scheme is checked in order: neng, dvd, pririfen, then the home page test for any
            // other scheme.
            if ("neng".equals(this.method.head)) {//neng://基本方法

                neng(this.method, url);

            } else if ("dvd".equals(this.method.head)) {

                dvd(this.method, this.url);

            } else if (TextUtils.equals("pririfen", method.head)) {

                // Only the code is set here; methodName and content stay null.
                method.method = method_cmd;

            } else if (this.method.head != null && (isIndexUrl(url))) {//首页url

                // Reached only for schemes other than neng, dvd and pririfen, for example an https
                // URL that ends with the configured domain, with or without a trailing slash.
                this.method.method = Method.method_gohome;
                this.method.methodName = "gohome";
            }
        }

        private static void dvd(@NonNull Method method, @NonNull String url) {
            // An unrecognized dvd URL keeps method_unsearch, unlike unknown schemes, which keep
            // method_normal.
            method.method = method_unsearch;

            if (!isIndexUrl(url)) {

                String key = null;

                if (method.perArea != null && method.perArea.length > 0) {
                    // With no path parts the key stays null and none of the branches below match.
                    key = method.perArea[0];
                }
                if ("app_pay".equals(key)) {//dvd:// 的支付方法

                    method.method = Method.method_toPay;
                    method.methodName = "app_pay";
                    // app_pay replaces params with those parsed from the last path part and takes
                    // pay_id from them; perArea is non-empty here because the key came from it.
                    method.params = UrlUtil.getParamsFromParamsContent(method.perArea[method.perArea.length - 1]);
                    if (method.params != null) {

                        method.content = method.params.get("pay_id");
                    }
                } else if ("confirm.order.com".equals(key)) {//确认订单

                    method.method = Method.method_verifyOrder;
                    method.methodName = "confirm.order.com";
                    if (method.params != null) {

                        // The order id comes from the params parsed from the whole URL.
                        method.content = method.params.get("order_id");
                    }
                } else {

                    // 匹配是不是这个域名范围的域名，如果是那就直接加载
                    if(key!=null && Pattern.compile("[\\w-]+(\\.[\\w-]+)*\\." + Pattern.quote(doMain()) + "(:\\d+)?", Pattern.CASE_INSENSITIVE).matcher(key).matches()){
                        // The key must be one or more dot-separated labels, then a dot and the
                        // configured domain, with an optional port, matched case-insensitively.
                        // With domain example.com, "shop.example.com:8080" matches, but the bare
                        // "example.com" does not.
                        method.method = method_newUrl;
                        method.methodName = "newUrl";
                        if (URLUtil.isHttpsUrl(UserLocalData.getInstance().getCurrentShopUrl()))
                            method.content = url.replaceFirst("dvd://", "https://");
                        else method.content = url.replaceFirst("dvd://", "http://");
                    }

                }
            } else {
                // Here methodName stays null, unlike the home branch for other schemes, which sets
                // "gohome".
                method.method = Method.method_gohome;
            }
        }

        private static void neng(@NonNull Method method, @NonNull String url) {
            method.method = method_unsearch;
            // The pattern captures the word that follows "base" and one or more non-word
            // characters.
            method.methodName = UrlUtil.get(url, "base\\W{1,}(\\w{1,})");//neng方法名

            // Names are compared exactly and case-sensitively; an unmatched name keeps
            // method_unsearch with methodName filled in.
            if (Method.ready.equals(method.methodName)) {//授权

                method.method = Method.method_ready;

            } else if (Method.balance.equals(method.methodName)) {//余额

                method.method = Method.method_balance;

            } else if (Method.share.equals(method.methodName)) {//分享

                method.method = Method.method_share;

            } else if (Method.savePic.equals(method.methodName)) {//图片

                method.method = Method.method_savePic;
                int index = url.lastIndexOf("['");
                if (index >= 0) {

                    index = index + 2;
                    int last = url.lastIndexOf("']");
                    if (last > index) {

                        method.content = url.substring(index, last);
                    }
                }
            } else if (Method.searchclassroom.equals(method.methodName)) {//授课记录

                method.method = Method.method_searchclassroom;
            } else if (Method.shareWechatTimeline.equals(method.methodName)) {//分享特定内容至朋友圈

                method.method = Method.method_share_wechatTimeline;
            } else if (Method.shareWechatFriend.equals(method.methodName)) {//分享特定内容给好友

                method.method = Method.method_share_wechatFriend;
            }
        }

        private static boolean isIndexUrl(@NonNull String url) {
            String domain = doMain();
            // This is a suffix test, so a path or query after the domain makes it false, and any
            // URL ending in the domain counts.
            return url.equals("/") || url.endsWith(domain) || url.endsWith(domain+"/");
        }

        private static String doMain() {
            // The domain is read from GlobalConfig on every call and is not cached here.
            return GlobalConfig.getConfig().getDomain();
        }
    }
}
