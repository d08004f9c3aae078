/*
 * Base screen for IM chat pages. onCreate inflates the layout and sets the keyboard threshold to a
 * third of the screen height. It then runs initViews, the subclass hook initData and a delayed
 * record-audio permission check. connectRongIM registers this activity with ChatManager; incoming
 * Rong messages are converted by CourseMessageFactory and passed to the overridable
 * onReceivedMessage(DVDZBMessage, String). Connection callbacks post their dialog or toast through
 * mainHandler to the main looper. Layout changes of contentLayout that shrink it by more than the
 * threshold call onKeyboardShown after 200 ms.
 */
package com.pririfen.seller.im.base.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.R;
import com.pririfen.seller.course.component.layout.DVDCourseMessageInputLayout;
import com.pririfen.seller.course.message.CourseMessageFactory;
import com.pririfen.seller.course.view.CourseLoginOutDialog;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.ui.activity.BaseActivity;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.PermissionHelper;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.pririfen.seller.view.NoNetworkLayout;
import com.pririfen.service.imservice.ChatManager;
import com.pririfen.service.imservice.listener.ConnectionListener;
import com.pririfen.service.imservice.listener.JoinListener;
import com.pririfen.service.imservice.listener.MessageReceiveListener;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * IM module base activity.
 */

public class IMBaseActivity extends BaseActivity implements MessageReceiveListener,
        ConnectionListener,
        JoinListener,
        View.OnClickListener, View.OnLayoutChangeListener {
    protected RelativeLayout keyboardLayout, titleLayout;
    protected CourseLoginOutDialog dialog;
    protected NoNetworkLayout noNetworkLayout;
    private InputMethodManager inputMethodManager;
    protected ChatManager imClient;
    protected RelativeLayout contentLayout;
    protected LoadingDialog loadingDialog;
    private final PermissionHelper permissionHelper = new PermissionHelper();
    /**
     * Public and not final, so reassigning it changes both the permission request and the match in
     * onRequestPermissionsResult.
     */
    public static int REQUEST_CODE_RECORD_AUDIO = 0x100;
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    // 屏幕高度
    private int displayHeight = 0;
    /**
     * One third of the display height in pixels; for a 1920-pixel screen this is 640.
     */
    private int keyboardThreshold = 0;

    /**
     * Runs the dialog on the main looper whatever thread calls this, and does nothing if the
     * dialog was never created.
     */
    @Override
    public void offLineByOther() {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.show();
                    }
                }
            });
        }
    }

    /**
     * The logout dialog is built with this activity as its click listener, so its button lands
     * here: dismiss first, then close the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.course_live_login_out:
                if (dialog != null) {
                    dialog.dismiss();
                }
               finish();
                break;
            default:
                break;
        }
    }

    /**
     * Empty hook for subclasses; topicId is the converted message's target id.
     */
    public void onReceivedMessage(DVDZBMessage message, String topicId) {

    }

    @Override
    public void onConnectSuccess() {

    }

    @Override
    public void onJoinSuccess() {

    }


    /**
     * initViews runs before initData, so subclasses can use the views and dialogs in initData. The
     * height is read once here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_base);
        displayHeight = getWindowManager().getDefaultDisplay().getHeight();
        keyboardThreshold = displayHeight / 3;
        initViews();
        initData();
        requestAudioPermission();
    }

    private void requestAudioPermission() {
        // The check runs 200 ms later, not at schedule time, and the request only fires if the
        // permission is still missing.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!permissionHelper.hasRecordAudioPermission(IMBaseActivity.this)) {
                    permissionHelper.requestRecordAudioPermission(IMBaseActivity.this, REQUEST_CODE_RECORD_AUDIO);
                }
            }
        }, 200L);
    }


    protected void initData() {
    }


    /**
     * Must run before hideKeyboard, showLoading or the dialog callbacks use these fields; until
     * then those fields are null.
     */
    private void initViews() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        loadingDialog = new LoadingDialog(IMBaseActivity.this);
        noNetworkLayout = findViewById(R.id.nnl_group_chat_room_error);
        keyboardLayout = findViewById(R.id.rl_im_keyboard);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_im_title);
        contentLayout = findViewById(R.id.im_keyboard_content);
        dialog = new CourseLoginOutDialog(this, this);
    }


    /**
     * Not called from this class, so subclasses decide when to connect; the listeners registered
     * here drive the callbacks below.
     */
    public void connectRongIM() {
        imClient = ChatManager.getInstance(CommonApplication.getApp(), GlobalConfig.getRongAppKey());
        imClient.fetchToken();
        imClient.setReceiveListener(this);
        imClient.setConnectListener(this);
        imClient.setJoinListener(this);
    }


    protected void dismissLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    protected void showLoading(){
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Returns true on every path, including a null message or one the factory cannot convert,
     * which is then dropped without reaching the hook.
     */
    @Override
    public boolean onReceivedMessage(Message message, int i) {
        if (message != null) {
            DVDZBMessage parseMessage = CourseMessageFactory.fromRongMessage(message);
            if (parseMessage != null) {
                onReceivedMessage(parseMessage, parseMessage.getTargetId());
                return true;
            }
        }
        return true;
    }

    @Override
    public void onConnectError(RongIMClient.ErrorCode errorCode) {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showLong("社群连接失败,请重新进入!");
                }
            });
        }
    }


    @Override
    public void onJoinError(RongIMClient.ErrorCode errorCode) {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showLong("社群连接失败,请重新进入!");
                }
            });
        }
    }


    /**
     * An empty result array counts as a denial and shows the tip. Otherwise the tip is shown once
     * for each entry that is not granted, so two denied entries show it twice. The camera code is
     * checked in a separate if, not an else.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_RECORD_AUDIO) {
            if (grantResults.length <= 0) {
                permissionHelper.showConfirmDialog(getString(R.string.audio_permission_tip), this);
            } else {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        permissionHelper.showConfirmDialog(getString(R.string.audio_permission_tip), this);
                    }
                }
            }
        }
        if (requestCode == DVDCourseMessageInputLayout.cameraRequestCode) {
            if (grantResults.length <= 0) {
                permissionHelper.showConfirmDialog(getString(R.string.camera_permission_forbidden_tip), this);
            } else {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        permissionHelper.showConfirmDialog(getString(R.string.camera_permission_forbidden_tip), this);
                    }
                }
            }
        }
    }


    /**
     * contentLayout is set in initViews during onCreate, which runs before the first onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        contentLayout.addOnLayoutChangeListener(this);
    }

    /**
     * Zero bottoms, as on a first layout, are ignored. With a threshold of 640, oldBottom 1800 and
     * bottom 1000 give a drop of 800, which counts as the keyboard opening; a drop of 300 does
     * not.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold)) {
            contentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onKeyboardShown();
                }
            }, 200L);
        }
    }

    /**
     * Empty hook called 200 ms after the keyboard is detected, on contentLayout's thread.
     */
    protected void onKeyboardShown() {

    }

    /**
     * The view must be attached to a window for its token to be useful, and initViews must already
     * have set inputMethodManager.
     */
    protected void hideKeyboard(View view) {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
