/*
 * Singleton that posts a note's content for a live ID and reports the parsed ScripBean or an error
 * to the ISendScrip listener. Each call builds a new PostHttpRequest with the stored session key,
 * keeps it in a field, adds the two parameters and commits it. A one-element array lets the
 * anonymous listeners reach the request, which exists only after they are created. Both callbacks
 * cancel it before doing anything else.
 */
package com.pririfen.seller.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pririfen.seller.bean.live.ScripBean;
import com.pririfen.seller.http.PostHttpRequest;
import com.pririfen.seller.interfaces.live.ISendScrip;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.JsonUtil;
import com.pririfen.seller.util.LocalUtil;

public class SendScripManage {
    private ISendScrip mISendScrip;

    @Nullable
    private PostHttpRequest postHttpRequest;

    private SendScripManage() {
    }

    public static SendScripManage sendScripManage;

    public static synchronized SendScripManage getInstence() {
        if (sendScripManage == null)
            sendScripManage = new SendScripManage();

        return sendScripManage;
    }


    public void SendScrip(String liveID, String content,@NonNull Context context) {
        // Needs a non-null context, which is used both to initialise the request class and to read
        // the session key.
        PostHttpRequest.init(context);
        // Filled in after the constructor returns, so the listeners can refer to the request
        // created with them.
        final PostHttpRequest[] request = new PostHttpRequest[1];
        postHttpRequest = new PostHttpRequest("https://app.shop.example/api/live/sendscrip?format=json",
                LocalUtil.getSessKey(context),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(@Nullable String response) {
                        // The callbacks act on the request built by this call of SendScrip.
                        request[0].cancel();
                        // A null response produces no callback at all.
                        if (response != null) {
                            BLog.log("ScripText","--------"+response);
                            ScripBean scripBean = JsonUtil.fromJson(response, ScripBean.class);
                            // Success needs a parsed bean, a listener and a positive isCorrectBean
                            // check. For example, JSON that parses but fails isCorrectBean goes to
                            // sendScripOnError with a parse-failure exception.
                            if (scripBean != null&&mISendScrip!=null&&JsonUtil.isCorrectBean(scripBean))
                            mISendScrip.sendScripOnsuccess(scripBean);
                            else if (mISendScrip != null) {
                                Exception e = new Exception("解析失败！");
                                mISendScrip.sendScripOnError(e);
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        request[0].cancel();
                        if (mISendScrip != null)
                            mISendScrip.sendScripOnError(volleyError);
                    }
                });


        // Set before commit, so the callbacks find the request in the array when they cancel it.
        request[0] = postHttpRequest;
        postHttpRequest.put("liveId",liveID);
        postHttpRequest.put("content",content);
        postHttpRequest.commit();
    }

    /**
     * The callbacks read this field when they run, so a listener set later also receives results
     * for requests already sent.
     */
    public void setISendScrip(ISendScrip mISendScrip) {
        this.mISendScrip = mISendScrip;
    }
}
