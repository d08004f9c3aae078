/*
 * Registers the device's push token with the server and starts JPush. The "jpushRegist" config
 * flag records whether registration succeeded; once it is true, later calls skip the request and
 * only initialize JPush. The token is stored right away, so a later call with a null token sends
 * the stored one. onKeyDown implements press-back-twice-to-exit using a static timestamp.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pririfen.common.dvdhttp.ServerSetting;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.Bean;
import com.pririfen.seller.http.PostHttpRequest;
import com.pririfen.seller.http.RequestParams;

/**
 * description : 注册极光推送
 */
public class AppUtils {

	public static void registApp(@NonNull Context context, String tokenType){
		// The two-argument form always initializes JPush after a successful registration.
		registApp(context, tokenType, true);
	}
	public static void registApp(@NonNull final Context context, @Nullable final String token, final boolean ifUseJPush) {
        // Once registration has succeeded, the server request is skipped.
        if(LocalUtil.getBooleanFromConfig(context,"jpushRegist")){
			if(ifUseJPush){
				try {
					JPushInterface.init(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return;
		}
		String pushTokenName=context.getString(R.string.push_token);
		String deviceTokenName=context.getString(R.string.device_token);
		// An explicit token takes precedence over the stored one; when both are empty, nothing is
		// sent or saved.
		String pushToken= token !=null? token: LocalUtil.getStringFromConfig(context, pushTokenName);
		if (TextUtils.isEmpty(pushToken)){
			return;
		}
		PostHttpRequest.init(context);
		RequestParams params=new RequestParams();
		params.addQueryStringParameter(deviceTokenName, LocalUtil.getDeviceToken(context));
		params.addQueryStringParameter(pushTokenName, pushToken);
		PostHttpRequest request=new PostHttpRequest(ServerSetting.url("https://app.shop.example/api/app/register?format=json"), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Bean bean= JsonUtil.fromJson(response, Bean.class);
				boolean registered=JsonUtil.isCorrectBean(bean);
				if(registered&&ifUseJPush){
					try {
						JPushInterface.init(context);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				BLog.log("注册极光推送："+registered);
				// The flag stores the server's verdict, so a false result lets the next call try
				// again.
				LocalUtil.getConfigSP(context).edit().putBoolean("jpushRegist", registered).commit();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error sets the flag to false, so the next registApp call sends the
				// request again.
				LocalUtil.getConfigSP(context).edit().putBoolean("jpushRegist", false).commit();
			}
		});
		request.put(params);
		request.commit();
		// Saved as soon as the request is issued, before any response, so a token is kept even
		// when registration fails.
		LocalUtil.getConfigSP(context).edit().putString(pushTokenName, pushToken).commit();
	}
	/**
	 * Static, so it is shared by every caller of onKeyDown.
	 */
	private static long lastBackup = 0l;
	public static boolean onKeyDown(Context context, int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long nowTime = System.currentTimeMillis();
			// Returns true when the previous accepted press was more than 2000 ms ago: presses at
			// 10000 and 11500 ms give true and then false, and a press at 13000 ms gives true
			// again, because lastBackup changes only on true.
			if (nowTime - lastBackup > 2000 && nowTime > 0) {
				flag = true;
				CommonUtil.toastSingle(context, "再次点击退出程序", 1990);
				lastBackup = nowTime;
			}
		}
		return flag;
	}
}
