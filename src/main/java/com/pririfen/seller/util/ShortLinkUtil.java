/*
 * Asks a remote short-link service to shorten a long URL through a Retrofit form POST. The outcome
 * comes back asynchronously through ShortLinkCallback, which gets either the finished short link
 * or a bare failure signal.
 */
package com.pririfen.seller.util;

import android.text.TextUtils;

import app.http.call.ResultCall;
import app.http.call.ResultCallback;
import app.http.call.ServiceCreatorKt;

import com.pririfen.common.dvdhttp.bean.DVDFailureResult;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.bean.ShortLinkBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 短链工具类
 */

public class ShortLinkUtil {


    /**
     * The field map is sent as URL-encoded form fields in the body of the POST.
     */
    interface ShortLinkApi{
        @FormUrlEncoded
        @POST("http://shorturl.example/shorturl")
        ResultCall<ShortLinkBean> requestShortLink(@FieldMap Map<String, String> map);
    }

    public static void shortenUrl(String url, final ShortLinkCallback callback){

        Map<String, String> param = new HashMap<>();
        // The service reads the long URL from the form field "longurl".
        param.put("longurl", url);

        ShortLinkApi service = ServiceCreatorKt.createService(CommonApplication.getAppContext(), ShortLinkApi.class);
        service.requestShortLink(param).enqueue(new ResultCallback<ShortLinkBean>() {
            @Override
            public void onSuccess(ResultCall<ShortLinkBean> resultCall, ShortLinkBean bean) {
                if (bean.getCode() == 0 && !TextUtils.isEmpty(bean.getShorturl())) {
                    callback.onSuccess("http://" + bean.getShorturl());
                } else {
                    callback.fail();
                }
            }

            @Override
            public void onFailure(ResultCall<ShortLinkBean> resultCall, DVDFailureResult<ShortLinkBean> dvdFailureResult) {
                // Transport or server errors give the caller the same detail-free fail() as a bad
                // response code.
                callback.fail();
                resultCall.request().url();
            }

        });
    }

    public interface ShortLinkCallback{
        void onSuccess(String shortLink);
        void fail();
    }
}
