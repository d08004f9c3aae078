/*
 * Builds, signs and sends the app's API calls through one shared OkHttpClient, and turns the
 * replies into ApiResponse objects. processRequestParams writes the common fields onto the
 * ApiRequest, reads it back as a map and merges any saved referer values. It then signs the map
 * with getSign and builds either a GET URL or a POST form. sendRequest enqueues the call and
 * delivers the parsed result on the main thread through HttpApiListener, unless checkUserStatus
 * logs the user out and returns to LaunchActivity instead. sendSyncRequest runs the same call on
 * the caller's thread. Failures are returned as an ApiResponse whose data is an ApiResponseMsgData
 * carrying a message and a code.
 */
package com.pririfen.seller.httpV3;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.seller.constant.httpinterface.BaseUrlForData;
import com.pririfen.seller.constant.httpinterface.BaseUrlForWeb;
import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.httpV3.model.ApiRequest;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.ui.activity.LaunchActivity;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.LocalSettingsUtil;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.seller.util.SharePreferenceUtil;
import com.pririfen.seller.util.UmUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.common.dvdutils.crypto.CryptoUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * v3版本网络请求数据的接口
 */
@SuppressWarnings("unchecked")
public class HttpApiManager {

    /**
     * Set once in the static block, for example app_android_2.1.0_30 for version name 2.1.0 on SDK
     * level 30, and sent as osv on each request.
     */
    private static String versionInfo;
    /**
     * Index 0 holds the width and index 1 the height; both feed the wh parameter and the
     * screenWidth and screenHeight headers.
     */
    private static int[] screenWidthHeight;
    /**
     * For example 1080_1920 when the width is 1080 and the height is 1920.
     */
    private static String widthAndHeightStr;
    /**
     * Channel value from StatusBarUtil, sent as the from header on each request.
     */
    private static String from;
    private static final String LOG_TAG = "HttpApiManager";
    private static final String JSON_FORMAT = "json";
    /**
     * One client shared by the sync and async calls here, so its interceptor sees both kinds.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Bound to the main looper; OkHttp runs Callback methods on its own threads, so results are
     * posted here before any listener runs.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    static {
        //OkHttpClient
        okHttpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response;
                // Counted on every pass through the interceptor, before the outcome is known; each
                // pass then adds either one succeeded count or one failed count below, split by
                // https.
                UmUtil.countCommonStatus(DVDApplicationContext.getInstance().getApplicationContext(), "http_retry_request_code", "request_summary");
                try {
                    response = chain.proceed(request);
                } catch (Exception e) {
                    Log.e(LOG_TAG, e.toString());
                    if (request.isHttps()) {
                        UmUtil.countCommonStatus(DVDApplicationContext.getInstance().getApplicationContext(), "http_retry_request_code", "request_https_connection_failed");
                    } else {
                        UmUtil.countCommonStatus(DVDApplicationContext.getInstance().getApplicationContext(), "http_retry_request_code", "request_http_connection_failed");
                    }
                    // Rethrown as IOException so that even an unchecked exception reaches
                    // Callback.onFailure, or the IOException catch in sendSyncRequest, as a
                    // network failure.
                    throw new IOException(e);
                }
                if (request.isHttps()) {
                    UmUtil.countCommonStatus(DVDApplicationContext.getInstance().getApplicationContext(), "http_retry_request_code", "request_https_connection_succeed");
                } else {
                    UmUtil.countCommonStatus(DVDApplicationContext.getInstance().getApplicationContext(), "http_retry_request_code", "request_http_connection_succeed");
                }
                if (DVDDebugToggle.DEBUGD) {
                    long t1 = System.nanoTime();
                    //这里不能直接使用日志显示Response.body()的内容
                    //因为Response.body().string()之后
                    //Response中的流会被关闭，程序会报错
                    Log.i(LOG_TAG, String.format("Sending request %s on %s%n%s",
                            request.url(), chain.connection(), request.headers()));
                    long t2 = System.nanoTime();
                    Log.i(LOG_TAG, String.format("Received response for %s in %.1fms%n%s",
                            response.request().url(), (t2 - t1) / 1e6d, response.headers()));
                }
                return response;
            }
        }).build();

        // Runs once, when the class is first used, so LocalSettingsUtil must already be able to
        // report screen size and version name; later changes are not picked up.
        LocalSettingsUtil localSettingsUtil = LocalSettingsUtil.getInstance();
        screenWidthHeight = localSettingsUtil.getScreenWidthAndHeight();
        versionInfo = "app_android_" + localSettingsUtil.getVersionName() + "_" + Build.VERSION.SDK_INT;
        widthAndHeightStr = screenWidthHeight[0] + "_" + screenWidthHeight[1];
        from = StatusBarUtil.getUmengChannel();
    }

    /**
     * Asynchronous GET with the parameters in the query string; the listener runs on the main
     * thread, except when parameter building fails.
     */
    public static <T extends ApiResponse> void sendGetRequest(ApiRequest request, Class<T> responseClazz, HttpApiListener<T> listener) {
        sendRequest(false, request, responseClazz, listener);
    }

    /**
     * Asynchronous POST with the parameters sent as a form body; the listener rules are the same
     * as for sendGetRequest.
     */
    public static <T extends ApiResponse> void sendPostRequest(ApiRequest request, Class<T> responseClazz, HttpApiListener<T> listener) {
        sendRequest(true, request, responseClazz, listener);
    }

    /**
     * Blocking POST that returns either the parsed response or an error ApiResponse; because it
     * waits on the network it must not run on the main thread.
     */
    public static ApiResponse sendSyncPostRequest(ApiRequest request, Class responseClazz) {
        return sendSyncRequest(true, request, responseClazz);
    }

    private static <T extends ApiResponse> void sendRequest(boolean isPostRequest, final ApiRequest apiRequest, final Class<T> responseClazz, final HttpApiListener<T> listener) {
        UmUtil.countCommonStatus(DVDApplicationContext.getInstance().getApplicationContext(), "http_request_code", "net_work_request_count");
        Request.Builder RequestBuilder;
        try {
            RequestBuilder = processRequestParams(isPostRequest, apiRequest);
        } catch (InvocationTargetException | IllegalAccessException | UnsupportedEncodingException e) {
            Log.e(LOG_TAG, "sendSyncRequest: ", e);
            // Parameter errors are reported at once on the calling thread rather than through
            // handler, and no call is made.
            if (listener != null) {
                ApiResponse response = buildErrorResponse(apiRequest, null, "发生异常!检查传入参数", ApiResponse.REQUEST_ERROR_BROKEN_PARAM);
                listener.onApiRequestFailed(response);
            }
            return;
        }
        Request mRequest = RequestBuilder.build();
        //请求加入调度
        okHttpClient.newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on an OkHttp thread. When offline, the result is the network-settings
                // message with RESULT_ERROR_IO. When online, the code stays RESULT_ERROR_UNKNOWN,
                // and only a non-https URL replaces the message with one that includes the URL.
                String msg = "未知错误！";
                String url = call.request().url().toString();
                int statusCode = ApiResponse.RESULT_ERROR_UNKNOWN;
                if (!NetworkUtils.isConnected(DVDApplicationContext.getInstance().getApplicationContext())) {
                    msg = "网络错误，请检查您的网络设置！";
                    statusCode = ApiResponse.RESULT_ERROR_IO;
                    if (url.startsWith("https")) {
                        UmUtil.countCommonStatus(DVDApplicationContext.getInstance().getApplicationContext(), "http_request_code", "no_net_work_https_error");
                    } else {
                        UmUtil.countCommonStatus(DVDApplicationContext.getInstance().getApplicationContext(), "http_request_code", "no_net_work_http_error");
                    }
                } else {
                    try {
                        if (!url.startsWith("https")) {
                            msg = "发生异常!\n" + call.request().url().toString();
                        }
                    } catch (Exception ex) {
                        Log.e(LOG_TAG, "", ex);
                        Log.e(LOG_TAG, "", e);
                    }
                    if (url.startsWith("https")) {
                        UmUtil.countCommonStatus(DVDApplicationContext.getInstance().getApplicationContext(), "http_request_code", "net_work_https_connection_error");
                    } else {
                        UmUtil.countCommonStatus(DVDApplicationContext.getInstance().getApplicationContext(), "http_request_code", "net_work_http_connection_error");
                    }
                }
                if (DVDDebugToggle.DEBUGD) {
                    Log.d(LOG_TAG, "request status code " + statusCode);
                }
                // Built here, off the main thread, and captured by the runnable, so the listener
                // receives the message and code chosen above.
                final ApiResponse response = buildErrorResponse(apiRequest, null, msg, statusCode);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onApiRequestFailed(response);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and closes the body, so it is read exactly once here, off the
                // main thread, and the text is shared with the posted runnables.
                String responseStr = response.body().string();
                // Any status other than exactly 200, other 2xx codes included, takes the failure
                // path with the HTTP status as the code; for example, 404 gives code 404 and the
                // message 状态码异常！(404).
                if (response.code() != 200) {
                    // 返回异常
                    UmUtil.countCommonStatus(DVDApplicationContext.getInstance().getApplicationContext(), "http_request_code", "net_work_ok_" + response.code());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                ApiResponse errorResponse = new ApiResponse();
                                errorResponse.setCode(response.code());

                                ApiResponseMsgData responseMsgData = new ApiResponseMsgData();
                                responseMsgData.setMsg("状态码异常！(" + response.code() + ")");
                                errorResponse.setData(responseMsgData);
                                listener.onApiRequestFailed(errorResponse);
                            }
                        }
                    });
                } else {
                    //返回成功
                    UmUtil.countCommonStatus(DVDApplicationContext.getInstance().getApplicationContext(), "http_request_code", "net_work_ok_" + response.code());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Parsing runs on the main thread inside the runnable. Any exception
                            // from buildResponse or checkUserStatus becomes
                            // RESULT_ERROR_JSON_DECODE, which carries the raw body.
                            try {
                                // 将JSON数据喂给对应的JavaBean
                                T apiResponse = buildResponse(apiRequest, responseClazz, responseStr);

                                boolean hasChanged = checkUserStatus(apiResponse, apiRequest);
                                // When checkUserStatus has sent the user back to LaunchActivity,
                                // the listener receives neither success nor failure.
                                if (!hasChanged && listener != null) {
                                    listener.onApiRequestSuccess(apiResponse);
                                }

                            } catch (Exception e) {
                                Log.e(LOG_TAG, "onResponse:", e);
                                ApiResponse response = buildErrorResponse(apiRequest, responseStr, "数据解析出错,请联系客服", ApiResponse.RESULT_ERROR_JSON_DECODE);
                                if (listener != null) {
                                    listener.onApiRequestFailed(response);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 根据response 中的statusCode 状态, 自动处理状态
     *
     * @param response
     * @param <T>
     * @return hasChanged 状态是否发生改变 true:: changed  false: notChanged
     */
    @SuppressWarnings("UnusedDeclaration")
    private static <T extends ApiResponse> boolean checkUserStatus(T response, ApiRequest request) {

        boolean hasChanged = false;

        // Code 2 returns at once, so a reply with that code never triggers a logout, whatever its
        // visitor_status.
        boolean isVisitor = response.getCode() == 2;
        if (isVisitor) {
            return false;
        }

        int code = response.getCode();
        boolean isUserNotExist = code == 10015;
        isUserNotExist = isUserNotExist || code == 10010;

        // Any visitor_status other than 3 counts as frozen. For example, code 0 with
        // visitor_status 3 returns false at the next check, while code 0 with visitor_status 1
        // goes on to the URL exemptions.
        boolean isUserFrozen = response.getVisitor_status() != 3;

        if (!isUserNotExist && !isUserFrozen) {
            return false;
        }

        {// 过滤白名单

            // A URL is exempt when its suffix is exactly in URL_WHITE_LIST or contains the
            // BaseUrlForWeb ALIPAY or WXPAY path.
            String urlSuffix = request.getUrlSuffix();
            if (URLWhitelistConstants.URL_WHITE_LIST.contains(urlSuffix)
                    || urlSuffix.contains(BaseUrlForWeb.ALIPAY)
                    || urlSuffix.contains(BaseUrlForWeb.WXPAY)) {
                return false;
            }
        }

        if (DVDDebugToggle.DEBUGD) {
            Log.i(LOG_TAG, "checkUserStatus: user status is changed by [" + request.getUrlSuffix() + "]");
        }

        // 如果状态发生改变(主要是用户退出或者被冻结/删除) 跳入首页, 同时强制退出到第一次登录状态
        DVDActivityManager
                .getInstance()
                .finishActivitiesWithoutClass(LaunchActivity.class);

        // Activities other than LaunchActivity are finished first, then local data is switched to
        // a guest, and only then is LaunchActivity started.
        UserLocalData.getInstance()
                .changeUserToGuest(null);

        Context context = DVDApplicationContext
                .getInstance()
                .getApplicationContext();
        Intent intent = new Intent(context, LaunchActivity.class);
        // NEW_TASK is needed because the application context, not an Activity, starts
        // LaunchActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        hasChanged = true;

        return hasChanged;
    }

    // 同步请求
    private static ApiResponse sendSyncRequest(boolean isPostRequest, ApiRequest apiRequest, Class responseClazz) {
        // Uses the same parameter build as sendRequest but blocks. The HTTP status is not checked
        // and checkUserStatus is not run, so the body of any reply goes to buildResponse.
        Request.Builder mBuilder = null;
        try {
            mBuilder = processRequestParams(isPostRequest, apiRequest);
        } catch (InvocationTargetException | IllegalAccessException | UnsupportedEncodingException e) {
            Log.e(LOG_TAG, "sendSyncRequest > > processRequestParams", e);
            return buildErrorResponse(apiRequest, null, "发生异常!检查传入参数", ApiResponse.REQUEST_ERROR_BROKEN_PARAM);
        }
        Call call = okHttpClient.newCall(mBuilder.build());
        String responseStr;
        try {
            Response response = call.execute();
            ResponseBody responseBody = response.body();
            responseStr = responseBody.string();
        } catch (IOException e) {
            Log.e(LOG_TAG, "sendSyncRequest", e);
            // Also reached when the interceptor wraps a connection exception, because that arrives
            // here as an IOException.
            return buildErrorResponse(apiRequest, null, "网络出错!检查网络", ApiResponse.RESULT_ERROR_IO);
        }
        ApiResponse response;
        try {
            response = buildResponse(apiRequest, responseClazz, responseStr);
        } catch (Exception e) {
            response = buildErrorResponse(apiRequest, responseStr, "数据解析出错,请联系客服", ApiResponse.RESULT_ERROR_JSON_DECODE);
            Log.e(LOG_TAG, "sendSyncRequest", e);
        }
        return response;
    }

    private static Request.Builder processRequestParams(boolean isPostRequest, ApiRequest apiRequest) throws InvocationTargetException, IllegalAccessException, UnsupportedEncodingException {
        String urlSuffix = "";
        // A suffix that begins with http is used as the full URL; anything else is appended to
        // BaseUrlForData.PATH.
        if (apiRequest.getUrlSuffix().startsWith("http")) {
            urlSuffix += apiRequest.getUrlSuffix();
        } else {
            urlSuffix = BaseUrlForData.PATH + apiRequest.getUrlSuffix();
        }
        String userAgent = LocalSettingsUtil.getInstance().getApiUserAgent();
        // These fields are written onto the caller's apiRequest before getParamMapV2 reads its
        // getters, which is how they get into the signed map; ts is in whole seconds.
        apiRequest.setSess_key(UserLocalData.getInstance().getCurrentSessionKey());
        apiRequest.setDevice_token(LocalSettingsUtil.getInstance().getDeviceToken());
        apiRequest.setFormat(JSON_FORMAT);
        apiRequest.setTs(System.currentTimeMillis() / 1000);
        apiRequest.setOsv(versionInfo);
        apiRequest.setWh(widthAndHeightStr);
        apiRequest.setShop_url(UserLocalData.getInstance().getCurrentShopUrl());
        Map<String, String> paramMap = IntrospectionUtils.getParamMapV2(apiRequest);
        try {
            // A JSON object saved under referer is merged into the parameters once and then
            // cleared. Its keys overwrite request fields of the same name, and a value that fails
            // to parse is cleared as well.
            if (!TextUtils.isEmpty(SharePreferenceUtil.getString(DVDApplicationContext.getInstance().getApplicationContext(), "referer", ""))) {
                JSONObject jsonObject = new JSONObject(SharePreferenceUtil.getString(DVDApplicationContext.getInstance().getApplicationContext(), "referer", ""));
                Iterator it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    paramMap.put(key, jsonObject.getString(key));
                }
                SharePreferenceUtil.putString(DVDApplicationContext.getInstance().getApplicationContext(), "referer", "");
            }
        } catch (JSONException e) {
            SharePreferenceUtil.putString(DVDApplicationContext.getInstance().getApplicationContext(), "referer", "");
            e.printStackTrace();
        }
        // The signature covers the merged map, referer values included, and is then sent as a
        // separate sign parameter after all the others, in both GET and POST.
        String signMd5 = getSign(paramMap);
        apiRequest.setSign(signMd5);
        Request.Builder mBuilder;
        if (!isPostRequest) {//GET
            urlSuffix += "?";
            urlSuffix += getGetEntity(paramMap);
            urlSuffix += "&sign=" + apiRequest.getSign();
            mBuilder = new Request.Builder().url(urlSuffix);
        } else {
            //创建一个FormBody.Builder 来提交表单参数
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            //sign
            builder.add("sign", apiRequest.getSign());
            //生成表单实体对象
            FormBody formBody = builder.build();
            //Request
            mBuilder = new Request.Builder().url(urlSuffix).post(formBody);
        }

        //将自定义参数作为HEADER信息加入请求 添加userAgent、from参数
        mBuilder.addHeader("User-Agent", userAgent)
                .addHeader("screenWidth", String.valueOf(screenWidthHeight[0]))
                .addHeader("screenHeight", String.valueOf(screenWidthHeight[1]))
                .addHeader("from", from)
                .addHeader("accept", "image/webp");//image/webp

        return mBuilder;
    }

    /**
     * Joins the entries as key=value pairs separated by &, URL-encoding the values in UTF-8 but
     * not the keys; for example, {a=1, b=x y} gives a=1&b=x+y once deleteCharAt drops the trailing
     * &.
     */
    private static String getGetEntity(Map<String, String> paramMap) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8")).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Sorts the parameters by key in natural String order and concatenates key=value with no
     * separator, skipping null values. For example, {ts=100, format=json} becomes
     * format=jsonts=100 before CryptoUtils.sign, and the order of the incoming map has no effect
     * on the result.
     */
    public static String getSign(Map<String, String> paramList) {
        //按照参数名排序  使用treemap
        TreeMap<String, String> tmMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return (o1.compareTo(o2));
            }
        });
        tmMap.putAll(paramList);
        //拼接参数
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : tmMap.entrySet()) {
            if (entry.getValue() != null) {
                sb.append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        return CryptoUtils.sign(sb);
    }

    private static <T extends ApiResponse> T buildResponse(ApiRequest apiRequest, Class<T> responseClazz, String responseStr) throws Exception {
        // JSONHandler.parse creates the responseClazz instance; the request's context and the raw
        // JSON are then attached to it.
        ApiResponse apiResponse = JSONHandler.parse(responseStr, responseClazz);
        apiResponse.setContext(apiRequest.getContext());
        apiResponse.setJson(responseStr);
        // A RESULT_OK reply refreshes the stored visitor status, session key and shop URL from the
        // response; code 10010 resets the current user's invite user id to "0".
        if (apiResponse.getCode() == ApiResponse.RESULT_OK) {
            UserLocalData.getInstance().updateCurrentUserShopInfo(apiResponse.getVisitor_status(), apiResponse.getSess_key(), apiResponse.getShop_url());
        } else if (apiResponse.getCode() == 10010) {
            UserLocalData.getInstance().setInviteUserId(UserLocalData.getInstance().getCurrentUserId(), "0");
        }
        return (T) apiResponse;
    }

    // 构造错误Response 对应错误码
    private static ApiResponse buildErrorResponse(ApiRequest apiRequest, String responseStr, String msg, int code) {
        // The data is always an ApiResponseMsgData holding msg, which
        // ApiResponseUtil.responseToMessage reads back; responseStr is null unless a body arrived
        // but failed to parse.
        ApiResponse dvdResponse = new ApiResponse();
        dvdResponse.setData(new ApiResponseMsgData());
        ((ApiResponseMsgData) dvdResponse.getData()).setMsg(msg);
        dvdResponse.setCode(code);
        dvdResponse.setJson(responseStr);
        dvdResponse.setContext(apiRequest.getContext());
        return dvdResponse;
    }

    /**
     * onApiRequestSuccess receives the parsed T, while onApiRequestFailed receives a plain
     * ApiResponse rather than a T.
     */
    public interface HttpApiListener<T extends ApiResponse> {
        void onApiRequestSuccess(T apiResponse);

        void onApiRequestFailed(ApiResponse errorResponse);
    }
}
