/*
 * Static routing helpers that pick and start the right live-room screen. enterRoomById,
 * fetchRoomAndRoute and startLiveRoom post a numeric live id asynchronously, with a blocking
 * loading dialog that every reply cancels, and on a code-0 reply that carries data hand the room
 * data to openByStatus. openByStatus switches on the room status. Live rooms go through
 * checkPermissionAndOpen, which asks for camera and microphone only when the session user owns the
 * room. Review rooms open the review player, ended rooms open an over page throttled by the shared
 * lastClickTime, and rooms not yet started open the notice page. Login gating by visitor status
 * happens in openLiveOrPlayer and openNoticePage.
 */
package com.pririfen.seller.liveroom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pririfen.common.dvdacp.PermissionCallback;
import com.pririfen.common.dvdacp.PermissionManager;
import com.pririfen.common.dvdacp.PermissionRequest;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.dvdbusiness.login.DVDLoginActivity;
import com.pririfen.seller.dvdbusiness.login.SellerTipDialog;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateReceive;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveRoomInfoSend;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.video.activity.DVDZBLiveActivity;
import com.pririfen.seller.video.activity.DVDZBLivePlayerActivity;
import com.pririfen.seller.video.activity.DVDZBMyBonusListActivity;
import com.pririfen.seller.video.activity.DVDZBNoticeActivity;
import com.pririfen.seller.video.activity.DVDZBOverActivity;
import com.pririfen.seller.video.activity.DVDZBReviewLiverStopActivity;
import com.pririfen.seller.video.activity.DVDZBReviewPlayerActivity;
import com.pririfen.seller.video.activity.DVDZBReviewViewerStopActivity;
import com.pririfen.seller.video.activity.DVDZBViewerOverActivity;
import com.pririfen.seller.video.component.BlockingLoadingDialog;
import com.pririfen.seller.exception.VLiveException;
import com.pririfen.seller.model.LiveRoomParams;
import com.pririfen.seller.ui.dialog2.LoginDialog;
import com.pririfen.seller.web.OpenShopActivity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 路由控制
 */
public class LiveNavigator {

    /**
     * Time in milliseconds of the last openOverPage call, shared by every caller; because it
     * starts at 0, the first call always passes the 3000 ms check.
     */
    static long lastClickTime = 0L;

    /**
     * A null activity falls back to the top tracked activity, and the method returns silently if
     * there is none.
     */
    public static void openBonusList(Activity activity, int reqCode) {
        if (activity == null) {
            Activity top = ActivityTracker.getInstance().getTopActivity();
            if (top != null) {
                activity = top;
            }
        }
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, DVDZBMyBonusListActivity.class));
    }
    /**
     * 去卖家开店
     */
    public static void openShop(Activity activity, int reqCode) {
        Intent intent = new Intent(activity, OpenShopActivity.class);
        String shopUrl = UserSession.getInstance().getShopUrl();
        // Nothing starts when the session has no shop URL. Otherwise a trailing slash is added
        // only when missing, so a base of shop and a base of shop/ both give
        // shop/m/buy_vip_new.html.
        if (!TextUtils.isEmpty(shopUrl)) {
            if (!shopUrl.endsWith("/")) {
                shopUrl += "/";
            }
            String cururl = shopUrl + "m/buy_vip_new.html";
            intent.putExtra("cururl", cururl);
            // A negative reqCode starts the page without awaiting a result; 0 or above uses
            // startActivityForResult.
            if (reqCode < 0) {
                activity.startActivity(intent);
            }else {
                activity.startActivityForResult(intent, reqCode);
            }

        }
    }
    /**
     * Uses the same null-activity fallback as openBonusList; data must be non-null because its
     * role is read. Role 2 opens DVDZBReviewLiverStopActivity, and any other role opens
     * DVDZBReviewViewerStopActivity, with the room data under the key VLiveRoomInfoData.
     */
    public static void openReviewStop(Activity activity, DVDVLiveCreateData data, int reqCode) {
        if (activity == null) {
            Activity top = ActivityTracker.getInstance().getTopActivity();
            if (top != null) {
                activity = top;
            }
        }
        if (activity == null) {
            return;
        }
        Intent intentStop;
        if (data.getUserRole() == 2) {
            intentStop = new Intent(activity, DVDZBReviewLiverStopActivity.class);
        } else {
            intentStop = new Intent(activity, DVDZBReviewViewerStopActivity.class);
        }
        intentStop.putExtra("VLiveRoomInfoData", data);
        activity.startActivityForResult(intentStop, reqCode);
    }

    /**
     * 回看
     */
    public static void openReviewPlayer(Context context, LiveRoomParams params) {

        Intent intentSet = new Intent(context, DVDZBReviewPlayerActivity.class);
        // Android rejects startActivity from a non-activity context unless FLAG_ACTIVITY_NEW_TASK
        // is set, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intentSet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intentSet.putExtra("vLiveRoomData", params.roomData);
        context.startActivity(intentSet);
    }

    /**
     * 跳转到直播结束页面
     */
    public static void openOverPage(Activity activity, int reqCode, LiveRoomParams params) {
        // Same null-activity fallback as openBonusList; openByStatus relies on it by passing null
        // for ended rooms.
        if (activity == null) {
            Activity top = ActivityTracker.getInstance().getTopActivity();
            if (top != null) {
                activity = top;
            }
        }
        if (activity == null) {
            return;
        }
        Intent intentOver;
        // Role 2 opens DVDZBOverActivity and any other role opens DVDZBViewerOverActivity;
        // params.roomData must be non-null.
        if (params.roomData.getUserRole() == 2) {
            intentOver = new Intent(activity, DVDZBOverActivity.class);
        } else {
            intentOver = new Intent(activity, DVDZBViewerOverActivity.class);
        }
        intentOver.putExtra("isH5Route", params.isH5Route);
        intentOver.putExtra("VLiveRoomInfoData", params.roomData);
        // lastClickTime is updated even when the start is skipped, so taps keep pushing the window
        // forward: with taps at 0 s, 2 s and 4 s, only the first opens, because each later gap is
        // 2000 ms, which is not above 3000.
        long nowTime = System.currentTimeMillis();
        long durTime = nowTime - lastClickTime;
        lastClickTime = nowTime;
        if (durTime > 3000L) {
            // Unlike openShop, a reqCode of 0 also starts without awaiting a result; openByStatus
            // passes -1.
            if (reqCode > 0) {
                activity.startActivityForResult(intentOver, reqCode);
            } else {
                activity.startActivity(intentOver);
            }
        }
    }

    /**
     * 根据状态进入直播间
     */
    public static void openByStatus(Context context, LiveRoomParams params) {
        // Statuses 1, 2, 3 and 5 each route somewhere, and 4 or any other value does nothing.
        // Status 3 ignores context and passes a null activity and -1, so the over page opens from
        // the top tracked activity without awaiting a result.
        switch (params.roomData.getStatus()) {
            case 1://直播中
                checkPermissionAndOpen(context, params);
                break;
            case 2://回看
                openReviewPlayer(context, params);
                break;
            case 3://直播结束
                openOverPage(null, -1, params);
                break;
            case 5://未开始（预告进入）
                openNoticePage(context, params);
                break;
            default:
                break;
        }
    }

    /**
     * liveId must parse as an int, or NumberFormatException escapes. The dialog is shown after the
     * request is queued and is cancelled when the response or failure arrives.
     */
    public static void enterRoomById(Context context, String liveId) {
        // If creating or showing the dialog throws VLiveException, it is only logged. If show
        // throws, the request is already queued, and its callback still cancels the dialog.
        try {
            BlockingLoadingDialog dialog = BlockingLoadingDialog.create();
            fetchRoomInfo(context, dialog, liveId);
            dialog.show(null);
        } catch (VLiveException e) {
            DVDLog.logError(e.getMessage());
        }
    }

    /**
     * 打开直播或者回看
     */
    private static void openLiveOrPlayer(Context context, LiveRoomParams params, boolean isLive) {
        // A visitor status below 1 shows the login prompt instead of opening anything.
        if (UserSession.getInstance().getVisitorStatus() < 1) { //未登录
            LoginDialog.showLogin(null, "才能观看直播哦");
        } else {
            // When called from the notice screen, that screen is finished before the new one
            // starts, so back does not return to it.
            if (context instanceof DVDZBNoticeActivity) {
                ((DVDZBNoticeActivity) context).finish();
            }
            Intent intent;
            // isLive true opens DVDZBLiveActivity and passes the isFront flag; false opens
            // DVDZBLivePlayerActivity without it.
            if (isLive) {
                intent = new Intent(context, DVDZBLiveActivity.class);
                intent.putExtra("isFront", params.isFront);
            } else {
                intent = new Intent(context, DVDZBLivePlayerActivity.class);
            }
            // Non-activity contexts need NEW_TASK to start an activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra("vLiveRoomData", params.roomData);
            context.startActivity(intent);
        }
    }


    /**
     * 打开未开始的直播间
     */
    private static void openNoticePage(Context context, LiveRoomParams params) {
        // Same login gate as openLiveOrPlayer: a visitor status below 1 only shows the login
        // prompt.
        if (UserSession.getInstance().getVisitorStatus() < 1) { //未登录
            LoginDialog.showLogin(null, "才能观看直播哦");
        } else {
            // Finishing an existing notice screen first means a new notice page replaces the old
            // one instead of stacking on it.
            if (context instanceof DVDZBNoticeActivity) {
                ((DVDZBNoticeActivity) context).finish();
            }
            Intent intent = new Intent(context, DVDZBNoticeActivity.class);
            intent.putExtra("isFront", params.isFront);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra("vLiveRoomData", params.roomData);
            context.startActivity(intent);
        }
    }

    /**
     * 检查是否有权限，并决定是否进入播放器
     */
    public static void checkPermissionAndOpen(final Context context, final LiveRoomParams params) {
        // The session user owns the room when the room's user id, turned into a string, matches;
        // the owner needs camera and microphone and goes live, while anyone else goes straight to
        // the player with no permission request.
        if (UserSession.getInstance().isCurrentUser(String.valueOf(params.roomData.getUserId()))) {
            // The permission result arrives later, so only a weak reference to the context is
            // kept; if the context has been collected before onGranted, nothing opens.
            final WeakReference<Context> contextRef = new WeakReference<>(context);
            // The manager is obtained with the application context, not the context passed in.
            PermissionManager manager = PermissionManager.getInstance(CommonApplication.getApp().getApplicationContext());
            PermissionRequest.PermissionRequestBuilder builder = new PermissionRequest.PermissionRequestBuilder();
            builder.setPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            manager.request(builder.build(), new PermissionCallback() {

                @Override
                public void onGranted() {
                    // 有权限
                    Context context = contextRef.get();
                    if (context != null) {
                        openLiveOrPlayer(context, params, true);
                    }
                }

                @Override
                public void onDenied(List<String> permissions) {
                    // A denial is only logged, and the user is shown nothing.
                    DVDLog.logErrorWithClass(getClass(), permissions.toString() + " is not allowed");
                }
            });
        } else {
            openLiveOrPlayer(context, params, false);
        }
    }

    /**
     * Failure responses toast only when they carry data. Every failure and response cancels the
     * dialog.
     */
    private static void fetchRoomInfo(final Context context, final BlockingLoadingDialog dialog, final String liveId) {
        DVDVLiveRoomInfoSend infoSend = new DVDVLiveRoomInfoSend("/vLive/room");
        // Integer.parseInt throws NumberFormatException for a null or non-numeric id before any
        // request is sent.
        infoSend.setLiveId(Integer.parseInt(liveId));
        ApiHttpManager.sendAsync(infoSend, DVDVLiveCreateReceive.class, new ApiHttpManager.ApiCallback<DVDVLiveCreateReceive>() {
            @Override
            public void onFailure(ApiResponse apiResponse) {
                if (apiResponse.getData() != null) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(apiResponse));
                }
                dialog.cancel();
            }

            @Override
            public void onSuccess(DVDVLiveCreateReceive receive) {
                // Data is checked before the code, so a reply without data shows the generic
                // failure toast whatever its code. Code 0 routes by status, and any other code
                // toasts the message carried in the data.
                if (receive.getData() != null) {
                    if (receive.getCode() == 0) {
                        openByStatus(context, new LiveRoomParams.Builder().setRoomData(receive.getData()).build());
                    } else {
                        if (receive.getData() != null) {
                            ToastUtils.showLong(receive.getData().getMsg());
                        }
                    }
                } else {
                    ToastUtils.showLong("获取直播间信息失败！");
                }
                dialog.cancel();
            }
        });
    }

    /**
     * Fetches a room like enterRoomById, but also handles the codes 10009 and 18005 and reports to
     * callback. callback receives true only for code 0 with data, just before routing, and false
     * only when VLiveException is thrown; other outcomes never call it.
     */
    public static void fetchRoomAndRoute(final Context context, String liveId, final ResultCallback callback) {
        try {
            final BlockingLoadingDialog dialog;
            dialog = BlockingLoadingDialog.create();
            DVDVLiveRoomInfoSend infoSend = new DVDVLiveRoomInfoSend("/vLive/room");
            // parseInt sits inside a try that catches only VLiveException, so a
            // NumberFormatException for a bad id escapes to the caller.
            infoSend.setLiveId(Integer.parseInt(liveId));
            ApiHttpManager.sendAsync(infoSend, DVDVLiveCreateReceive.class, new ApiHttpManager.ApiCallback<DVDVLiveCreateReceive>() {
                @Override
                public void onFailure(ApiResponse apiResponse) {
                    if (apiResponse.getData() != null) {
                        ToastUtils.showLong(ApiErrorHelper.getErrorMessage(apiResponse));
                    }
                    dialog.cancel();
                }

                @Override
                public void onSuccess(DVDVLiveCreateReceive receive) {
                    if (receive.getData() != null) {
                        if (receive.getCode() == 0) {
                            callback.onResult(true);
                            openByStatus(context, new LiveRoomParams.Builder().setRoomData(receive.getData()).build());
                        } else if (receive.getCode() == 10009) {
                            Intent intentLogin = new Intent(context, DVDLoginActivity.class);
                            intentLogin.putExtra("extra_fragment", "login");
                            context.startActivity(intentLogin);
                        }else if (receive.getCode() == 18005) {
                            SellerTipDialog tipDialog = new SellerTipDialog((Activity) context);
                            tipDialog.show();

                        }else {
                            if (receive.getData() != null) {
                                ToastUtils.showLong(receive.getData().getMsg());
                            }
                        }
                    } else {
                        ToastUtils.showLong("获取直播间信息失败！");
                    }
                    dialog.cancel();
                }
            });
        } catch (VLiveException e) {
            callback.onResult(false);
            DVDLog.logError(e.getMessage());
        }
    }

    public interface ResultCallback {
        /**
         * 请求结果
         */
        void onResult(boolean result);
    }

    /**
     * 到登录页
     */
    public static void openLogin(Context context) {
        // A null context is ignored. NEW_TASK is always added, so any context can start the login
        // screen.
        if (context != null) {
            Intent login = new Intent(context, DVDLoginActivity.class);
            login.putExtra("extra_fragment", "login");
            login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(login);
        }
    }

    /**
     * 使直播变为开始状态
     */
    public static void startLiveRoom(final Context context, String roomId) {
        // Posts the id to /vLive/start instead of /vLive/room and handles the reply like
        // fetchRoomAndRoute, minus the result callback; on code 0 the returned room data is routed
        // by its status.
        try {
            final BlockingLoadingDialog dialog;
            dialog = BlockingLoadingDialog.create();

            DVDVLiveRoomInfoSend infoSend = new DVDVLiveRoomInfoSend("/vLive/start");
            // A non-numeric roomId throws NumberFormatException here, which the VLiveException
            // handler does not catch.
            infoSend.setLiveId(Integer.parseInt(roomId));
            ApiHttpManager.sendAsync(infoSend, DVDVLiveCreateReceive.class, new ApiHttpManager.ApiCallback<DVDVLiveCreateReceive>() {
                @Override
                public void onFailure(ApiResponse apiResponse) {
                    if (apiResponse.getData() != null) {
                        ToastUtils.showLong(ApiErrorHelper.getErrorMessage(apiResponse));
                    }
                    dialog.cancel();
                }

                @Override
                public void onSuccess(DVDVLiveCreateReceive receive) {
                    if (receive.getData() != null) {
                        if (receive.getCode() == 0) {
                            openByStatus(context, new LiveRoomParams.Builder().setRoomData(receive.getData()).build());
                        } else if (receive.getCode() == 10009) {
                            Intent intentLogin = new Intent(context, DVDLoginActivity.class);
                            intentLogin.putExtra("extra_fragment", "login");
                            context.startActivity(intentLogin);
                        } else if (receive.getCode() == 18005) {
                            SellerTipDialog tipDialog = new SellerTipDialog((Activity) context);
                            tipDialog.show();

                        } else {
                            if (receive.getData() != null) {
                                ToastUtils.showLong(receive.getData().getMsg());
                            }
                        }
                    } else {
                        ToastUtils.showLong("获取直播间信息失败！");
                    }
                    dialog.cancel();
                }
            });
        } catch (VLiveException e) {
            DVDLog.logError(e.getMessage());
        }
    }
}
