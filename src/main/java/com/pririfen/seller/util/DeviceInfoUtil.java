/*
 * Reads device identifiers and builds a string map describing the app version, every declared
 * Build field, the current user and the app's heap limits. Failures in the device-id, package and
 * Build-field lookups are logged and those entries are left out or returned as null.
 */
package com.pririfen.seller.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfoUtil {
	
	private static final String TAG = "DeviceInfoUtil";
	
	public static String getDeviceId(Context context) {
		String deviceId = null; 
		// Returns null when the telephony service is missing or the call throws, for example
		// without the phone-state permission.
		try { 
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
			if (null != tm) {
				deviceId = tm.getDeviceId();
			}
		} catch (Exception e) {
			Log.e(TAG, "an error occured when collect crash info", e);
		}
		return deviceId;
	}

	public static String getMacAddr(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		
		// Returns null when the Wi-Fi service is unavailable.
		if (null != wifi) {
			return wifi.getConnectionInfo().getMacAddress();
		}
		return null;
	}
	
	public static Map<String, String> collectDeviceInfo(Context context){
		
		Map<String, String> infos = new HashMap<String,String>();
		//获取versionName,versionCode
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing versionName is stored as the text "null".
				String versionName = pi.versionName == null? "null":pi.versionName;
				String versionCode = pi.versionCode + "";
				infos.put("versionName", versionName);
				infos.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "an error occured when collect package info", e);
		}
		//获取所有系统信息
		Field[] fields = Build.class.getDeclaredFields();
		// Each declared Build field is stored under its own name; any field whose read or toString
		// fails is logged and skipped.
		for(Field field:fields){//反射机制
			try {
				field.setAccessible(true);
				infos.put(field.getName(), field.get(null).toString());
				Log.d(TAG, field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e(TAG, "an error occured when collect crash info", e);
			}
		}
		String userId =  UserLocalData.getInstance().getCurrentUserId();
		// String.valueOf turns a null user id or mobile into "null" rather than dropping the key.
		infos.put("userId",String.valueOf(userId));
		infos.put("mobile", String.valueOf(UserLocalData.getInstance().getCurrentMobile(userId)));

		infos.put("device_model", android.os.Build.MODEL);
		infos.put("version_sdk", String.valueOf(android.os.Build.VERSION.SDK_INT ));
		infos.put("version_release", android.os.Build.VERSION.RELEASE);
		//app分配的heap大小
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Both stay 0 without an ActivityManager; the large class is read only on Honeycomb or
		// later, and both are stored with an MB suffix.
		int memClass = 0;
		int largeMemClass = 0;
		if (null != activityManager) {
			memClass = activityManager.getMemoryClass();
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				largeMemClass = activityManager.getLargeMemoryClass();
			}
		}
		
		infos.put("memClass", memClass + "MB");
		
		infos.put("largeMemClass", largeMemClass + "MB");
		return infos;
	}
}
