/*
 * Configures the shared Retrofit and OkHttp client: custom SSL trust, a chain of interceptors,
 * 15-second timeouts, httpdns-first DNS, and the call adapter, Gson converter and base URL. The
 * nested Common interceptor stamps device headers and parameters onto each request, caching most
 * values in static fields and refreshing only the timestamp. After the client is built,
 * onClientCreated hands GlobalConfig to the manager as its callback.
 */
package com.pririfen.seller.http.api;

import com.pririfen.common.dvdhttp.ServerSetting;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;

import app.http.call.ClientConfigurer;
import app.http.call.HttpClientManager;
import app.http.calladapter.DVDCallAdapterFactory;
import app.http.converter.GsonConverterFactory;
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

import kotlin.Pair;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

@KeepBean
public class RetrofitModule implements ClientConfigurer {
    @Override
    public void configure(OkHttpClient.Builder builder, Retrofit.Builder retrofitBuilder) {
        CustomSslTrust.addTrust(builder);
        // Application interceptors run in the order added: ServerSetting's, then Common, then
        // AccountInterceptor, and last the debug body logger, which therefore sees the request
        // after the others have changed it.
        builder.addInterceptor(ServerSetting.INTERCEPTOR);

        //通用参数拦截器,
        builder.addInterceptor(new Common());

        //用户信息拦截器:
        builder.addInterceptor(new AccountInterceptor());

        if (DVDDebugToggle.LOG_TOGGLE) {
            LogInterceptor logInterceptor = new LogInterceptor();
            logInterceptor.setLevel(LogInterceptor.LogLevel.BODY);
            builder.addInterceptor(logInterceptor);
        }
        //超时控制
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);
        //httpdns 域名解析
        builder.dns(new DnsResolver(CommonApplication.getAppContext()));
        retrofitBuilder.addCallAdapterFactory(DVDCallAdapterFactory.Creator.create());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.Creator.create(GsonUtil.getGson()));
        // String.replace removes every "/api" in the configured base URL, so a base of the host
        // plus "/api/" becomes the host plus "/".
        retrofitBuilder.baseUrl(GlobalConfig.getInstance().getApiBaseUrl().replace("/api", ""));
    }

    @Override
    public void onClientCreated(HttpClientManager httpClientManager) {
        //数据回调
        httpClientManager.setCallback(GlobalConfig.getInstance());
    }

    /**
     * 先用 httpdns 解析,解析不到时回退到系统解析
     */
    private static class DnsResolver implements Dns {
        private HttpDnsResolver dnsHelper;

        DnsResolver(Context context) {
            dnsHelper = new HttpDnsResolver(context);
        }

        @Override
        public List<InetAddress> lookup(String host) throws UnknownHostException {
            // A null or empty httpdns result falls back to Dns.SYSTEM, and an UnknownHostException from
            // that fallback reaches the caller.
            List<InetAddress> list = dnsHelper.resolveAddresses(host);
            if (list == null || list.isEmpty()) {
                return Dns.SYSTEM.lookup(host);
            }
            return list;
        }
    }

    /**
     * 一些通用的参数,添加到header或param里
     */
    @KeepBean
    private static class Common extends DVDPostInterceptor {
        private static final String format = "json";
        /**
         * These fields are static, so the values are computed once and shared by every Common
         * instance; only ts is rewritten on each request. accept lists more types than the
         * "image/webp" that ApiHttpManager sends.
         */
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
         * Adds the pair only if no existing pair has the same name (case-sensitive), so values
         * already on the request win. The scan is linear in the list size.
         */
        private void addUniqueParam(final List<Pair<String, String>> params, final Pair<String, String> param) {
            for (Pair<String, String> p : params) {
                if (TextUtils.equals(p.getFirst(), param.getFirst())) {
                    return;
                }
            }

            params.add(param);
        }

        private void initParams() {
            // Each value is fetched only while it is still null, so a source that returns null is
            // asked again on the next request.
            if (from == null) {
                from = StatusBarUtil.getUmengChannel();
            }
            if (userAgent == null) {
                userAgent = GlobalConfig.getInstance().getApiUa();
            }
            // Width, height and wh are refreshed together if any one is missing; for a point of
            // 1080 by 1920, wh is "1080_1920".
            if (sWidth == null || sHeight == null || wh == null) {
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
            // Unlike the other fields, the timestamp is taken on every request, in seconds since
            // the epoch.
            ts = String.valueOf(System.currentTimeMillis() / 1000);

        }

        @Override
        public void onRequest(RequestParams requestParams) {
            initParams();
            //add headers
            List<Pair<String, String>> headers = requestParams.getHeaders();
            // Headers and body parameters go through the same dedupe helper, which changes the
            // request's lists in place.
            addUniqueParam(headers, new Pair<>("User-Agent", userAgent));
            addUniqueParam(headers, new Pair<>("screenWidth", sWidth));
            addUniqueParam(headers, new Pair<>("screenHeight", sHeight));
            addUniqueParam(headers, new Pair<>("from", from));
            addUniqueParam(headers, new Pair<>("accept", accept));
            //add params
            List<Pair<String, String>> params = requestParams.getParams();
            addUniqueParam(params, new Pair<>("device_token", deviceToken));
            addUniqueParam(params, new Pair<>("format", format));
            addUniqueParam(params, new Pair<>("ts", ts));
            addUniqueParam(params, new Pair<>("osv", osv));
            addUniqueParam(params, new Pair<>("wh", wh));
        }

        @Override
        public void onResponse(RequestParams requestParams, final String bodyString, int code) {

        }
    }
}
