/*
 * Fetches the app's update and configuration bundle from the server once a location is known, and
 * applies each returned section to local storage. requestLocationAndUpdate starts LocationHelper,
 * and either callback then calls requestAppUpdate, with "longitude_latitude" or with "0_0".
 * requestAppUpdate reports the versions the client already holds, and on code 0 walks the returned
 * actions: it stores each section's data and new version, so the next request reports what was
 * applied. Splash entries start image downloads, and downloadStaticFile writes each finished
 * file's local path back into AdLocalDataManager.
 */
package com.pririfen.seller.advertisement;

import android.content.Context;
import android.util.Log;

import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.http.api.SimpleHttpFileManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.appUpdate.AppUpdateActionData;
import com.pririfen.seller.httpV3.model.appUpdate.AppUpdateActionObjData;
import com.pririfen.seller.httpV3.model.appUpdate.AppUpdateReceive;
import com.pririfen.seller.httpV3.model.appUpdate.AppUpdateResponseListData;
import com.pririfen.seller.httpV3.model.appUpdate.AppUpdateSend;
import com.pririfen.seller.location.LocationHelper;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.util.LocalSettings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class AppUpdateManager {
    /**
     * The instance holds no state, and newInstance returns a fresh object on each call.
     */
    private AppUpdateManager() {

    }

    public static AppUpdateManager newInstance() {
        return new AppUpdateManager();
    }

    /**
     * Private, so it is reached only from the location callbacks; longitude_latitude arrives
     * already formatted by the caller.
     */
    private void requestAppUpdate(final Context context,String longitude_latitude) {
        // 重要，写入本地
        LocalSettings.getInstance().saveSplashTime();
        // The endpoint is an absolute URL built from the configured API base URL.
        String updateUrl = GlobalConfig.getInstance().getApiBaseUrl() + "/app/updateV2";
        AppUpdateSend appUpdateSend = new AppUpdateSend(updateUrl);
        // The splash, static-resource and constants versions read here are the same settings that
        // the response handler below overwrites with each section's returned version.
        appUpdateSend.setSplashVersion(String.valueOf(LocalSettings.getInstance().getSplashAdInfo()));
        appUpdateSend.setStaticSourceVersion(LocalSettings.getInstance().getStaticResourcesVersion());
        appUpdateSend.setAppVersionIgnore(LocalSettings.getInstance().getUpdateVersion());
        appUpdateSend.setBottomIconVersion(LocalSettings.getInstance().getIconVersion());
        appUpdateSend.setConstantsVersion(LocalSettings.getInstance().getUpdateConstantsVersion());
        appUpdateSend.setLongitude_latitude(longitude_latitude);
        appUpdateSend.setHeaders(new HashMap<String, String>());
        // The request gets its own new header map, holding one marker header whose name and value
        // are the same string.
        appUpdateSend.getHeaders().put("header_ignore_response_shop_url_scheme_changes", "header_ignore_response_shop_url_scheme_changes");

        ApiHttpManager
                .sendAsync(appUpdateSend, AppUpdateReceive.class, new ApiHttpManager.ApiCallback<AppUpdateReceive>() {
                    @Override
                    public void onSuccess(AppUpdateReceive appUpdateReceive) {
                        if (DVDDebugToggle.DEBUGD) {
                            Log.d("AppUpdateManager", "appUpdateReceive json " + appUpdateReceive.getJson());
                        }
                        // Only code 0 changes local state; any other code just logs the server
                        // message, and only when data is present.
                        if (appUpdateReceive.getCode() == 0) {
                            if (appUpdateReceive.getData() != null && appUpdateReceive.getData().getList() != null) {
                                for (AppUpdateResponseListData data : appUpdateReceive.getData().getList()) {
                                    String action = data.getAction();
                                    // Each list entry is handled on its own by its action name, so
                                    // a response may update any subset of the sections.
                                    switch (action) {
                                        case "splash":
                                            // A missing splash list and an empty splash list are
                                            // handled the same way: the saved ads are cleared and
                                            // the new version is still stored, so the next request
                                            // reports that version instead of the old one.
                                            if (data.getListData() == null) {
                                                if (DVDDebugToggle.DEBUGD) {
                                                    Log.d("AppUpdateManager", "data.getListData() is null");
                                                }
                                                AdLocalDataManager.getInstance().saveList(null);
                                                LocalSettings.getInstance().setSplashAdInfo(data.getVersion());
                                            } else {
                                                if (data.getListData().size() <= 0) {
                                                    if (DVDDebugToggle.DEBUGD) {
                                                        Log.d("AppUpdateManager", "data.getListData() <= 0");
                                                    }
                                                    AdLocalDataManager.getInstance().saveList(null);
                                                    LocalSettings.getInstance().setSplashAdInfo(data.getVersion());
                                                } else {
                                                    if (DVDDebugToggle.DEBUGD) {
                                                        for (AppUpdateActionData appUpdateActionData : data.getListData()) {
                                                            Log.d("AppUpdateManager", "data.getListData() is "+appUpdateActionData.getStartTime());
                                                        }
                                                    }
                                                    // The ad list is saved first and then one download
                                                    // is started per ad image; each finished download
                                                    // records its local file against that image URL.
                                                    AdLocalDataManager.getInstance().saveList(data.getListData());
                                                    LocalSettings.getInstance().setSplashAdInfo(data.getVersion());
                                                    for (AppUpdateActionData appUpdateActionData : data.getListData()) {
                                                        final String imageUrl = appUpdateActionData.getImgUrl();
                                                        if (DVDDebugToggle.DEBUGD) {
                                                            Log.d("AppUpdateManager", "imageUrl:" + imageUrl);
                                                        }

                                                        downloadStaticFile(context,imageUrl);
                                                    }
                                                }
                                            }
                                            break;
                                        case "staticSource":
                                            // A staticSource entry with no object or no domains is
                                            // skipped entirely, version included, so the previous
                                            // static-resource version keeps being reported.
                                            if (data.getObjData() == null) {
                                                break;
                                            }
                                            List<String> domainList = data.getObjData().getDomain();
                                            if (domainList == null || domainList.isEmpty()) {
                                                break;
                                            }
                                            if (DVDDebugToggle.DEBUGD) {
                                                Log.d("AppUpdateManager", "domainList " + domainList.toString());
                                            }
                                            LocalSettings.getInstance().setStaticResourcesVersion(data.getVersion());
                                            // Copying into a HashSet drops duplicate domains and
                                            // keeps no order.
                                            LocalSettings.getInstance().setStaticResourcesKeys(new HashSet<>(domainList));
                                            break;
                                        case "appVersion":
                                            if (DVDDebugToggle.DEBUGD) {
                                                Log.d("AppUpdateManager", "appVersion be called");
                                            }
                                            // The app-version object and its returned version are
                                            // stored through two separate LocalSettings calls.
                                            AppUpdateActionObjData appUpdateActionObjData = data.getObjData();
                                            LocalSettings.getInstance().saveAppUpdateVersion(appUpdateActionObjData);
                                            LocalSettings.getInstance().setAppUpdateVersion(data.getVersion());
                                            break;
                                        case "constants":
                                            AppUpdateActionObjData constantData = data.getObjData();
                                            // With no constants object, nothing is stored, not
                                            // even the version, so the old constants version is
                                            // reported next time.
                                            if (constantData != null) {
                                                LocalSettings.getInstance().saveHomepageLoadTime(constantData.getHomePageLoadTime());
                                                LocalSettings.getInstance().setUpdateConstantsVersion(data.getVersion());
                                                LocalSettings.getInstance().setLocalCheckOnSslError(constantData.getLocalCheckOnSslError());
                                                boolean ifIgnoreSsl = BooleanPogo.isTruePogo(constantData.getApiRequestIgnoreSSL());
                                                //只有两个bool值不同时，才重建client
                                                if (GlobalConfig.getInstance().isIgnoreSslValue() ^ ifIgnoreSsl) {
                                                    // For example, if the stored flag is false and the
                                                    // response turns it true, false ^ true is true, so
                                                    // the flag is stored and the client is rebuilt; true
                                                    // ^ true is false and skips both steps.
                                                    GlobalConfig.getInstance().setIgnoreSslValue(ifIgnoreSsl);
                                                    ApiHttpManager.rebuildClient();
                                                }
                                                // webview 的httpdns开关取反后保存
                                                boolean isWebViewIgnoreHttpDns = !BooleanPogo.isFalsePogo(constantData.getWebHttpDns());
                                                LocalSettings.getInstance().setWebHttpDns(isWebViewIgnoreHttpDns);
                                            }
                                            break;
                                        default:
                                            break;
                                    }

                                }

                            }
                        } else if (appUpdateReceive.getData() != null) {
                            Log.w("AppUpdateManager", "App update init interface failed!" + appUpdateReceive.getData().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse errorData) {
                        // Only failures whose data is an ApiResponseMsgData are logged; any other
                        // failure passes silently.
                        if (errorData.getData() != null && errorData.getData() instanceof ApiResponseMsgData) {
                            Log.w("AppUpdateManager", "App update init interface failed!" + ((ApiResponseMsgData) errorData.getData()).getMsg());
                        }

                    }
                });
    }

    /**
     * 下载文件并写入到本地缓存文件夹
     */
    public void downloadStaticFile(Context context,final String imageUrl) {
        // Files go into the cache directory, preferring external storage; on failure the only
        // effect is a log line, and AdLocalDataManager is not updated.
        SimpleHttpFileManager.downloadFile(imageUrl, FileUtilsKt.getCacheDirPreferExternal(context).getAbsolutePath(), new SimpleHttpFileManager.FileDownloadCallback() {

            @Override
            public void onFailure() {
                Log.w("AppUpdateManager", "App update init download file failed!");
            }

            @Override
            public void onSuccess(String localFileName) {
                // imageUrl is captured per call, so each result is matched back to the URL it was
                // downloaded for, even when the splash loop starts several downloads at once.
                AdLocalDataManager.getInstance().updateLocalImagePath(imageUrl, localFileName);
            }
        });
    }
    /**
     * Public entry point: the update request is sent whether or not a location is obtained.
     */
    public void  requestLocationAndUpdate(final Context context) {
        LocationHelper locationHelper = new LocationHelper(context);
        locationHelper.setCallback(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationReceived(double latitude, double longitude) {
                if (DVDDebugToggle.DEBUGD) {
                    Log.i("AppUpdateManager", "onLocation() called with: latitude = [" + latitude + "], longitude = [" + longitude + "]");
                }

                // Longitude comes first, to match the parameter name, although the callback
                // delivers latitude first; for example, latitude 31.2 and longitude 121.5 give
                // "121.5_31.2".
                requestAppUpdate(context,longitude + "_" + latitude);
            }

            @Override
            public void onFailure() {
                if (DVDDebugToggle.DEBUGD) {
                    Log.i("AppUpdateManager", "onFailure() called");
                }
                requestAppUpdate(context,"0_0");
            }
        });
        // The callback is set before start, so it is already in place when a result arrives.
        locationHelper.start();
    }

}
