/*
 * Decides what happens when the user asks to go live. It checks login and user level locally, then
 * asks the server endpoint for a live permission record. A record with a live id opens that room.
 * Otherwise the permission code picks a screen: the creator screen after camera and microphone are
 * granted, a verification screen, a PTC screen, or an upgrade toast. Every early exit and server
 * reply ends by calling the optional PermissionCallback once.
 */
package com.pririfen.seller.live.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pririfen.common.dvdacp.PermissionListener;
import com.pririfen.common.dvdacp.PermissionManager;
import com.pririfen.common.dvdacp.PermissionRequest;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.dvdbusiness.login.SellerTipDialog;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiRequest;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.vlive.permission.DVDVLivePermissionData;
import com.pririfen.seller.httpV3.model.vlive.permission.DVDVLivePermissionReceive;
import com.pririfen.seller.liveroom.LiveNavigator;
import com.pririfen.seller.ui.dialog2.LoginDialog;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.video.activity.DVDZBLiveVideoCreatorActivity;
import com.pririfen.seller.video.activity.DVDZBLiveVideoPTCActivity;
import com.pririfen.seller.video.activity.DVDZBLiveVideoVerifyActivity;
import com.pririfen.service.dvdaccount.AccountManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LivePermissionHelper {

    /**
     * Strong reference, used only to anchor the not-logged-in SellerTipDialog.
     */
    private Activity activity;


    /**
     * Screens are started through this weak reference, so nothing opens once the activity has been
     * collected.
     */
    private Reference<Activity> activityRef;

    /**
     * Application context used to build Intents, so an Intent does not hold the activity.
     */
    private Context appContext;

    public LivePermissionHelper(Activity activity) {
        this.activity = activity;
        activityRef = new WeakReference<>(activity);
        appContext = activity.getApplicationContext();
    }

    /**
     * Dispatches on the server's permission code. For example, code 3 falls through with 2 and 5
     * to the verification screen, and code 7 reaches default and only shows a long toast asking
     * for an app upgrade.
     */
    private void handlePermission(final DVDVLivePermissionData permissionData) {
        int permission = permissionData.getPermission();
        switch (permission) {
            case 1:
                PermissionManager manager = PermissionManager.getInstance(CommonApplication.getApp().getApplicationContext());
                PermissionRequest.PermissionRequestBuilder builder = new PermissionRequest.PermissionRequestBuilder();
                builder.setPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                PermissionRequest pr = builder.build();
                // The result arrives asynchronously, so the caller's PermissionCallback may
                // already have fired before the user answers. On denial nothing is shown.
                manager.request(pr, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        Intent toCreator = new Intent(appContext, DVDZBLiveVideoCreatorActivity.class);
                        // topicList is passed only when non-empty. It is copied into an ArrayList
                        // so it can go into the Intent as a serializable extra.
                        if (permissionData.getTopicList() != null && permissionData.getTopicList().size() > 0) {
                            toCreator.putExtra("topicList", new ArrayList<>(permissionData.getTopicList()));
                        }
                        startIntent(toCreator);
                    }

                    @Override
                    public void onDenied(List<String> deniedList) {
                    }
                });

                break;
            case 2:
            case 3:
            case 5:
                Intent toAuthorization = new Intent(appContext, DVDZBLiveVideoVerifyActivity.class);
                toAuthorization.putExtra("permission_code", permissionData.getPermission());
                toAuthorization.putExtra("permission_intro", permissionData.getIntro());
                startIntent(toAuthorization);
                break;
            case 4:
                startActivityOfClass(DVDZBLiveVideoPTCActivity.class);
                break;
            default:
                ToastUtils.showLong("App需要升级后才能使用");
                break;

        }
    }

    private void openLiveRoom(DVDVLivePermissionData permissionData) {
        // Uses whatever activity is currently on top rather than the helper's own. If the tracker
        // has none, the room is silently not opened. The numeric live id is passed as a string.
        Activity current = ActivityTracker.getInstance().getTopActivity();
        if (current != null) {
            LiveNavigator.enterRoomById(current, String.valueOf(permissionData.getLiveId()));
        }
    }

    private void startIntent(Intent intent) {
        Activity a = activityRef.get();
        if (a != null) {
            a.startActivity(intent);
        }
    }

    private void startActivityOfClass(Class clazz) {
        Intent intent = new Intent(appContext, clazz);
        startIntent(intent);
    }

    public void checkPermission() {
        checkPermissionThen(null);
    }

    /**
     * The order matters: login first, then a level of at least 1, then the network call. Only a
     * user who passes both local checks causes a request.
     */
    public void checkPermissionThen(final PermissionCallback callback) {
        if (!AccountManager.getInstance().isLoggedIn()) {
            new SellerTipDialog(activity).show();
            if (callback != null) {
                callback.onFinished();
            }
            return;
        }

        // A level of 0 or below prompts login instead of calling the server.
        if (UserSession.getInstance().getLevel() < 1) {
            LoginDialog.showLogin(null, "才能看直播哟!");
            if (callback != null) {
                callback.onFinished();
            }
            return;
        }

        ApiRequest apiRequest = new ApiRequest("/vLive/permissionV3");

        ApiHttpManager.sendAsync(apiRequest, DVDVLivePermissionReceive.class, new ApiHttpManager.ApiCallback<DVDVLivePermissionReceive>() {
            @Override
            public void onSuccess(DVDVLivePermissionReceive response) {
                // Code 0 means a usable answer. Any other code shows the message carried in data,
                // if data is present, and then falls through to the shared callback call.
                if (response.getCode() == 0) {
                    DVDVLivePermissionData permissionData = response.getData();
                    if (permissionData == null) {
                        ToastUtils.showLong("获取直播权限失败");
                        if (callback != null) {
                            callback.onFinished();
                        }
                        return;
                    }
                    //打开直播间
                    if (permissionData.getLiveId() != 0) {
                        openLiveRoom(permissionData);
                    } else {
                        handlePermission(permissionData);
                    }

                } else {
                    if (response.getData() != null) {
                        ToastUtils.showLong(response.getData().getMsg());
                    }
                }
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                // A failure is toasted only when the response carries data. The callback fires
                // either way.
                if (apiResponse.getData() != null) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(apiResponse));
                }
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }


    /**
     * Called exactly once on each path through checkPermissionThen, whether or not anything was
     * opened.
     */
    public interface PermissionCallback {
        void onFinished();
    }
}
