/*
 * Uploads push tokens to the backend and broadcasts notification-open events inside the app.
 * pushType is static state written by PushNotifier.registerByRom, and uploadPushToken drops any
 * token whose type does not match it or whose text is empty. For JPush (type "0"), the last
 * successfully uploaded token is cached per app version through PushUtils, and an identical token
 * is not sent again. The two broadcast helpers build the same Bundle layout on
 * PushNotifier.pushAction and differ only in their type string.
 */
package com.pririfen.service.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.http.call.ResultCall;
import app.http.call.ResultCallback;
import app.http.call.ServiceCreatorKt;

import com.pririfen.common.dvdhttp.bean.DVDFailureResult;
import com.pririfen.common.dvdhttp.bean.DVDResultMsgData;
import com.pririfen.common.dvdhttp.bean.DVDSimlpleResult;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.service.push.bean.NotificationBean;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.HashMap;
import java.util.Map;

public class PushRegistrar {

    /**
     * Channel code chosen by registerByRom: "0" for JPush, "2" for HMS, "3" for Xiaomi. It stays
     * null until registerByRom runs.
     */
    public static String pushType;

    /**
     * Form-encoded POST; the leading slash makes Retrofit resolve the path against the base URL's
     * host root rather than its path.
     */
    interface PushRegisterApi {
        @POST("/api/app/register")
        @FormUrlEncoded
        ResultCall<DVDSimlpleResult<DVDResultMsgData>> register(@FieldMap Map<String, String> params);
    }

    public static void uploadPushToken(final String pushToken, final String type) {
        if (!TextUtils.equals(type, pushType) || TextUtils.isEmpty(pushToken)) {
            return;
        }
        // Only JPush tokens are deduplicated; HMS and Xiaomi tokens are uploaded every time they
        // are reported.
        if (TextUtils.equals(type, "0")) {
            String old = PushUtils.getJPushRegisterToken();
            //注册过token不再注册
            if (TextUtils.equals(old, pushToken)) {
                return;
            }
        }
        // Comes from preferences and is "" when never stored, so the request always carries the
        // oldDeviceToken field.
        String oldDeviceToken = PushUtils.getDeviceToken();
        Map<String, String> params = new HashMap<>();
        params.put("push_token", pushToken);
        params.put("push_type", type); //push类型
        params.put("oldDeviceToken", oldDeviceToken);
        ServiceCreatorKt.createService(CommonApplication.getAppContext(), PushRegisterApi.class)
                .register(params)
                .enqueue(new ResultCallback<DVDSimlpleResult<DVDResultMsgData>>() {
                    @Override
                    public void onSuccess(ResultCall<DVDSimlpleResult<DVDResultMsgData>> call, DVDSimlpleResult<DVDResultMsgData> result) {
                        // Only code 0 caches the token. Any other code, or a transport failure,
                        // leaves the cache unchanged, so the same token is tried again next time.
                        if (result.getCode() == 0) {
                            //成功注册后，保存token，防止重复上传
                            if (TextUtils.equals(type, "0")) {
                                PushUtils.saveJPushRegisterToken(pushToken);
                            }
                        }
                    }

                    @Override
                    public void onFailure(ResultCall<DVDSimlpleResult<DVDResultMsgData>> call, DVDFailureResult<DVDSimlpleResult<DVDResultMsgData>> error) {
                    }

                });
    }

    /**
     * 消息透传
     */
    public static void sendOpenNotificationEvent(Context context, NotificationBean notificationBean, int actid) {
        // Unlike sendLocalNotification, this sends through the caller's context, while the package
        // restriction still comes from the application context.
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putParcelable("notificationBean", notificationBean);
        data.putInt("notifyId", actid);
        data.putString("type", "openNotificationEven");
        intent.setAction(PushNotifier.pushAction);
        intent.putExtra("data", data);
        intent.setPackage(CommonApplication.getAppContext().getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 消息透传
     */
    public static void sendDirectIntoPage(Context context, NotificationBean notificationBean, int actid) {
        // Same payload as sendOpenNotificationEvent apart from the type "directIntoPage", so a
        // receiver on pushAction must branch on the "type" entry.
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putParcelable("notificationBean", notificationBean);
        data.putInt("notifyId", actid);
        data.putString("type", "directIntoPage");
        intent.setAction(PushNotifier.pushAction);
        intent.putExtra("data", data);
        intent.setPackage(CommonApplication.getAppContext().getPackageName());
        context.sendBroadcast(intent);
    }
}
