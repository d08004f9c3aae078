package com.pririfen.service.dvdaccount;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.List;

import app.http.interceptor.DVDPostInterceptor;
import kotlin.Pair;

/**
 * The account's part of every request: the session key, shop URL and token go out with it, and a
 * new session key, shop URL or visitor status in an answer's envelope is taken into the account.
 */
public class AccountInterceptor extends DVDPostInterceptor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public void onRequest(RequestParams request) {
        UserModel model = AccountManager.getInstance().getUserModel();
        List<Pair<String, String>> params = request.getParams();
        addUnique(params, "sess_key", model.getSessionKey());
        addUnique(params, "shop_url", model.getShopUrl());
        addUnique(params, "token", AccountManager.getInstance().getToken());
    }

    @Override
    public void onResponse(RequestParams request, String response, int httpCode) {
        try {
            JSONObject json = new JSONObject(response);
            String sessionKey = json.optString("sess_key");
            String shopUrl = json.optString("shop_url");
            if (TextUtils.isEmpty(sessionKey) || TextUtils.isEmpty(shopUrl) || !json.has("visitor_status")) {
                return;
            }
            final String visitorStatus = json.optString("visitor_status");
            final String url = request.getUrl().toString();
            // taken on the main thread, as the answers are: the model is not shared between threads
            MAIN.post(() -> AccountManager.getInstance().getUserModel().setSessionKeyShopUrlAndVisitorStatus(sessionKey,
                    shopUrl, visitorStatus, url));
        } catch (Exception e) {
            // not an envelope
        }
    }

    private static void addUnique(List<Pair<String, String>> params, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        for (Pair<String, String> p : params) {
            if (TextUtils.equals(p.getFirst(), key)) {
                return;
            }
        }
        params.add(new Pair<>(key, value));
    }
}
