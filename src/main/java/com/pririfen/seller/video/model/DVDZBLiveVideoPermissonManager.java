/*
 * Decides what happens when the user asks to open a live video. toOpenLiveVideo sends visitors
 * with status below 1 to the login prompt; otherwise it asks the server for a PermissonData
 * through DVDZBNetManager, skipping the request while one is already running. If the reply carries
 * a nonzero liveId, a dialog on the current Activity offers to enter that live room or to stop it.
 * Stopping succeeds on value 1 and then reaches the same permission dispatch as a reply with
 * liveId 0. dispatch maps permission 1 to 4 onto the creator, verify, verify-with-failure and PTC
 * screens, all started from the application context.
 */
package com.pririfen.seller.video.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.config.dvdzb.DVDZBLiveVideoPermisson;
import com.pririfen.seller.mvc.controler.DVDZBActivityLauncher;
import com.pririfen.seller.mvc.view.IOnResultView;
import com.pririfen.seller.mvp.view.LoginView;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.util.ToastCommom;
import com.pririfen.seller.video.activity.DVDZBLiveVideoCreaterActivity;
import com.pririfen.seller.video.activity.DVDZBLiveVideoPTCActivity;
import com.pririfen.seller.video.activity.DVDZBLiveVideoVerifyActivity;
import com.pririfen.seller.video.model.bean.PermissonData;
import com.pririfen.seller.video.model.bean.VLiveCommonValueData;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;

public class DVDZBLiveVideoPermissonManager implements DVDZBLiveVideoPermisson {
    /**
     * Application context taken in the constructor, so the manager holds no Activity reference; it
     * is used for network calls, toasts and starting screens.
     */
    private Context applicationContext;
    /**
     * True from the permission request's onStart until its onFinish; toOpenLiveVideo returns early
     * while it is set, so repeated taps send only one request.
     */
    private boolean onNetRequesting;

    public DVDZBLiveVideoPermissonManager(@NonNull Context context) {
        applicationContext = context.getApplicationContext();
    }
    public Context getApplicationContext() {
        return applicationContext;
    }
    @Override
    public void toOpenLiveVideo() {
        toOpenLiveVideo(true);
    }

    /**
     * With onlyParseUserDefined true, a call made while a permission request is in flight is
     * dropped; with false, the check is sent again regardless of the flag.
     */
    private void toOpenLiveVideo(boolean onlyParseUserDefined) {
        // A status below 1, for example 0, takes this branch and no network request is made.
        if (UserContent.getUserContent(applicationContext).getVisitor_status() < 1) {
            //未登录
            LoginView.showView(null, "才能看直播哟!");
        } else {
            if (onNetRequesting && onlyParseUserDefined)
                return;
            checkPermission();
        }
    }

    // 内部方法
    private void checkPermission() {
        DVDZBNetManager.getInstance().vLivePermisson(applicationContext, new IOnResultView<PermissonData>() {
            @Override
            public void onStart() {
                onNetRequesting = true;
            }

            @Override
            public void onResult(@NonNull PermissonData permissonBean) {
                int permisson = permissonBean.getPermission();
                // A nonzero liveId takes priority over permission: the dialog decides first, and
                // permission is only dispatched later if the old live is stopped.
                if (permissonBean.getLiveId() != 0) {
                    showDialog(permissonBean);
                } else {
                    dispatch(permisson);
                }
            }

            @Override
            public void onFinish(boolean success) {
                onNetRequesting = false;
            }
        });
    }

    // 内部方法
    private void showDialog(@NonNull final PermissonData permissonBean) {
        // The dialog needs an Activity window, which the stored application context cannot
        // provide, so the context DVDActivityManager reports as current is fetched here.
        final Context context = DVDActivityManager.getInstance().getCurContext();
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity)context;
        }
        // When the current context is not an Activity, no dialog appears and neither the live room
        // nor dispatch is reached.
        if (activity != null)
            BnDialogGenerator.alertDialogBuilder(activity,
                            "", "", "", "", new BnDialogGenerator.IOnClickListener() {
                                @Override
                                public void onConfirm() {
                                    DVDZBActivityLauncher.forVLiveRoom(context, String.valueOf(permissonBean.getLiveId()));
                                }

                                @Override
                                public void onCancel() {
                                    completeOldLive(permissonBean);
                                }
                            }
                    ).create()
                    .show();
    }

    // 内部方法
    private void completeOldLive(@NonNull final PermissonData permissonBean) {
        // Asks the server to stop the live with the given liveId; the permission from the original
        // reply stays in permissonBean for use after the stop.
        DVDZBNetManager.getInstance().vLiveStop(applicationContext, permissonBean.getLiveId(), new IOnResultView<VLiveCommonValueData>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(@NonNull VLiveCommonValueData valueBean) {
                // Only value 1 counts as stopped and moves on to dispatch; any other value shows a
                // toast and no screen opens.
                if (valueBean.getValue() == 1) {
                    dispatch(permissonBean.getPermission());
                } else {
                    ToastCommom.createToastConfig().ToastShow(applicationContext, "");
                }
            }

            @Override
            public void onFinish(boolean success) {
            }
        });
    }

    private void dispatch(int permisson) {
        switch (permisson) {
            case 1:
                // 可直播
                startActivity(DVDZBLiveVideoCreaterActivity.class);
                break;
            case 2:
                // 认证
                startActivity(DVDZBLiveVideoVerifyActivity.class);
                break;
            case 3:
                // 审核中或失败
                Intent intent = new Intent(applicationContext, DVDZBLiveVideoVerifyActivity.class);
                intent.putExtra("failure", true);
                startActivity(intent);
                break;
            case 4:
                // 已认证
                startActivity(DVDZBLiveVideoPTCActivity.class);
                break;
            default:
                // 其他 后台传递未知权限值
                ToastCommom.createToastConfig().ToastShow(applicationContext, "");
                break;
        }
    }

    /**
     * Builds an explicit intent for the given Activity class and passes it to the overload below.
     */
    private void startActivity(Class cls) {
        startActivity(new Intent(applicationContext, cls));
    }

    private void startActivity(@NonNull Intent intent) {
        // Needed because the intent is started from the application context rather than an
        // Activity; setFlags also replaces any flags already on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        applicationContext.startActivity(intent);
    }
}
