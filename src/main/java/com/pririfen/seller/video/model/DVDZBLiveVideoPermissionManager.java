/*
 * Decides what happens when the user asks to open a live broadcast. It checks login locally, then
 * asks the server for a permission record. If a live is already running, it asks the user whether
 * to resume it or end it; otherwise it routes by permission code to the creator screen (after
 * camera and microphone grants), the verification screen or the stop screen. Ending an old live
 * goes through vLiveStop and then the same routing. OnPostListener fires exactly once on every
 * exit of toOpenLiveVideo, before any dialog choice or runtime-permission result arrives.
 */
package com.pririfen.seller.video.model;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiRequest;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.vlive.permission.DVDVLivePermissionData;
import com.pririfen.seller.httpV3.model.vlive.permission.DVDVLivePermissionReceive;
import com.pririfen.seller.mvc.controler.DVDZBActivityLauncher;
import com.pririfen.seller.mvc.view.IOnResultView;
import com.pririfen.seller.mvp.view.LoginView;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.common.dvdacp.PermissionCallback;
import com.pririfen.common.dvdacp.PermissionManager;
import com.pririfen.common.dvdacp.PermissionRequest;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;
import com.pririfen.seller.video.activity.DVDZBLiveVideoCreatorActivity;
import com.pririfen.seller.video.activity.DVDZBLiveVideoVerifyActivity;
import com.pririfen.seller.video.activity.DVDZBPermissionStopActivity;
import com.pririfen.seller.video.model.bean.VLiveCommonValueData;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * <p> 各种权限验证及处理 </p>
 */
public class DVDZBLiveVideoPermissionManager {
    /**
     * 创建内容
     */
    private static final int PERMISSION_CREATIVITY = 1;
    /**
     * 验证中
     */
    public static final int PERMISSION_VERIFYING = 2;
    /**
     * 验证失败
     */
    public static final int PERMISSION_VERIFY_FAILURE = 3;
    /**
     * Routes to DVDZBPermissionStopActivity in dispatch rather than to the verification screen.
     */
    public static final int PERMISSION_VERIFY_PREPARE = 4;
    /**
     * 验证失败,且不可再申请
     */
    public static final int PERMISSION_VERIFY_DISABLE = 5;

    /** 活动实例的弱引用 */
    private Reference<Activity> activityReference;
    /** 应用上下文 */
    private Context applicationContext;

    /**
     * Keeps only a weak reference to the activity, so this manager does not hold it alive; the
     * application context is kept for building intents.
     */
    public DVDZBLiveVideoPermissionManager(@NonNull Activity activity) {
        this.activityReference = new WeakReference<>(activity);
        this.applicationContext = activity.getApplicationContext();
    }

    public void toOpenLiveVideo() {
        toOpenLiveVideo(null);
    }

    public void toOpenLiveVideo(final OnPostListener onPostListener) {
        //登录验证
        if (UserLocalData.getInstance().getCurrentVisitorStatus() < 1) {
            // A visitor status below 1 counts as not logged in: the login view is shown, no
            // request is sent, and the listener is still notified.
            LoginView.showView(null,"才能看直播哟!");
            if (onPostListener != null) {
                onPostListener.onPost();
            }
            return;
        }

        //检查验证信息
        HttpApiManager.sendPostRequest(new ApiRequest("/vLive/permissionV3"), DVDVLivePermissionReceive.class, new HttpApiManager.HttpApiListener() {
            @Override
            public void onApiRequestSuccess(ApiResponse response) {
                DVDVLivePermissionReceive receive = (DVDVLivePermissionReceive) response;
                // Code 0 with a null data body is treated as a failure: it shows a toast, notifies
                // the listener and returns early.
                if (response.getCode() == 0) {
                    DVDVLivePermissionData data = receive.getData();
                    if (data == null) {
                        DVDToastUtil.toastLong("获取直播权限失败");
                        if (onPostListener != null) {
                            onPostListener.onPost();
                        }
                        return;
                    }

                    // A non-zero liveId means a broadcast is already running, so the user is asked
                    // about it first; a zero liveId goes straight to routing.
                    if (data.getLiveId() != 0) {
                        showDialog(data);
                    } else {
                        dispatch(data);
                    }

                } else {
                    // For a non-zero code, the server's message inside data is shown, if data is
                    // present.
                    if (response.getData() != null) {
                        DVDToastUtil.toastLong(receive.getData().getMsg());
                    }
                }


                // Runs right after the dialog is shown or dispatch starts, not after the user acts
                // on either.
                if (onPostListener != null) {
                    onPostListener.onPost();
                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse response) {
                // A failed request shows the error text only when the response carries data.
                if (response.getData() != null) {
                    DVDToastUtil.toastLong(com.pririfen.seller.http.api.ApiErrorHelper.getErrorMessage(response));
                }

                if (onPostListener != null) {
                    onPostListener.onPost();
                }
            }
        });
    }

    private void showDialog(@NonNull final DVDVLivePermissionData data) {
        // Uses the activity manager's current activity, not the weakly held one; if it is null, no
        // dialog appears and nothing further happens.
        final Activity activity = DVDActivityManager.getInstance().getCurContext();
        if (activity != null) {
            BnDialogGenerator.alertDialogBuilder(
                    activity,
                    "主播您好",
                    "您有正在进行的直播哦",
                    "新建直播",
                    "继续直播",
                    new BnDialogGenerator.IOnClickListener() {

                        @Override
                        public void onConfirm() {
                            //进行中的直播，直接启动，不处理
                            DVDZBActivityLauncher.forVLiveRoom(activity, String.valueOf(data.getLiveId()));
                        }

                        @Override
                        public void onCancel() {
                            //停止直播
                            completeOldLive(data);
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * 结束进行中的直播
     */
    private void completeOldLive(@NonNull final DVDVLivePermissionData permissionData) {
        // A returned value of 1 means the old live ended; only then is the same permission data
        // routed as if no live existed.
        DVDZBNetManager.newInstance().vLiveStop(permissionData.getLiveId(), new IOnResultView<VLiveCommonValueData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(@NonNull VLiveCommonValueData vLiveCommonValueData) {
                if (vLiveCommonValueData.getValue() == 1) {
                    //处理直播权限
                    dispatch(permissionData);
                } else {
                    DVDToastUtil.toastLong("操作失败");
                }
            }

            @Override
            public void onFinish(boolean isSuccess) {

            }
        });
    }

    /**
     * The permission code picks the screen: 1 leads to the creator screen, 2, 3 and 5 to
     * verification, 4 to the stop screen, and any other code shows an upgrade toast.
     */
    private void dispatch(DVDVLivePermissionData permissionData) {
        switch (permissionData.getPermission()) {
            case PERMISSION_CREATIVITY:
                // The creator screen opens only once both CAMERA and RECORD_AUDIO are granted; a
                // denial does nothing.
                PermissionManager.getInstance(CommonApplication.getAppContext()).request(new PermissionRequest.PermissionRequestBuilder().setPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).build(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent creatorIntent = new Intent(applicationContext,
                                DVDZBLiveVideoCreatorActivity.class);
                        // The topic list is passed as an ArrayList copy, and only when it is
                        // non-empty, so the creator sees no "topicList" extra otherwise.
                        if (permissionData.getTopicList() != null && permissionData.getTopicList().size() > 0) {
                            creatorIntent.putExtra(
                                    "topicList",
                                    new ArrayList<>(permissionData.getTopicList()));
                        }
                        startActivity(creatorIntent);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {

                    }
                });
                break;
            // These three states share the verification screen, which receives the code and intro
            // to tell them apart.
            case PERMISSION_VERIFYING:
            case PERMISSION_VERIFY_FAILURE:
            case PERMISSION_VERIFY_DISABLE:
                Intent intent = new Intent(applicationContext,
                        DVDZBLiveVideoVerifyActivity.class);
                intent.putExtra("permission_code", permissionData.getPermission());
                intent.putExtra("permission_intro", permissionData.getIntro());
                startActivity(intent);
                break;
            case PERMISSION_VERIFY_PREPARE:
                startActivity(DVDZBPermissionStopActivity.class);
                break;
            default:
                DVDToastUtil.toastLong("App需要升级后才能使用");
                break;
        }
    }

    private void startActivity(Class<?> activityClass) {
        startActivity(new Intent(applicationContext, activityClass));
    }

    /**
     * If the original activity has been collected, the intent is silently dropped.
     */
    private void startActivity(@NonNull final Intent intent) {
        final Activity activity = activityReference.get();
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Lets the caller learn when the request step has ended, whatever its outcome.
     */
    public interface OnPostListener {
        void onPost();
    }
}
