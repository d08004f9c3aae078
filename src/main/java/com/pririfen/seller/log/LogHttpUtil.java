/*
 * Sends one tracking event. It serializes a LogJsonData, including its nested production_data,
 * into a JSON string with GsonUtil's Gson instance and posts it as a single form field through
 * StatManager.postForm. Every sending method in LogUtil goes through it.
 */
package com.pririfen.seller.log;

import com.pririfen.common.dvdhttp.ServerSetting;
import android.util.Log;

import com.pririfen.seller.http.api.StatManager;
import com.pririfen.seller.httpV3.model.home.ResponseMessage;
import com.pririfen.seller.util.json.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class LogHttpUtil {
    private static final String TAG = "LogHttpUtil";


    /**
     * This method is package-private, so code outside this package reaches it through LogUtil. A
     * null event is dropped after an optional debug message, and nothing is posted; in either case
     * the caller gets no result.
     */
    static void sendLog(LogJsonData data) {

        if (data == null) {
            if (DVDDebugToggle.DEBUGD) {
                Log.d(TAG, "postLog: data is null!!!");
            }
            return;
        }

        String dataJson = GsonUtil.getGson().toJson(data);
        if (DVDDebugToggle.DEBUGD) {
            // the json carries the session key, so only the log kind is printed
            Log.d(TAG, "postLog: production=" + data.getProduction() + ", action_type=" + data.getAction_type());
        }

        Map<String, String> params = new HashMap<>();
        // The server receives the whole event under the single key "jsonData", not as separate
        // form fields.
        params.put("jsonData", dataJson);

        StatManager.postForm(ServerSetting.url("https://analysis.api.shop.example/appapi"), params, new StatManager.StatCallback() {
            @Override
            public void onSuccess(ResponseMessage obj) {
                if (obj != null) {
                    obj.getCode();
                    obj.getMsg();
                }
            }

            @Override
            public void onFailure(ResponseMessage error) {
                if (error != null) {
                    error.getCode();
                    error.getMsg();
                }
            }
        });

    }
}
