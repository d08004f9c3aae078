package com.pririfen.seller.http.api;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;

import app.http.call.ClientConfigurer;
import app.http.call.HttpClientManager;
import app.http.calladapter.DVDCallAdapterFactory;
import app.http.interceptor.DVDPostInterceptor;

import com.pririfen.common.dvdhttp.bean.KeepBean;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.httpV3.dns.HttpDnsResolver;
import com.pririfen.seller.httpV3.logging.LogInterceptor;
import com.pririfen.seller.httpV3.ssl.CustomSslTrust;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.json.GsonUtil;
import com.pririfen.service.dvdaccount.AccountInterceptor;

import e.j_2;

import g.o;
import g.x;

import j.m;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Shared setup for the client and the retrofit builder. Interceptors run in the order they are
 * added below.
 */
@KeepBean
public class RetrofitModule implements ClientConfigurer {
    @Override
    public void configure(x.b_2 builder, m.b_2 retrofitBuilder) {
        CustomSslTrust.addTrust(builder);

        //通用参数拦截器,
        builder.a(new Common());

        //用户信息拦截器:
        builder.a(new AccountInterceptor());

        // Body-level logging is added only when DVDDebugToggle.LOG_TOGGLE is on, and only after
        // Common and AccountInterceptor.
        if (DVDDebugToggle.LOG_TOGGLE) {
            LogInterceptor logInterceptor = new LogInterceptor();
            logInterceptor.setLevel(LogInterceptor.LogLevel.BODY);
            builder.a(logInterceptor);
        }
        //超时控制
        builder.e(15, TimeUnit.SECONDS);
        // Same 15 second value as the line above; keep all three in step.
        builder.l(15, TimeUnit.SECONDS);
        builder.o(15, TimeUnit.SECONDS);
        //httpdns 域名解析
        builder.g(new DnsResolver(CommonApplication.getAppContext()));
        retrofitBuilder.a(DVDCallAdapterFactory.Companion.create());
        retrofitBuilder.b(c.c.a.a.j.a.b.a(GsonUtil.getGson()));
        retrofitBuilder.c(GlobalConfig.getInstance().getApiBaseUrl().replace("/api", ""));
    }

    @Override
    public void onClientCreated(HttpClientManager httpClientManager) {
        //数据回调
        httpClientManager.setCallback(GlobalConfig.getInstance());
    }

    /**
     * 先用 httpdns 解析,解析不到时回退到系统解析
     */
    private static class DnsResolver implements o {
        private HttpDnsResolver dnsHelper;

        DnsResolver(Context context) {
            dnsHelper = new HttpDnsResolver(context);
        }

        @Override
        public List<InetAddress> a(String host) throws UnknownHostException {
            // A null or empty httpdns result falls back to o.a.a, and an UnknownHostException from
            // that fallback reaches the caller.
            List<InetAddress> list = dnsHelper.resolveAddresses(host);
            if (list == null || list.isEmpty()) {
                return o.a.a(host);
            }
            return list;
        }
    }

    /**
     * 一些通用的参数,添加到header或param里
     */
    @KeepBean
    private static class Common extends DVDPostInterceptor {
        /**
         * These values are cached in static fields for the life of the process; only ts is
         * refreshed on each request.
         */
        private static final String format = "json";
        private static String from;
        private static String userAgent;
        private static String sWidth;
        private static String sHeight;
        private static String wh;
        private static String deviceToken;
        private static String osv;
        private static String ts;
        private static String accept = "image/webp,application/json,text/javascript,*/*";

        /**
         * Keys compare case-sensitively and a key already in the list wins, so values set by the
         * caller are never overwritten.
         */
        private void addUniqueParam(final List<j_2<String, String>> params, final j_2<String, String> param) {
            for (j_2<String, String> p : params) {
                if (TextUtils.equals(p.a(), param.a())) {
                    return;
                }
            }

            params.add(param);
        }

        private void initParams() {
            if (from == null) {
                from = StatusBarUtil.getAppFrom();
            }
            if (userAgent == null) {
                userAgent = GlobalConfig.getInstance().getApiUa();
            }
            // wh is only rebuilt together with width and height, e.g. 1080 and 1920 give
            // "1080_1920".
            if (sWidth == null || sHeight == null) {
                Point point = StatusBarUtil.getScreenSize(EssentialManager.getContext());
                sWidth = String.valueOf(point.x);
                sHeight = String.valueOf(point.y);
                wh = sWidth + "_" + sHeight;
            }
            if (deviceToken == null) {
                deviceToken = LocalSettings.getInstance().getDeviceIdentifier();
            }
            if (osv == null) {
                osv = "app_android_" + LocalSettings.getInstance().getVersionName() + "_" + Build.VERSION.SDK_INT;
            }
            // Seconds since the epoch, recomputed on every request.
            ts = String.valueOf(System.currentTimeMillis() / 1000);

        }

        @Override
        public void onRequest(RequestParams requestParams) {
            initParams();
            //add headers
            List<j_2<String, String>> headers = requestParams.getHeaders();
            addUniqueParam(headers, new j_2<>("User-Agent", userAgent));
            addUniqueParam(headers, new j_2<>("screenWidth", sWidth));
            addUniqueParam(headers, new j_2<>("screenHeight", sHeight));
            addUniqueParam(headers, new j_2<>("from", from));
            addUniqueParam(headers, new j_2<>("accept", accept));
            //add params
            List<j_2<String, String>> params = requestParams.getParams();
            addUniqueParam(params, new j_2<>("device_token", deviceToken));
            addUniqueParam(params, new j_2<>("format", format));
            addUniqueParam(params, new j_2<>("ts", ts));
            addUniqueParam(params, new j_2<>("osv", osv));
            addUniqueParam(params, new j_2<>("wh", wh));
        }

        /**
         * Responses are left untouched.
         */
        @Override
        public void onResponse(RequestParams requestParams, final String bodyString, int code) {

        }
    }
}
