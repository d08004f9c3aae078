/*
 * Sends signed API requests through one shared OkHttp client and delivers typed results on the
 * main thread. A public entry point picks a POST form or a GET query string. buildRequest then
 * stamps device fields onto the request, flattens it to a parameter map, merges any stored
 * one-shot referer values, signs the map and adds fixed headers. The async path enqueues the call
 * and routes every outcome (build error, empty body, unreadable body, non-200 status, parse
 * failure or success) through one ApiCallback, turning failures into a FinalApiResponse via
 * buildErrorResponse. executeSync runs the same build and parse steps on the calling thread and
 * returns the response instead.
 */
package com.pririfen.seller.http.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.crypto.CryptoUtils;
import com.pririfen.common.dvdutils.logger.Logger;
import com.pririfen.seller.constants.url.ServerHost;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.httpV3.logging.LogInterceptor;
import com.pririfen.seller.httpV3.model.ApiRequest;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.FinalApiResponse;
import com.pririfen.seller.httpV3.ssl.CustomSslTrust;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.UmengUtil;
import com.pririfen.service.dvdaccount.AccountInterceptor;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiHttpManager {

    /**
     * Screen size, version tag, width_height string and channel are read once in the static block
     * and reused for every request, so changes after class load are not picked up.
     */
    private static int[] screenSize;
    private static String osVersionTag;
    private static String screenWh;
    private static String fromChannel;
    /**
     * Not final because rebuildClient swaps it; each call uses whichever client is current when
     * newCall runs.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Bound to the main looper so success and failure callbacks run on the UI thread, whichever
     * OkHttp thread finished the call.
     */
    private static final Handler mainHandler;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
        // 配置 OKHTTP 客户端
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // AccountInterceptor is always added, and the body logger only when LOG_TOGGLE is on.
        // Application interceptors run in the order added, so the logger runs after
        // AccountInterceptor in the chain.
        CustomSslTrust.addTrust(builder);
        builder.addInterceptor(new AccountInterceptor());
        if (DVDDebugToggle.LOG_TOGGLE) {
            LogInterceptor logInterceptor = new LogInterceptor();
            logInterceptor.setLevel(LogInterceptor.LogLevel.BODY);
            builder.addInterceptor(logInterceptor);
        }
        okHttpClient = builder.build();
        LocalSettings localSettings = LocalSettings.getInstance();
        screenSize = localSettings.getScreenSize();
        // For example, version name 1.2.0 on SDK 30 yields "app_android_1.2.0_30", and a screen
        // size of 1080 by 1920 gives screenWh "1080_1920".
        osVersionTag = "app_android_" + localSettings.getVersionName() + "_" + Build.VERSION.SDK_INT;
        screenWh = screenSize[0] + "_" + screenSize[1];
        fromChannel = StatusBarUtil.getUmengChannel();
    }

    /**
     * newBuilder keeps the current client's interceptors and settings and re-applies the custom
     * trust. Calls created earlier keep the old client, and later ones use the new one.
     */
    public static void rebuildClient() {
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        CustomSslTrust.addTrust(builder);
        okHttpClient = builder.build();
    }

    /**
     * Both methods run on the main thread, except after a request-building failure, which calls
     * onFailure directly on the caller's thread.
     */
    public interface ApiCallback<T extends ApiResponse> {
        void onSuccess(T response);

        /**
         * Failures receive a plain FinalApiResponse holding an ApiResponseMsgData with a message
         * and code, not an instance of T.
         */
        void onFailure(ApiResponse response);
    }

    /**
     * 异步请求
     */
    public static <T extends ApiResponse> void sendAsync(ApiRequest request, Class<T> clazz, ApiCallback<T> apiCallback) {
        checkResponseType(clazz);
        // Sends a POST whose form body holds every parameter followed by sign.
        enqueueRequest(true, request, clazz, apiCallback);
    }

    /**
     * 异步 GET 请求：参数与签名放在查询串里
     */
    public static <T extends ApiResponse> void request(ApiRequest request, Class<T> clazz, ApiCallback<T> apiCallback) {
        checkResponseType(clazz);
        // With form set to false, the same parameters and sign go into the URL query string, and
        // the request keeps OkHttp's default GET method.
        enqueueRequest(false, request, clazz, apiCallback);
    }


    /**
     * 发送请求
     */
    private static <T extends ApiResponse> void enqueueRequest(boolean form, final ApiRequest request, final Class<T> responseClass, final ApiCallback<T> callback) {
        final Request.Builder builder;
        try {
            // Any exception while building, including the declared reflection and encoding
            // exceptions, ends the request before any network call. That failure is delivered
            // synchronously, not posted to the main thread.
            builder = buildRequest(form, request);
        } catch (Exception ex) {
            if (DVDDebugToggle.LOG_TOGGLE) {
                Logger.error("HttpApiManager", "sendRequest: ", ex);
            }
            if (callback != null) {
                callback.onFailure(buildErrorResponse(request, null, "发生异常!检查传入参数", ApiResponse.REQUEST_ERROR_BROKEN_PARAM));
            }
            return;
        }
        Call call = okHttpClient.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body == null) {
                    deliverOnMain(buildErrorResponse(request, null, "逆天啦，返回body为空", ApiResponse.RESULT_ERROR_UNKNOWN), callback);
                    return;
                }
                final String json;
                try {
                    // The body is read before the status check so that a non-200 error response
                    // can still carry the raw text in its json field.
                    json = body.string();
                } catch (IOException e) {
                    deliverOnMain(buildErrorResponse(request, null, getErrorMsgForUser(e), getErrorCodeForUser(e)), callback);
                    return;
                }
                int code = response.code();
                // Any status other than exactly 200, including other 2xx codes, is treated as a
                // failure, and the HTTP status itself becomes the response code.
                if (code != 200) {
                    String errorMsg = "状态码异常！(" + response.code() + ")";
                    deliverOnMain(buildErrorResponse(request, json, errorMsg, code), callback);
                    return;
                }
                final T parsed;
                try {
                    // parseJson returns null for an empty body (or, in debug, a non-JSON one), and
                    // setContext on that null throws inside parseResponse. Such a 200 reply
                    // therefore also ends as RESULT_ERROR_JSON_DECODE.
                    parsed = parseResponse(request, responseClass, json);
                } catch (Exception e) {
                    if (DVDDebugToggle.LOG_TOGGLE) {
                        Logger.error("HttpApiManager", "数据解析出错", e);
                    }
                    deliverOnMain(buildErrorResponse(request, json, "数据解析出错,请联系客服", ApiResponse.RESULT_ERROR_JSON_DECODE), callback);
                    return;
                }
                // 以下:回调到主线程,对业务层保持一致.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        try {
                            // If onSuccess throws, the error is reported through MobclickAgent and
                            // the same callback then gets onFailure with RESULT_ERROR_UNKNOWN, so
                            // one request can produce both onSuccess and onFailure.
                            callback.onSuccess(parsed);
                        } catch (Exception e) {
                            if (DVDDebugToggle.LOG_TOGGLE) {
                                Logger.error("HttpApiManager", "onApiRequestSuccess", e);
                            }
                            MobclickAgent.reportError(getAppContext(), e);
                            callback.onFailure(buildErrorResponse(request, json, "抓住了一个程序异常\n，赶紧报告客服打击一下程序猿", ApiResponse.RESULT_ERROR_UNKNOWN));
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // SSL handshake failures are also recorded as an analytics event before the normal
                // failure delivery.
                if (e instanceof SSLHandshakeException) {
                    UmengUtil.onEventWithLabel(getAppContext(), "http_request_ssl_error", null);
                }
                deliverOnMain(buildErrorResponse(request, null, getErrorMsgForUser(e), getErrorCodeForUser(e)), callback);
            }
        });
    }

    /**
     * Checks run in a fixed order: an SSL handshake error wins even when the network is down, then
     * missing connectivity, then everything else. getErrorMsgForUser uses the same order, so the
     * code and message that callers pair stay matched.
     */
    private static int getErrorCodeForUser(IOException e) {
        int code;
        if (e instanceof SSLHandshakeException) {
            code = ApiResponse.RESULT_ERROR_SSL;//https 异常
        } else if (!NetworkUtils.isActiveNetworkAvailable(getAppContext())) {
            code = ApiResponse.RESULT_ERROR_IO;
        } else {
            code = ApiResponse.RESULT_ERROR_UNKNOWN;
        }
        return code;
    }

    private static String getErrorMsgForUser(IOException e) {
        String msg = "";
        if (e instanceof SSLHandshakeException) {
            msg = "证书验证失败，请联系客服";
        } else if (!NetworkUtils.isActiveNetworkAvailable(getAppContext())) {
            msg = "网络错误\n请检查您的网络设置";
        } else {
            msg = "未知错误！";
        }
        return msg;
    }

    /**
     * 若异常,则返回错误状态的Reponse,同时包含Request
     */
    private static ApiResponse buildErrorResponse(ApiRequest request, String json, String msg, int code) {
        // json is null for transport failures and holds the raw body for status or parse failures.
        // The request's context is copied so callers can tell which request failed.
        ApiResponse<ApiResponseMsgData> apiResponse = new FinalApiResponse();
        apiResponse.setData(new ApiResponseMsgData());
        apiResponse.getData().setMsg(msg);
        apiResponse.setCode(code);
        apiResponse.setJson(json);
        apiResponse.setContext(request.getContext());
        return apiResponse;
    }

    /**
     * Desc 解析json字段
     */
    private static <T extends ApiResponse> T parseResponse(ApiRequest currentRequest, Class<T> responseClass, String json) throws Exception {
        // The parsed response keeps the raw json and the request's context for callers.
        T response = ApiJsonParser.parseJson(json, responseClass);
        response.setContext(currentRequest.getContext());
        response.setJson(json);
        return response;
    }


    //回调方法
    private static void deliverOnMain(final ApiResponse response, final ApiCallback callback) {
        // Used for every failure after the call is enqueued; a null callback is dropped on the
        // main thread at delivery time.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                callback.onFailure(response);
            }
        });
    }

    /**
     * 构造请求
     */
    private static Request.Builder buildRequest(boolean form, ApiRequest request) throws ReflectiveOperationException, UnsupportedEncodingException {
        // A suffix starting with "http" is used as the full URL; anything else is appended to
        // ServerHost.host, so "/x" becomes the host followed by "/x".
        String apiUrlBase = request.getUrlSuffix().startsWith("http") ? request.getUrlSuffix() : (ServerHost.host + request.getUrlSuffix());
        String userAgent = LocalSettings.getInstance().getDeviceId();
        //设置接口其他参数
        request.setDevice_token(LocalSettings.getInstance().getDeviceIdentifier());
        request.setFormat("json");
        request.setTs(System.currentTimeMillis() / 1000);
        request.setOsv(osVersionTag);
        request.setWh(screenWh);
        Map<String, String> params = ParamsEncoder.toParamMap(request);

        // 一次性附加保存的 referer 参数,用后清空
        try {
            // Stored referer values form a JSON object whose keys are merged into the parameters,
            // overwriting same-named ones. The stored value is then cleared so it is sent with one
            // request only, and a value that fails to parse is cleared as well.
            String refererStr = PreferenceUtil.getString(getAppContext(), "referer", "");
            if (!TextUtils.isEmpty(refererStr)) {
                JSONObject refererJson = new JSONObject(refererStr);
                Iterator<String> iterator = refererJson.keys();
                while (iterator.hasNext()) {
                    String name = iterator.next();
                    params.put(name, refererJson.getString(name));
                }
                PreferenceUtil.putString(getAppContext(), "referer", "");
            }
        } catch (JSONException e) {
            PreferenceUtil.putString(getAppContext(), "referer", "");
        }

        // Signing happens after the referer merge and before sign itself is added, so the
        // signature covers every sent parameter except sign.
        request.setSign(signParams(params));
        Request.Builder builder;
        if (form) {
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                fb.add(entry.getKey(), entry.getValue());
            }
            // sign is appended as the last form field.
            fb.add("sign", request.getSign());
            FormBody formBody = fb.build();
            builder = new Request.Builder().url(apiUrlBase).post(formBody);
        } else {
            String pairs = buildQueryString(params);
            // Query values are URL-encoded by buildQueryString, but the signature was computed
            // over the unencoded values.
            String apiUrl = apiUrlBase + "?" + pairs + "&sign=" + request.getSign();
            builder = new Request.Builder().url(apiUrl);
        }

        // Per-request headers are added first. addHeader appends rather than replaces, so a custom
        // header with the same name as a fixed one below is sent alongside it.
        if (request.getHeaders() != null && request.getHeaders().size() > 0) {
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        // User-Agent is set to the device ID read at the top of this method.
        builder.addHeader("User-Agent", userAgent);
        builder.addHeader("screenWidth", String.valueOf(screenSize[0]));
        builder.addHeader("screenHeight", String.valueOf(screenSize[1]));
        builder.addHeader("from", fromChannel);
        builder.addHeader("accept", "image/webp");

        return builder;
    }

    private static Context getAppContext() {
        return EssentialManager.getInstance().getAppContext();
    }

    /**
     * Joins key=value pairs with '&' and drops the trailing '&'. Keys are written as they are, and
     * values are UTF-8 URL-encoded, so {a:"x y"} gives "a=x+y".
     */
    private static String buildQueryString(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey());
            sb.append("=");
            String value = entry.getValue();
            sb.append(URLEncoder.encode(value, "UTF-8"));
            sb.append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Keys are sorted by String.compareTo, so uppercase sorts before lowercase, and are
     * concatenated as key=value with no separator, skipping null values. For example, {b:"2",
     * a:"1"} yields "a=1b=2", which is passed to CryptoUtils.sign.
     */
    public static String signParams(Map<String, String> params) {
        Comparator<String> comparator = new Comparator<String>() {
            public int compare(String s1, String s2) {
                return s1.compareTo(s2);
            }
        };
        TreeMap<String, String> sortedParams = new TreeMap<String, String>(comparator);
        sortedParams.putAll(params);
        Set<Map.Entry<String, String>> entries = sortedParams.entrySet();
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : entries) {
            String value = entry.getValue();
            if (value != null) {
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(value);
            }
        }
        return CryptoUtils.sign(builder);
    }

    // 不对响应类型做限制
    private static <T extends ApiResponse> void checkResponseType(Class<T> clazz) {
    }


    /**
     * 同步发表单请求
     */
    private static ApiResponse executeSyncInternal(boolean form, ApiRequest request, Class responseClass) {
        // Blocks the calling thread on call.execute, so this must be called off the main thread,
        // where Android forbids network access.
        final Request.Builder builder;
        try {
            builder = buildRequest(form, request);
        } catch (Exception ex) {
            Logger.error("HttpApiManager", "sendSyncRequest", ex);
            return buildErrorResponse(request, null, "发生异常!检查传入参数", ApiResponse.REQUEST_ERROR_BROKEN_PARAM);
        }
        String json;
        try {
            Call call = okHttpClient.newCall(builder.build());
            // Unlike the async path, the HTTP status is not checked here; whatever body arrives is
            // handed to the parser.
            Response response = call.execute();
            ResponseBody body = response.body();
            if (body == null) {
                return buildErrorResponse(request, null, "逆天啦，返回body为空", ApiResponse.RESULT_ERROR_UNKNOWN);
            }
            json = body.string();
        } catch (IOException e) {
            Logger.error("HttpApiManager", "sendSyncRequest", e);
            if (e instanceof SSLHandshakeException) {
                UmengUtil.onEventWithLabel(getAppContext(), "http_request_ssl_error", null);
            }
            return buildErrorResponse(request, null, getErrorMsgForUser(e), getErrorCodeForUser(e));
        }

        ApiResponse parsed;
        try {
            parsed = parseResponse(request, responseClass, json);
        } catch (Exception e) {
            Logger.error("HttpApiManager", "sendSyncRequest", e);
            return buildErrorResponse(request, json, "数据解析出错,请联系客服", ApiResponse.RESULT_ERROR_JSON_DECODE);
        }
        return parsed;
    }


    /**
     * Always sends a form POST; the result or error response is returned on the caller's thread
     * instead of through a callback.
     */
    public static ApiResponse executeSync(ApiRequest request, Class responseClass) {
        checkResponseType(responseClass);
        return executeSyncInternal(true, request, responseClass);
    }
}
