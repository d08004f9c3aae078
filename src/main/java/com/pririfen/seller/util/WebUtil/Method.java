/*
 * Turns a URL into a Method that holds the scheme, path segments, query map, a numeric action code
 * and an optional methodName and content. Builder.setUrl followed by build runs dispatchUrl, which
 * resets the fields and then branches on the scheme: "dvd" goes to dvd(), "neng" goes to neng(),
 * and any other scheme that points at the bare site root becomes method_gohome. The Builder reuses
 * one Method object, so each build overwrites the result that earlier callers still hold. The site
 * domain is chosen from DVDDebugToggle.debugContext.
 */
package com.pririfen.seller.util.WebUtil;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pririfen.seller.util.DVDDebugToggle;

import java.util.Map;
import java.util.regex.Pattern;

public class Method {

    private Builder builder;

    public static final int method_unsearch = 0;
    public static final int method_balance = 1;
    public static final int method_share = 2;
    public static final int method_ready = 3;
    public static final int method_savePic = 4;
    public static final int method_searchclassroom = 5;
    public static final int method_gohome = 6;
    public static final int method_toPay = 7;
    public static final int method_verifyOrder = 8;
    public static final int method_newUrl = 9;

    /**
     * method_normal is the default for URLs that no scheme rule matches. method_unsearch marks a
     * dvd or neng URL whose action was not recognized.
     */
    public static final int method_normal = -1;
    public static final int method_share_wechatTimeline = 10;
    public static final int method_share_wechatFriend = 11;

    @NonNull
    private static String balance = "balance";

    @NonNull
    private static String share = "share";

    @NonNull
    private static String ready = "ready";

    @NonNull
    private static String savePic = "savePic";

    @NonNull
    private static String searchclassroom = "searchClassroom";

    @NonNull
    public static String shareWechatTimeline = "share_to_wechat_timeline";

    @NonNull
    public static String shareWechatFriend = "share_to_wechat_friend";

    /**
     * Holds one of the method_ codes above.
     */
    public int method;


    @Nullable
    public String methodName;

    public String head;


    @Nullable
    public String[] perArea;


    @Nullable
    public Map<String,String> params;

    public String curUrl;

    @Nullable
    public String content;

    private Method() {
    }

    /**
     * Callers can call setUrl and build again on this builder, which refills this same Method.
     */
    public Builder getBuilder() {
        return builder;
    }

    public String getCurUrl() {
        return curUrl;
    }

    public static class Builder{

        Method method;

        String url;

        @NonNull
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Method build(){
            dispatchUrl();
            return method;
        }

        private void dispatchUrl(){

            if(TextUtils.isEmpty(url)){
                // An empty or null url throws before any field is changed.
                throw new NullPointerException();
            }

            // The first build creates the Method, and later builds reuse it.
            if(method == null){

                method = new Method();

                method.builder = this;
            }

            method.method = method_normal;
            method.curUrl = url;

            method.head = UrlUtil.getHead(url);
            method.perArea = UrlUtil.getPerArea(url);
            method.params = UrlUtil.getParams(url);

            // These are cleared so that content and methodName from the previous URL do not carry
            // over.
            method.content = null;
            method.methodName = null;

            if("dvd".equals(method.head)){

                dvd(method,url);

            } else if("neng".equals(method.head)){

                neng(method,url);

            } else if(method.head != null && isIndexUrl(url)){

                method.method = method_gohome;
                method.methodName = "gohome";

            }


        }

        private static boolean isIndexUrl(@NonNull String url) {

            String doMain = doMain();
            return Pattern.compile("^[^/]*//([\\w-]+\\.)*" + Pattern.quote(doMain) + "/?$").matcher(url).find();

        }

        private static void dvd(@NonNull Method method,@NonNull String url){

            // methodName stays null for the gohome case, because dispatchUrl already cleared it.
            method.method = method_unsearch;

            if(isIndexUrl(url)){

                method.method = method_gohome;

            } else {

                String methodNameIfon = null;

                if(method.perArea != null && method.perArea.length > 0) {
                    // The first path segment selects the dvd action.
                    methodNameIfon = method.perArea[0];
                }

                if("app_pay".equals(methodNameIfon)){

                    method.method = method_toPay;
                    method.methodName = "app_pay";

                    String paramStr = method.perArea[method.perArea.length - 1];

                    method.params = UrlUtil.getParamsFromParamsContent(paramStr);

                    if(method.params != null) {
                        method.content = method.params.get("pay_id");
                    }

                } else if("confirm.order.com".equals(methodNameIfon)){
                    method.method = method_verifyOrder;
                    method.methodName = "confirm.order.com";
                    if(method.params != null){
                        method.content = method.params.get("order_id");
                    }
                } else if(methodNameIfon != null && Pattern.compile("^([\\w-]+\\.)+" + Pattern.quote(Builder.doMain()) + "(:\\d+)?$").matcher(methodNameIfon).matches()){
                    method.method = method_newUrl;
                    method.methodName = "newUrl";
                    method.content =url.replace("dvd://","http://");
                }

            }


        }

        private static void neng(@NonNull Method method,@NonNull String url){

            method.method = method_unsearch;

            method.methodName = UrlUtil.get(url,"base\\W{1,}(\\w{1,})");

            if(ready.equals(method.methodName)){

                method.method = method_ready;

            } else if(balance.equals(method.methodName)){

                method.method = method_balance;

            } else if(share.equals(method.methodName)){

                method.method = method_share;

            } else if(savePic.equals(method.methodName)){

                method.method = method_savePic;

                int start = url.lastIndexOf("['");
                if(start >= 0) {

                    int end = url.lastIndexOf("']");
                    start += 2;

                    if(end > start) {
                        method.content = url.substring(start, end);
                    }

                }

            } else if(searchclassroom.equals(method.methodName)){

                method.method = method_searchclassroom;

            } else if(shareWechatTimeline.equals(method.methodName)){

                method.method = method_share_wechatTimeline;

            } else if(shareWechatFriend.equals(method.methodName)){

                method.method = method_share_wechatFriend;
            }

        }

        private static String doMain(){
            // The domain is read on each call, so a change to the toggle affects later builds.
            return DVDDebugToggle.debugContext ?"seller-test.example":"seller.example";
        }
    }


}
