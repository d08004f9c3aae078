/*
 * Posts a form to a caller-given URL with its own bare OkHttp client and reports the outcome as a
 * ResponseMessage on the main thread. Unlike the signed API path, no interceptors, common
 * parameters or signature are added; the caller's map is sent as given. Transport errors, non-200
 * statuses and successes each post one callback, and a null callback is skipped at delivery time.
 */
package com.pririfen.seller.http.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.httpV3.model.home.ResponseMessage;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.util.Map;

public class StatManager {

    /**
     * A default client separate from ApiHttpManager's, so it gets none of that client's trust
     * setup or interceptors.
     */
    private static OkHttpClient statClient = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface StatCallback {
        void onSuccess(ResponseMessage messageResponse);
        void onFailure(ResponseMessage messageResponse);
    }

    public static void postForm(final String url, Map<String, String> params, final StatCallback callback) {
        FormBody.Builder fb = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            fb.add(entry.getKey(), entry.getValue());
        }
        FormBody formBody = fb.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(formBody);
        Request request = builder.build();
        Call call = statClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure code is -2200 when there is no active network and -100 otherwise.
                // The message is a fixed network hint when offline, and otherwise the exception
                // text.
                boolean networkAvailable = NetworkUtils.isActiveNetworkAvailable(EssentialManager.getInstance().getAppContext());
                int code = -100;
                String msg = "未知错误！";
                if (!networkAvailable) {
                    msg = "网络错误\n请检查您的网络设置";
                    code = -2200;
                } else if (e != null) {
                    msg = e.toString();
                }
                // Logs the request URL with the message when it is available, and the message
                // alone otherwise.
                Log.e("HttpStatManager", "error msg :" + (call == null || call.request() == null || call.request().url() == null ? msg : "HTTP_URL :" + call.request()
                    .url() + " msg " + msg) + "error code :" + code);
                final ResponseMessage responseMessage = new ResponseMessage();
                responseMessage.setCode(String.valueOf(code));
                responseMessage.setMsg(msg);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(responseMessage);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read on the OkHttp thread before the status check, so error
                // statuses also consume the body.
                final String responseMsg = response.body().string();
                final int code = response.code();
                // Only 200 counts as success; any other status becomes a failure whose code is the
                // status and whose message names it.
                if (code != 200) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                ResponseMessage responseMessage = new ResponseMessage();
                                responseMessage.setCode(String.valueOf(code));
                                responseMessage.setMsg("状态码异常！(" + code + ")");
                                callback.onFailure(responseMessage);
                            }
                        }
                    });
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            ResponseMessage responseMessage = new ResponseMessage();
                            responseMessage.setCode(String.valueOf(code));
                            // On success the code is "200" and msg holds the raw body text, left
                            // for the caller to parse.
                            responseMessage.setMsg(responseMsg);
                            callback.onSuccess(responseMessage);
                        }
                    }
                });
            }
        });
    }
}
