/*
 * Posts a form of string parameters to any given URL and reports the outcome to a listener as a
 * ResponseMessage. It uses its own OkHttpClient, without HttpApiManager's interceptor, signing or
 * common parameters. OkHttp callbacks run off the main thread, so each listener call is posted to
 * a main-looper handler, and a null listener means the result is dropped. Codes are strings: the
 * HTTP status when a reply arrives, and -100 or -2200 when the call fails.
 */
package com.pririfen.seller.httpV3;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.httpV3.model.home.ResponseMessage;
import com.pririfen.common.dvdutils.NetworkUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @description: 统计请求等需要的接口
 */
public class HttpStatManager {
    private static OkHttpClient mOkHttpClient = new OkHttpClient();
    //创建一个Handler
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final String LOG_TAG = "HttpStatManager";

    /**
     * params must not be null; each entry becomes one form field, in the map's iteration order.
     */
    public static void sendRequest(String url, Map<String, String> params, final HttpStatListener mHttpStatListener) {
        //创建一个FormBody.Builder 来提交表单参数
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        //生成表单实体对象
        FormBody formBody = builder.build();

        //Request
        Request mRequest = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        mOkHttpClient.newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Offline gives -2200 with the network-settings message; online gives -100 with
                // the exception text as the message. The URL goes only into the log.
                String msg = "未知错误！";
                int statusCode = -100;
                if (!NetworkUtils.isConnected(DVDApplicationContext.getInstance().getApplicationContext())) {
                    msg = "网络错误，请检查您的网络设置！";
                    statusCode = -2200;
                } else {
                    if (e != null) {
                        msg = e.toString();
                    }
                }
                String logMsg = msg;
                if (call != null && call.request() != null && call.request().url() != null) {
                    logMsg = "HTTP_URL :" + call.request().url() + " msg " + msg;
                }
                Log.e(LOG_TAG, "error msg :" + logMsg + "error code :" + statusCode);
                final ResponseMessage mResponseMessage = new ResponseMessage();
                mResponseMessage.setCode(String.valueOf(statusCode));
                mResponseMessage.setMsg(msg);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mHttpStatListener != null) {
                            mHttpStatListener.onStatRequestFailed(mResponseMessage);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read here, off the main thread, because string() consumes the body.
                final String responseStr = response.body().string();
                // Only exactly 200 counts as success, and then the unparsed body text becomes the
                // message, with code "200".
                if (response.code() != 200) {   // 返回异常
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mHttpStatListener != null) {
                                ResponseMessage mMsg = new ResponseMessage();
                                mMsg.setCode(String.valueOf(response.code()));
                                mMsg.setMsg("状态码异常！(" + response.code() + ")");
                                mHttpStatListener.onStatRequestFailed(mMsg);
                            }
                        }
                    });
                } else {    //返回成功
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mHttpStatListener != null) {
                                ResponseMessage mMsg = new ResponseMessage();
                                mMsg.setCode(String.valueOf(response.code()));
                                mMsg.setMsg(responseStr);
                                mHttpStatListener.onStatRequestSuccess(mMsg);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Both methods are called on the main thread.
     */
    public interface HttpStatListener {
        void onStatRequestSuccess(ResponseMessage responseMessage);

        void onStatRequestFailed(ResponseMessage response);
    }
}
