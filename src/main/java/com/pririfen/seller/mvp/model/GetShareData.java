/*
 * Fetches share data for a fresh item by posting to one fixed endpoint with the stored session
 * key, then parses the reply with JsonUtil into a ShareDataBean. The context is reduced to the
 * application context. The UserContent is looked up once at construction and reused for every
 * getData call.
 */
package com.pririfen.seller.mvp.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pririfen.seller.bean.community.ShareDataBean;
import com.pririfen.seller.http.PostHttpRequest;
import com.pririfen.seller.http.RequestParams;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.util.JsonUtil;

/**
 * 鲜知分享数据
 */

public class GetShareData implements IGetHttpData<ShareDataBean> {

    Context applicationContext;
    private final UserContent userContent;

    public GetShareData(@NonNull Context context) {
        this.applicationContext = context.getApplicationContext();
        userContent = UserContent.getUserContent(applicationContext);
    }

    @Override
    public void getData(RequestParams params, @NonNull final OnHttpDataListener<ShareDataBean> listener) {
        // init is repeated on every call, before the request is built.
        PostHttpRequest.init(applicationContext);
        PostHttpRequest request = new PostHttpRequest("https://app.shop.example/api/fresh/share?format=json", userContent.getSessKey(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ShareDataBean shareDataBean = JsonUtil.fromJson(response, ShareDataBean.class);
                // Beans that JsonUtil rejects and transport errors both end in onFailure, each
                // with its own fixed user-facing message and never with the raw response.
                if (JsonUtil.isCorrectBean(shareDataBean)) {
                    listener.onSuccess(shareDataBean);
                } else {
                    listener.onFailure("参数错误");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFailure("网络堵塞,请稍后重试");
            }
        });
        request.put(params);
        request.commit();
    }
}
