/*
 * Routes the user to the right live-video screen and a few related pages. A room id is first
 * resolved through a POST to /vLive/room while a loading view is up. The returned room data is
 * then dispatched by its status to the live, replay or finished flow. The live flow splits again
 * by whether the current user owns the room, and only the owner is asked for camera and microphone
 * access. Several launchers accept a null Activity and fall back to the current context from
 * DVDActivityManager, and the finished-screen launcher shares a static timestamp that suppresses
 * repeat launches within three seconds.
 */
package com.pririfen.seller.mvc.controler;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateReceive;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveRoomInfoSend;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.login.activity.DVDLogin4SellerActivity;
import com.pririfen.seller.mvp.view.LoginView;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.common.dvdacp.PermissionCallback;
import com.pririfen.common.dvdacp.PermissionManager;
import com.pririfen.common.dvdacp.PermissionRequest;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.video.activity.DVDZBLiveActivity;
import com.pririfen.seller.video.activity.DVDZBLivePlayerActivity;
import com.pririfen.seller.video.activity.DVDZBMyBonusListActivity;
import com.pririfen.seller.video.activity.DVDZBOverActivity;
import com.pririfen.seller.video.activity.DVDZBReviewLiverStopActivity;
import com.pririfen.seller.video.activity.DVDZBReviewPlayerActivity;
import com.pririfen.seller.video.activity.DVDZBReviewViewerStopActivity;
import com.pririfen.seller.video.activity.DVDZBViewerOverActivity;
import com.pririfen.seller.video.component.DVDZBBroadLoadingCom;
import com.pririfen.seller.video.model.exception.ContextMissingException;
import com.pririfen.seller.video.model.parameter.VLiveEnterRoomPara;
import com.pririfen.seller.web.OpenShopActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

public class DVDZBActivityLauncher {

    /**
     * Entry point from a room id. The try block only guards ContextMissingException; a liveId that
     * is not a decimal integer makes Integer.parseInt in getRoomInfo throw NumberFormatException,
     * which passes through to the caller.
     */
    public static void forVLiveRoom(@NonNull final Context context, String liveId) {
        try {
            final DVDZBBroadLoadingCom mLoadingCom = DVDZBBroadLoadingCom.newLoadingCom();
            // The request is sent before the loading view is shown. The loading view is cancelled
            // once a response or failure arrives.
            getRoomInfo(context, mLoadingCom, liveId);
            mLoadingCom.show(null);
        } catch (ContextMissingException e) {
            // On ContextMissingException the error is only logged, and the caller gets no other
            // signal.
            BLog.error(e.getMessage());
        }
    }

    /**
     * Fetches room data for liveId and, on code 0 with non-null data, re-enters forVLiveRoom with
     * a parameter built from that data. Every path through both callbacks ends by cancelling
     * mLoadingCom.
     */
    private static void getRoomInfo(final Context context, final DVDZBBroadLoadingCom mLoadingCom, String liveId) {
        DVDVLiveRoomInfoSend apiSend = new DVDVLiveRoomInfoSend("/vLive/room");
        apiSend.setLiveId(Integer.parseInt(liveId));
        HttpApiManager.sendPostRequest(apiSend, DVDVLiveCreateReceive.class, new HttpApiManager.HttpApiListener() {
            @Override
            public void onApiRequestSuccess(ApiResponse apiResponse) {
                DVDVLiveCreateReceive createReceive = (DVDVLiveCreateReceive) apiResponse;
                // A response without data is treated as a failure whatever its code.
                if (createReceive.getData() == null) {
                    DVDToastUtil.toastLong("获取直播间信息失败！");
                    mLoadingCom.cancel();
                } else {
                    if (apiResponse.getCode() == 0) {
                        // forVLiveRoom runs before cancel, so the next screen is started while the
                        // loading view is still up.
                        forVLiveRoom(context, new VLiveEnterRoomPara.Builder().setVLiveRoomInfoData(createReceive.getData()).build());
                        mLoadingCom.cancel();
                    } else {
                        if (apiResponse.getData() != null) {
                            DVDToastUtil.toastLong(createReceive.getData().getMsg());
                        }
                        mLoadingCom.cancel();
                    }
                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse apiResponse) {
                if (apiResponse.getData() != null) {
                    // On failure the data is cast to ApiResponseMsgData to read its message;
                    // without data, only the loading view is cancelled.
                    DVDToastUtil.toastLong(((ApiResponseMsgData) apiResponse.getData()).getMsg());
                }
                mLoadingCom.cancel();
            }
        });
    }


    /**
     * for enter vLive activity
     *
     * @param para setting para for different entry
     */
    public static void forVLiveRoom(@NonNull final Context context, VLiveEnterRoomPara para) {
        // Dispatches by room status, and any status other than 1, 2 or 3 has no effect. The
        // finished case passes a null Activity and reqCode -1, so forVLiveFinishing ignores the
        // given context, uses the current activity from DVDActivityManager, and calls plain
        // startActivity.
        switch (para.vLiveRoomInfoData.getStatus()) {
            case 1://直播中
                forVlivingCheckingPermission(context, para);
                break;
            case 2://回转中
                forReview(context, para);
                break;
            case 3://已完成
                forVLiveFinishing(null, -1, para);
                break;
        }
    }

    /**
     * 判断是否具有操作权限
     */
    public static void forVlivingCheckingPermission(Context context, VLiveEnterRoomPara para) {
        // Users other than the room owner enter as viewers without any permission request. The
        // owner's numeric id is turned into a string and compared against the locally stored
        // current user.
        if (!UserLocalData.getInstance().isCurrentUser(String.valueOf(para.vLiveRoomInfoData.getUserId()))) {
            forVLiving(context, para, false);
        } else {
            // The permission result may arrive later, so the callback holds the context weakly; if
            // it has been collected by then, a grant opens nothing.
            final Reference<Context> contextReference = new WeakReference<>(context);
            PermissionManager.getInstance(CommonApplication.getAppContext()).request(new PermissionRequest.PermissionRequestBuilder()
                    .setPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).build(), new PermissionCallback() {
                @Override
                public void onGranted() {
                    Context con = contextReference.get();
                    if (con != null) {
                        forVLiving(con, para, true);
                    }
                }

                @Override
                public void onDenied(List<String> permissions) {
                    // A denial is only logged, and no screen is opened.
                    BLog.nLoge(getClass(), permissions.toString() + " is not allowed");
                }
            });
        }
    }

    private static void forVLiving(@NonNull Context context, VLiveEnterRoomPara para, boolean isLiverRole) {
        // Visitors whose status is below 1 get the login prompt instead of a room, both as owner
        // and as viewer.
        if (UserLocalData.getInstance().getCurrentVisitorStatus() < 1) {
            LoginView.showView(null, "才能观看直播哦");
            return;
        }
        Intent intent;
        // Owners get the broadcasting screen together with the isFront camera choice; viewers get
        // the player, which receives no isFront extra.
        if (isLiverRole) {
            intent = new Intent(context, DVDZBLiveActivity.class);
            intent.putExtra("isFront", para.isFront);
        } else {
            intent = new Intent(context, DVDZBLivePlayerActivity.class);
        }
        // startActivity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, and the
        // read-URI grant is added in the same case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra("vLiveRoomData", para.vLiveRoomInfoData);
        context.startActivity(intent);
    }

    public static void forOpenShop(@NonNull Activity context, int reqCode) {
        final Intent intent = new Intent(context, OpenShopActivity.class);
        final String url = UserLocalData.getInstance().getCurrentShopUrl();
        // With no stored shop URL nothing is started at all.
        if (!TextUtils.isEmpty(url)) {
            String curUrl = url;

            // Avoids a double slash: a base ending in /shop becomes /shop/348.html, and a base
            // ending in /shop/ gives the same result.
            if (!url.endsWith("/")) {
                curUrl += "/";
            }

            curUrl += "348.html";

            intent.putExtra("cururl", curUrl);

            // A negative reqCode starts the page without expecting a result; zero or more uses
            // startActivityForResult.
            if (reqCode < 0) {
                context.startActivity(intent);
            } else {
                context.startActivityForResult(intent, reqCode);
            }
        }
    }

    /**
     * Starts the replay player directly, without the visitor-status check that the live path
     * applies.
     */
    public static void forReview(@NonNull Context context, VLiveEnterRoomPara para) {
        Intent intent = new Intent(context, DVDZBReviewPlayerActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("vLiveRoomData", para.vLiveRoomInfoData);
        context.startActivity(intent);

    }

    public static void reLogin(Context context) {
        BLog.nLog(DVDZBActivityLauncher.class, "relogin...");
        // Only an Activity context is passed on; any other context, or null, becomes null.
        DVDLogin4SellerActivity.openLoginActivity(context != null && (context instanceof Activity) ? (Activity) context : null, false, true);
    }

    /**
     * A null activity is replaced by the current context from DVDActivityManager, cast to
     * Activity; if that is also null, nothing starts.
     */
    public static void forMyBonusList(@Nullable Activity activity, int reqCode) {
        if (activity == null) {
            Object object = DVDActivityManager.getInstance().getCurContext();
            if (object != null) {
                activity = (Activity) object;
            }
        }

        if (activity != null) {
            activity.startActivity(new Intent(activity, DVDZBMyBonusListActivity.class));
        }
    }

    /**
     * Chooses the replay-stopped screen by role: userRole 2 gets the broadcaster version and any
     * other role gets the viewer version. The room data travels under the key VLiveRoomInfoData,
     * spelled differently from the vLiveRoomData key used for the live and replay screens.
     */
    public static void forReViewLiveStop(@Nullable Activity activity, @NonNull DVDVLiveCreateData vLiveRoomInfoData, int reqCode) {
        if (activity == null) {
            Object object = DVDActivityManager.getInstance().getCurContext();
            if (object != null) {
                activity = (Activity) object;
            }
        }

        if (activity != null) {
            Intent intent;
            if (vLiveRoomInfoData.getUserRole() == 2) {
                //主播
                intent = new Intent(activity, DVDZBReviewLiverStopActivity.class);
            } else {
                //观众
                intent = new Intent(activity, DVDZBReviewViewerStopActivity.class);
            }

            intent.putExtra("VLiveRoomInfoData", vLiveRoomInfoData);

            activity.startActivityForResult(intent, reqCode);
        }
    }

    /**
     * Time of the last forVLiveFinishing call in epoch milliseconds, shared by all callers. The
     * initial 0 lets the first call through.
     */
    static long lastClickTime = 0L;

    /**
     * Opens the finished-room screen by role, resolving a null activity the same way as
     * forMyBonusList. It passes isH5Route along with the room data.
     */
    public static void forVLiveFinishing(@Nullable Activity activity, int reqCode,VLiveEnterRoomPara para) {
        if (activity == null) {
            Object object = DVDActivityManager.getInstance().getCurContext();
            if (object != null) {
                activity = (Activity) object;
            }
        }

        if (activity != null) {
            Intent intent;
            if (para.vLiveRoomInfoData.getUserRole() == 2) {
                //主播
                intent = new Intent(activity, DVDZBOverActivity.class);
            } else {
                //观众
                intent = new Intent(activity, DVDZBViewerOverActivity.class);
            }

            intent.putExtra("isH5Route", para.isH5Route);
            intent.putExtra("VLiveRoomInfoData", para.vLiveRoomInfoData);

            // The timestamp is updated on every call, including suppressed ones, so calls keep
            // being dropped while they arrive less than three seconds apart. For example, with
            // calls at 10000, 12000 and 14500 ms, the first starts a screen, while the second (gap
            // 2000) and the third (gap 2500) do not.
            long curr = System.currentTimeMillis();
            long distance = curr - lastClickTime;
            lastClickTime = curr;
            if (distance > 3 * 1000) {
                // Unlike forOpenShop, reqCode 0 here means plain startActivity; only positive
                // codes request a result.
                if (reqCode > 0) {
                    activity.startActivityForResult(intent, reqCode);
                } else {
                    activity.startActivity(intent);
                }
            }
        }

    }

    /**
     * for h5 enter vLive activity
     *
     * @param liveId                    setting para for different entry
     * @param startActivityStateChanges MethodAnnotation "public void onStateChange(boolean allowEnterRoom)"
     */
    public static void h5ForVLiveRoom(@NonNull final Context context, String liveId, final IStartActivityState startActivityStateChanges) {
        // Performs the same room lookup as forVLiveRoom(Context, String) but reports to
        // startActivityStateChanges. It reports true just before routing when data is present with
        // code 0, and false only when ContextMissingException is caught. A response without data,
        // a non-zero code or a request failure ends without calling it, and the listener must be
        // non-null for the two paths that do.
        try {
            final DVDZBBroadLoadingCom mLoadingCom = DVDZBBroadLoadingCom.newLoadingCom();
            DVDVLiveRoomInfoSend apiSend = new DVDVLiveRoomInfoSend("/vLive/room");
            apiSend.setLiveId(Integer.parseInt(liveId));
            HttpApiManager.sendPostRequest(apiSend, DVDVLiveCreateReceive.class, new HttpApiManager.HttpApiListener() {
                @Override
                public void onApiRequestSuccess(ApiResponse apiResponse) {
                    DVDVLiveCreateReceive createReceive = (DVDVLiveCreateReceive) apiResponse;
                    if (createReceive.getData() == null) {
                        DVDToastUtil.toastLong("获取直播间信息失败！");
                        mLoadingCom.cancel();
                    } else {
                        if (apiResponse.getCode() == 0) {
                            // The state callback fires before routing, so it also reports true
                            // when forVLiveRoom then does nothing for an unknown status.
                            startActivityStateChanges.onStateChange(true);
                            DVDZBActivityLauncher.forVLiveRoom(context, new VLiveEnterRoomPara.Builder().setVLiveRoomInfoData(createReceive.getData()).build());
                        } else {
                            if (apiResponse.getData() != null) {
                                DVDToastUtil.toastLong(createReceive.getData().getMsg());
                            }
                        }
                        // Cancelled for both code branches once data is present.
                        mLoadingCom.cancel();
                    }
                }

                @Override
                public void onApiRequestFailed(ApiResponse apiResponse) {
                    if (apiResponse.getData() != null) {
                        DVDToastUtil.toastLong(((ApiResponseMsgData) apiResponse.getData()).getMsg());
                    }
                    mLoadingCom.cancel();
                }
            });
        } catch (ContextMissingException e) {
            startActivityStateChanges.onStateChange(false);
            BLog.error(e.getMessage());
        }
    }

    /**
     * Result callback for h5ForVLiveRoom: enterRoom is true when room data was fetched with code
     * 0, and false when ContextMissingException stopped the lookup.
     */
    public interface IStartActivityState {
        void onStateChange(boolean enterRoom);
    }
}
