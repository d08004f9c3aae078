package com.pririfen.seller.http.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.httpV3.model.home.ResponseMessage;

import g.a0;
import g.c0;
import g.e_2;
import g.f_2;
import g.q;
import g.x;

import java.io.IOException;
import java.util.Map;

/**
 * Posts form data through its own plain client, without the account interceptor, logging or common
 * params used elsewhere.
 */
public class StatManager {

    private static x statClient = new x();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface StatCallback {
        void onSuccess(ResponseMessage messageResponse);
        void onFailure(ResponseMessage messageResponse);
    }

    /**
     * params must not be null. Each entry becomes one form field, in map iteration order.
     */
    public static void postForm(final String url, Map<String, String> params, final StatCallback callback) {
        q.a fb = new q.a();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            fb.a(entry.getKey(), entry.getValue());
        }
        q formBody = fb.c();
        a0.a builder = new a0.a();
        builder.l(url);
        builder.j(formBody);
        a0 request = builder.b();
        e_2 call = statClient.b(request);
        call.a(new f_2() {
            @Override
            public void b(e_2 call, IOException e) {
                boolean networkAvailable = NetworkUtils.isActiveNetworkAvailable(EssentialManager.getInstance().getAppContext());
                // -2200 with a fixed message when no network is active; otherwise -100 with the
                // exception text.
                int code = -100;
                String msg = "未知错误！";
                if (!networkAvailable) {
                    msg = "网络错误\n请检查您的网络设置";
                    code = -2200;
                } else if (e != null) {
                    msg = e.toString();
                }
                // The URL is added to the log only when every link of the chain is non-null.
                Log.e("HttpStatManager", "error msg :" + (call == null || call.X() == null || call.X().h() == null ? msg : "HTTP_URL :" + call.X()
                    .h() + " msg " + msg) + "error code :" + code);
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
            public void a(e_2 call, c0 c0Response) throws IOException {
                final String responseMsg = c0Response.h().string();
                final int code = c0Response.j();
                // A non-200 status fails with that status as the code, and the body read above is
                // dropped.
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
                // Success hands over the raw body as msg, with code "200".
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            ResponseMessage responseMessage = new ResponseMessage();
                            responseMessage.setCode(String.valueOf(code));
                            responseMessage.setMsg(responseMsg);
                            callback.onSuccess(responseMessage);
                        }
                    }
                });
            }
        });
    }
}
