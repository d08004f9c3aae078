/*
 * Settings screen that inflates its layout in createSuccessView, where initViews assigns the view
 * fields that setListener, initData and onProgressChange later use. All rows registered with this
 * activity go through the one onClick switch, which opens pages, asks for confirmation, checks for
 * updates or starts the cache clear. Cache clearing runs a timer that fills a progress bar, and
 * onProgressChange resets the screen once the bar reaches its max. Log-out and account deletion
 * end in the same teardown: finish, post a user change event, release audio, log out of the
 * support SDK and blank two user preferences. Bound mobile and WeChat labels are refreshed on
 * every resume through AccountBindModel, which calls back onBindDataCallback.
 */
package com.pririfen.seller.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.pririfen.common.dvdhttp.bean.DVDFailureResult;
import com.pririfen.common.dvdhttp.bean.DVDResult;
import com.pririfen.common.dvdhttp.bean.DVDResultMsgData;
import com.pririfen.common.dvdhttp.bean.DVDSimlpleResult;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.StringUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.logger.Logger;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.UserChangeEvent;
import com.pririfen.seller.constants.url.PayUrls;
import com.pririfen.seller.dvdbusiness.login.AccountBindModel;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.global.config.DVDConfigActivity;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiRequest;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.appUpdate.AppUpdateActionObjData;
import com.pririfen.seller.httpV3.model.appUpdate.AppUpdateNewCheckData;
import com.pririfen.seller.httpV3.model.appUpdate.AppUpdateNewCheckReceive;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.player.cache.AudioFloatingManager;
import com.pririfen.seller.player.cache.PlayerServiceConnector;
import com.pririfen.seller.profile.AppFeedBackActivity;
import com.pririfen.seller.profile.mine.MineEditActivity;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.ui.view.NumberProgressBar;
import com.pririfen.seller.ui.view.OnProgressBarListener;
import com.pririfen.seller.util.PermissionHelper;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.util.SharedPreUtils;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.UserModelFactory;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.util.cache.CacheManager;
import com.pririfen.seller.util.update.UpdateDialog;
import com.pririfen.seller.web.H5BrowserActivity;
import com.pririfen.seller.web.MineSubActivity;
import com.pririfen.seller.web.util.WebActivityLauncher;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdaccount.UserModel;
import com.pririfen.service.dvdaccount.bean.AccountReceive;
import com.pririfen.service.push.jpush.JPushReceiver;
import com.google.gson.Gson;
import com.qiyukf.unicorn.api.Unicorn;

import app.http.call.ResultCall;
import app.http.call.ResultCallback;
import app.http.call.ServiceCreatorKt;

import retrofit2.http.POST;
import retrofit2.http.Path;

import java.util.Timer;
import java.util.TimerTask;

public class SettingActivity extends BranchWithTitleActivity implements
        OnProgressBarListener, AccountBindModel.BindListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Preference key that initViews removes from SharedPreUtils each time the view is built.
     */
    public static final String RECEIVE_NOTIFY = "receiveNotify";

    /**
     * Created in initData; it reads the cache size on a background thread and does the clearing
     * when the clear-cache dialog is confirmed.
     */
    private CacheManager cacheUtil;

    private RelativeLayout clearCacheLayout;

    private TextView cacheSizeText;

    private RelativeLayout aboutLayout;

    private TextView exitAppButton;

    private View signOutButton;

    private RelativeLayout feedbackLayout;

    private RelativeLayout addressLayout;

    /**
     * Stays hidden until a clear is confirmed; this activity is its listener, so reaching max
     * lands in onProgressChange.
     */
    private NumberProgressBar cacheProgressBar;

    /**
     * Set each time a cache clear is confirmed. It is cancelled in onProgressChange once the bar
     * reaches its max, before a new clear starts, and in onDestroy.
     */
    private Timer cacheTimer;
    /**
     * Inflated with no parent in createSuccessView; every lookup in initViews goes through it, so
     * initViews must run after the inflate.
     */
    private View rootView;

    /**
     * Registered in initViews for one action and unregistered in onDestroy only when non-null.
     */
    private JPushReceiver pushReceiver;

    /**
     * These rows are made clickable again on each resume; their labels are filled by
     * onBindDataCallback.
     */
    private View   bindMobileView;
    private View   bindWxView;
    private TextView bindMobileText;
    private TextView bindWxText;

    /**
     * Created lazily on the first onResume and detached in onDestroy so it no longer calls back
     * into a destroyed screen.
     */
    private AccountBindModel accountBindModel;
    /**
     * Mirrors the stored boolean "SP_IS_PERSONAL_SWITCH_IS_ON", read with a default of true.
     */
    private  Switch nemoSwitch;

    /**
     * Single dispatcher for every view whose click listener is this activity; an id without a case
     * here does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_new_guide_dv_rl: {//新玩法指南
                WebActivityLauncher.startWebActivity(MineSubActivity.class, PayUrls.htmlPagePath, context);
                break;
            }
            case R.id.id_my_user_rl: {//我的账号
                WebUrlUtil.openUrl(this, "/m/mineAccount.html");
                break;
            }
            case R.id.id_my_data_rl: {
                Intent intent = new Intent(this, MineEditActivity.class);
                startActivityForResult(intent, 10003);
                break;
            }
            case R.id.ic_titlebar_backup: {
                finish();
                break;
            }
            case R.id.id_about_dv_rl: {
                WebActivityLauncher.startWebActivity(MineSubActivity.class, "class_detail.html?pageId=16366", context);
                break;
            }
            // The clear starts only from the dialog's right (confirm) button; cancel leaves cache
            // and bar untouched.
            case R.id.id_clear_cache_rl: {
                ContentDialogParams dialogParams = new ContentDialogParams();
                dialogParams.setContentRes(R.string.setting_clear_cache_content);
                dialogParams.setLeftTextRes(R.string.default_cancel);
                dialogParams.setRightTextRes(R.string.default_confirm);

                ContentDialog dialog = new ContentDialog(this, dialogParams);
                dialog.setRightClickListener(new ContentDialog.OnRightClickListener() {
                    @Override
                    public void onClick2(View v) {
                        // The clear runs first; the bar's progress then comes only from the timer,
                        // not from how far the clear has got.
                        cacheUtil.clearCache();
                        cacheProgressBar.setVisibility(View.VISIBLE);
                        // Cancelling any earlier timer keeps two timers from both adding to the
                        // bar when the user confirms again while an animation is still running.
                        if (cacheTimer != null) {
                            cacheTimer.cancel();
                        }
                        cacheTimer = new Timer();
                        // First tick after 1000 ms, then one every 100 ms, each adding 5; with a
                        // max of 100 the bar needs 20 ticks, the last at 1000 + 19 × 100 = 2900
                        // ms.
                        cacheTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // TimerTask runs on the Timer's own thread, so the view change is
                                // posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        cacheProgressBar.incrementProgressBy(5);
                                    }
                                });
                            }
                        }, 1000, 100);
                    }
                });
                dialog.show();
                break;
            }
            case R.id.id_exit_app_bt: {
                ContentDialogParams dialogParams = new ContentDialogParams();
                dialogParams.setTitleRes(R.string.setting_tip);
                dialogParams.setContentRes(R.string.setting_logout_content);
                dialogParams.setLeftTextRes(R.string.default_cancel);
                dialogParams.setRightTextRes(R.string.default_confirm);
                // On confirm, logoutUser ends the session; cancel simply closes the dialog.
                dialogParams.setRightListener(v -> confirmExitApp(v));
                dialogParams.create(this).show();
                break;
            }
            case R.id.id_idear_dv_rl: {
                startActivity(new Intent(context, AppFeedBackActivity.class));
                break;
            }
            case R.id.id_version_dv_rl: {
                checkAppUpdate();
                break;
            }
            case R.id.id_sign_out_bt: {
                ContentDialogParams dialogParams = new ContentDialogParams();
                dialogParams.setTitleRes(R.string.setting_tip);
                dialogParams.setContentRes(R.string.setting_sign_out_content);
                dialogParams.setLeftTextRes(R.string.default_cancel);
                dialogParams.setRightTextRes(R.string.default_confirm);
                // On confirm, signOutUser deletes the account through
                // AccountManagerSupport.deleteUser.
                dialogParams.setRightListener(v -> confirmSignOut(v));
                dialogParams.create(this).show();
                break;
            }
            case R.id.id_my_address_rl: {
                Intent intent = new Intent();
                intent.setClass(context, H5BrowserActivity.class);
                // The page URL is the current user's shop URL plus a fixed path, passed to the
                // browser under the extra "cururl".
                intent.putExtra("cururl", AccountManager.getInstance().getUserModel().getShopUrl() + "/user_address.html");
                startActivity(intent);
                break;
            }
            case R.id.id_xy_dv_rl:
                // The current time in the query makes each opened URL distinct, so a cached copy
                // of the page is not reused.
                WebUrlUtil.openUrl(this, "https://pages.example/nemo/xieyi.html?_t=" + System.currentTimeMillis());
                break;
            case R.id.id_xy_dv_rl_privacy:
                WebUrlUtil.openUrl(this, "https://pages.example/nemo/yins.html?_t=" + System.currentTimeMillis());
                break;

            case R.id.tv_reset_pwd:
                WebUrlUtil.openUrl(this, "/m/passwordReset.html");
                break;

            case R.id.rl_setting_bind_wx:
                WebUrlUtil.openUrl(this, "/m/bindWechatInfo.html");
                break;
        }
    }
    /**
     * Stores the new switch state under the same key onCreate reads; setChecked there runs after
     * this listener is attached, so a change at that point writes back the value just read.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.isChecked()) {
            com.blankj.utilcode.util.SPUtils.getInstance().put("SP_IS_PERSONAL_SWITCH_IS_ON",true);
        } else {
            com.blankj.utilcode.util.SPUtils.getInstance().put("SP_IS_PERSONAL_SWITCH_IS_ON",false);
        }
    }
    private void confirmExitApp(View v) {
        logoutUser();
    }

    private void confirmSignOut(View v) {
        signOutUser();
    }

    /**
     * Asks the server for the latest version; a result that is not ok is handed to onFailure,
     * which toasts the error message.
     */
    private void checkAppUpdate() {
        ApiHttpManager.sendAsync(new ApiRequest("/app/version"), AppUpdateNewCheckReceive.class, new ApiHttpManager.ApiCallback<AppUpdateNewCheckReceive>() {
            @Override
            public void onSuccess(AppUpdateNewCheckReceive apiResponse) {
                if (!apiResponse.isResultOk()) {
                    onFailure(apiResponse);
                    return;
                }
                // The finishing check comes after the result check, so errors are still toasted
                // while the toast or dialog for a valid result is skipped on a closing screen.
                if (isFinishing()) {
                    return;
                }
                //data为null示为没有新版本
                if (apiResponse.getData() == null) {
                    ToastUtils.showShortResource(R.string.default_update_newest);
                } else {
                    AppUpdateNewCheckData checkData = apiResponse.getData();
                    AppUpdateActionObjData updateData = new AppUpdateActionObjData();
                    updateData.setPlatform(2);
                    updateData.setMajorVersion(checkData.getMajorVersion());
                    updateData.setMinorVersion(checkData.getMinorVersion());
                    updateData.setContent(checkData.getContent());
                    updateData.setUrl(checkData.getUrl());
                    updateData.setDownloadUrl(checkData.getDownloadUrl());
                    updateData.setForced(checkData.isForced());
                    // The version string is major + "." + minor, for example 3 and 2 give "3.2";
                    // when DVDDebugToggle.DEBUGD is set the comparison is skipped and the update
                    // dialog is always shown.
                    if (!DVDDebugToggle.DEBUGD && !StatusBarUtil.isNewerVersion(SettingActivity.this,
                            updateData.getMajorVersion() + "." + updateData.getMinorVersion())) {
                        ToastUtils.showShortResource(R.string.default_update_newest);
                    } else {
                        new UpdateDialog(SettingActivity.this).show();
                    }
                }
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(apiResponse));
            }
        });
    }

    /**
     * Logs out through AccountManager; on success the screen closes if it is not already
     * finishing, and listeners get a UserChangeEvent with position "0".
     */
    private void logoutUser() {
        AccountManager.getInstance().logout(new AccountManager.UserModelCallback() {
            @Override
            public void onSuccess(DVDResult<DVDResultMsgData> dvdResult, UserModel userModel) {
                if (!isFinishing()) {
                    SettingActivity.this.finish();
                }
                UserChangeEvent changeEvent = new UserChangeEvent();
                changeEvent.setUserPosition("0");
                org.greenrobot.eventbus.EventBus.getDefault().post(changeEvent);
                // getCachedInstance is checked first so that getInstance is only called when an
                // instance already exists; the float is hidden and released only while attached.
                if (AudioFloatingManager.getCachedInstance() != null && AudioFloatingManager.getInstance().isFloatAttached()) {
                    AudioFloatingManager.getInstance().hideFloat();
                    AudioFloatingManager.getInstance().release();
                }
                // The player is stopped and the connector released only when an audio player
                // exists.
                if (PlayerServiceConnector.getInstance().getAudioPlayer() != null) {
                    PlayerServiceConnector.getInstance().getAudioPlayer().stop();
                    PlayerServiceConnector.getInstance().release();
                }
                Unicorn.logout();
                // Both user-scoped preference strings are set to empty once the user has left.
                PreferenceUtil.putUserString(context,"mine_doit_red","");
                PreferenceUtil.putUserString(context,"home_share_card","");
            }

            @Override
            public void onFailure2(DVDResult<DVDResultMsgData> dvdResult) {
                ToastUtils.showLong(ApiErrorHelper.getErrorMessage(dvdResult));
            }
        });
    }

    /**
     * Same success and failure handling as logoutUser, but the server call deletes the account; it
     * is given the application context rather than the activity.
     */
    private void signOutUser() {
        AccountManagerSupport.deleteUser(getApplicationContext(), new AccountManager.UserModelCallback() {
            @Override
            public void onSuccess(DVDResult<DVDResultMsgData> dvdResult, UserModel userModel) {
                if (!isFinishing()) {
                    SettingActivity.this.finish();
                }
                UserChangeEvent changeEvent = new UserChangeEvent();
                changeEvent.setUserPosition("0");
                org.greenrobot.eventbus.EventBus.getDefault().post(changeEvent);
                if (AudioFloatingManager.getCachedInstance() != null && AudioFloatingManager.getInstance().isFloatAttached()) {
                    AudioFloatingManager.getInstance().hideFloat();
                    AudioFloatingManager.getInstance().release();
                }
                if (PlayerServiceConnector.getInstance().getAudioPlayer() != null) {
                    PlayerServiceConnector.getInstance().getAudioPlayer().stop();
                    PlayerServiceConnector.getInstance().release();
                }
                Unicorn.logout();
                PreferenceUtil.putUserString(context,"mine_doit_red","");
                PreferenceUtil.putUserString(context,"home_share_card","");
            }

            @Override
            public void onFailure2(DVDResult<DVDResultMsgData> dvdResult) {
                ToastUtils.showLong(ApiErrorHelper.getErrorMessage(dvdResult));
            }
        });
    }

    /**
     * Retrofit interface whose path is built from the argument; encoded = true keeps slashes in
     * that argument as they are instead of percent-encoding them.
     */
    public interface AccountApi {
        @POST("api/{url}")
        ResultCall<AccountReceive> postUrl(@Path(value = "url", encoded = true) String url);
    }

    /**
     * Static helper that issues the delete-user request and turns its result into the
     * AccountManager.UserModelCallback shapes used by the log-out path.
     */
    public static class AccountManagerSupport {
        //delete user
        public static ResultCall<AccountReceive> deleteUser(Context context, final AccountManager.UserModelCallback callback) {
            final ResultCall<AccountReceive> accountCall = ServiceCreatorKt.createService(context.getApplicationContext(), AccountApi.class).postUrl("/mg/user/account/delUser");
            accountCall.enqueue(new ResultCallback<AccountReceive>() {
                @Override
                public void onSuccess(ResultCall<AccountReceive> resultCall, AccountReceive accountReceive) {
                    // Session key, shop URL and visitor status come from the top level of the
                    // response, not from the parsed JSON body.
                    String sessionKey = accountReceive.getSess_key();
                    String shopUrl = accountReceive.getShop_url();
                    String visitorStatus = String.valueOf(accountReceive.getVisitor_status());
                    //满足json不等于null 同时json转换成bean不等于null条件，则取json中的data
                    UserModel userModel = null;
                    // Gson returns null for a null string, so a missing body ends in a
                    // NullPointerException on getData; that and any parse error are logged and
                    // leave userModel null.
                    try {
                        String jsonStr = accountReceive.getJson();
                        Gson gson = new Gson();
                        AccountReceive receive = gson.fromJson(jsonStr, AccountReceive.class);
                        userModel = receive.getData();
                    } catch (Exception e) {
                        Logger.error("AccountLog", "onApiRequestSuccess: ", e);
                    }
                    // Without a parsed user the account falls back to a visitor model.
                    if (userModel == null) {
                        userModel = UserModelFactory.createVisitorModel();
                    }
                    // Both the session key and the shop URL must be non-empty before they and the
                    // visitor status (turned into a string) are applied to the model.
                    if (!StringUtils.isEmpty(sessionKey) && !StringUtils.isEmpty(shopUrl)) {
                        userModel.setSessionKeyShopUrlAndVisitorStatusIgnoreChanged(sessionKey, shopUrl, visitorStatus);
                    }
                    //删除token
                    AccountManager.getInstance().saveToken("");
                    //回调
                    String simpleCode = accountCall.request().url().toString();
                    // The global user model is replaced before the callback runs, so the
                    // callback's second argument is already the new model; the request URL string
                    // is passed along as the second argument.
                    AccountManager.getInstance().getUserModel().setNewModel(userModel, simpleCode);
                    // The callback may be null; otherwise the raw response is wrapped with its own
                    // data as the result payload.
                    if (callback != null) {
                        callback.onSuccess(new ResultWrapper(accountReceive, accountReceive.getData()), AccountManager.getInstance().getUserModel());
                    }
                }

                @Override
                public void onFailure(ResultCall<AccountReceive> resultCall, DVDFailureResult<AccountReceive> dvdFailureResult) {
                    if (callback != null) {
                        DVDSimlpleResult simpleResult = new DVDSimlpleResult<>();
                        simpleResult.setCode(dvdFailureResult.getCode());
                        simpleResult.setJson(dvdFailureResult.getJson());
                        UserModel userModel = dvdFailureResult.getData() == null ? null : dvdFailureResult.getData().getData();
                        simpleResult.setData(userModel);
                        callback.onFailure2(new ResultWrapper(simpleResult, userModel));
                    }
                }
            });
            return accountCall;
        }

        /**
         * Adapts any DVDResult to DVDResult<DVDResultMsgData>: code and JSON are read from and
         * written to the wrapped result, while data is kept only in this wrapper.
         */
        private static class ResultWrapper implements DVDResult<DVDResultMsgData> {
            /**
             * Despite its name this holds the wrapped result itself; setCode and setJson change
             * that object.
             */
            private final DVDResult<?> simpleCode;

            private DVDResultMsgData data;

            @Override
            public int getCode() {
                return simpleCode.getCode();
            }

            @Override
            public String getJson() {
                return simpleCode.getJson();
            }

            @Override
            public void setCode(int code) {
                simpleCode.setCode(code);
            }

            @Override
            public void setJson(String json) {
                simpleCode.setJson(json);
            }

            private ResultWrapper(DVDResult<?> simpleCode, DVDResultMsgData data) {
                this.simpleCode = simpleCode;
                this.data = data;
            }

            @Override
            public DVDResultMsgData getData() {
                return this.data;
            }

            @Override
            public void setData(DVDResultMsgData data) {
                this.data = data;
            }
        }

    }

    /**
     * Registers a JPushReceiver for one action; onDestroy unregisters the receiver stored in
     * pushReceiver, the last one created here.
     */
    private void registerPushReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("tOnToggleChanged.receive");
        pushReceiver = new JPushReceiver();
        registerReceiver(pushReceiver, intentFilter);
    }

    @Override
    protected View createSuccessView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_set,null);
        initViews();
        TextView notificationText = rootView.findViewById(R.id.tv_notification_state);
        //是否关闭了通知
        PermissionHelper helper = new PermissionHelper();
        // The notification label is set only on API 19 and above; on older versions it keeps the
        // layout's text.
        if (Build.VERSION.SDK_INT>= 19) {
            if (helper.isPostNotificationAllowed(this)) {
                notificationText.setText("已开启");
            } else {
                notificationText.setText("已关闭");
            }
        }
        //debug entrance
        View debugEntranceView = rootView.findViewById(R.id.tv_setting_debug_entrance);
        // clickCount lives in this listener, so it starts at zero each time the view is built and
        // only counts while debug is off.
        debugEntranceView.setOnClickListener(new View.OnClickListener() {
            int clickCount;

            @Override
            public void onClick(View v) {
                // With debug off, taps 1 to 20 only count; from the 12th tap (clickCount 11) a
                // toast shows 20 − 11 = 9 and counts down to 1 on tap 20, and tap 21 opens the
                // dialog; with debug already on, the first tap opens it.
                if (clickCount < 20 && !GlobalConfig.isDebugEnabled()) {
                    if (clickCount > 10) {
                        ToastUtils.showShort(ResourceUtils.getFormattedString(R.string.debug_open_distance, 20 - clickCount));
                    }
                    clickCount++;
                }else{
                    View layout = LayoutInflater.from(SettingActivity.this).inflate(R.layout.layout_debug_dialog_setting, null);
                    final EditText passwordText= layout.findViewById(R.id.edt_password_debug_toggle);
                    // The password field is disabled when debug is already on, because
                    // DebugPasswordListener accepts closing without a password.
                    passwordText.setEnabled(!GlobalConfig.isDebugEnabled());
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(SettingActivity.this);
                    builder.setTitle(GlobalConfig.isDebugEnabled()?R.string.debug_close_content_setting:R.string.debug_open_content_setting);
                    builder.setView(layout);
                    // Title and positive button label both follow the current debug state, so the
                    // same dialog serves for opening and closing.
                    builder.setPositiveButton(GlobalConfig.isDebugEnabled()?R.string.debug_button_close:R.string.debug_button_open, new DebugPasswordListener(passwordText));
                    builder.setNegativeButton(R.string.debug_button_cancel, null);
                    builder.create().show();
                }
            }
        });
        return rootView;
    }

    /**
     * Finds and stores the views used by setListener, initData and the callbacks, and wires the
     * rows that only this method knows about.
     */
    private void initViews() {
        RelativeLayout credentialLayout = rootView.findViewById(R.id.id_my_credential_rl);
        credentialLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent (SettingActivity.this,CertificateInfoActivity.class);
                startActivity(intent);
            }
        });
        cacheSizeText = rootView.findViewById(R.id.tv_setting_cache_size);
        // The stored RECEIVE_NOTIFY value is cleared every time the settings view is built.
        SharedPreUtils.getInstance().remove(RECEIVE_NOTIFY);
        aboutLayout = (RelativeLayout) rootView.findViewById(R.id
                .id_about_dv_rl);
        clearCacheLayout = rootView.findViewById(R.id.id_clear_cache_rl);
        exitAppButton = rootView.findViewById(R.id.id_exit_app_bt);
        signOutButton = rootView.findViewById(R.id.id_sign_out_bt);
        cacheProgressBar = rootView.findViewById(R.id.id_number_bar);
        // Lets onProgressChange see the bar reach its max and end the clear-cache animation.
        cacheProgressBar.setOnProgressBarListener(this);
        feedbackLayout = rootView.findViewById(R.id.id_idear_dv_rl);
        addressLayout= rootView.findViewById(R.id.id_my_address_rl);
        rootView.findViewById(R.id.id_my_user_rl).setOnClickListener(this);
        rootView.findViewById(R.id.id_my_data_rl).setOnClickListener(this);

        //注册
        registerPushReceiver();

        final TextView currentVersionView = rootView.findViewById(R.id.tv_version_checking_setting);
        if (GlobalConfig.isDebugEnabled()) {
            currentVersionView.setText(String.format(getString(R.string.setting_version_name_format), StatusBarUtil.getVersionName() + "." + StatusBarUtil.getVersionCode(this)));
        } else {
            currentVersionView.setText(String.format(getString(R.string.setting_version_name_format), StatusBarUtil.getVersionName()));
        }

        rootView.findViewById(R.id.id_version_dv_rl).setOnClickListener(this);

        rootView.findViewById(R.id.id_new_guide_dv_rl).setOnClickListener(this);
        RelativeLayout debugLayout = rootView.findViewById(R.id.rl_debug_layout);
        // The debug row is shown, and opens DVDConfigActivity, only while debug is enabled;
        // otherwise it is removed from the layout.
        if (GlobalConfig.isDebugEnabled()) {
            debugLayout.setVisibility(View.VISIBLE);
            debugLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SettingActivity.this, DVDConfigActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            debugLayout.setVisibility(View.GONE);
        }
        // The attached-story row is shown and wired only for visitor status 1; for other statuses
        // it stays as the layout defines it.
        if(UserSession.getInstance().getVisitorStatus()==1){
            View attachView = rootView.findViewById(R.id.rl_attached_story_setting);
            attachView.setVisibility(View.VISIBLE);
            attachView.setOnClickListener(this);
        }

        bindMobileView = rootView.findViewById(R.id.ll_setting_bind_mobile);
        bindMobileView.setOnClickListener(this);

        bindWxView = rootView.findViewById(R.id.ll_setting_bind_wx);
        bindWxView.setOnClickListener(this);

        bindMobileText = rootView.findViewById(R.id.tv_setting_bind_mobile);
        bindWxText = rootView.findViewById(R.id.tv_setting_bind_wx);

    }



    @Override
    protected void initData() {
        cacheUtil = new CacheManager(this.getApplicationContext());
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return cacheUtil.getCacheSize();
            }

            @Override
            protected void onPostExecute(String s) {
                cacheSizeText.setText(s);
            }
        }.execute();
    }

    @Override
    public void onBindDataCallback(String mobile,String wx) {
        if (TextUtils.isEmpty(mobile)) {
            bindMobileText.setText(R.string.default_unbounded);
            bindMobileText.setTag(null);
        } else {
            bindMobileText.setText(mobile);
            bindMobileText.setTag(mobile);
        }
        if (TextUtils.isEmpty(wx)) {
            bindWxText.setText(R.string.default_unbounded);
            bindWxText.setTag(null);
        } else {
            bindWxText.setText(wx);
            bindWxText.setTag(wx);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.ic_titlebar_backup.setVisibility(View.VISIBLE);
        titleBar.tv_titlebar_title.setText("设置");
        titleBar.tv_titlebar_title.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_reset_pwd).setOnClickListener(this);
        findViewById(R.id.id_xy_dv_rl).setOnClickListener(this);
        findViewById(R.id.id_xy_dv_rl_privacy).setOnClickListener(this);
        StatusBarUtil.setStatusBarColor(this.getWindow(), 0x95FFFFFF, true);
        nemoSwitch = findViewById(R.id.nemo_switch);
        nemoSwitch.setOnCheckedChangeListener(this);
        // The switch starts from the stored value, on by default, after its listener is attached.
        Boolean ret = com.blankj.utilcode.util.SPUtils.getInstance().getBoolean("SP_IS_PERSONAL_SWITCH_IS_ON",true);
        nemoSwitch.setChecked(ret);
    }

    @Override
    protected void setListener() {
        titleBar.ic_titlebar_backup.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        exitAppButton.setOnClickListener(this);
        signOutButton.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
    }


    @Override
    public void onProgressChange(int current, int max) {
        if (current == max) {
            ToastUtils.showShort("清理完毕");
            // Resetting to 0 may call back here again, but with current 0 and a non-zero max that
            // call does nothing.
            cacheProgressBar.setProgress(0);
            cacheProgressBar.setVisibility(View.GONE);
            cacheSizeText.setText("0.00 MB");
            cacheTimer.cancel();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //@ 注册绑定微信
        if (accountBindModel == null) {
            accountBindModel = new AccountBindModel(this);
            accountBindModel.setBindListener(this);
            accountBindModel.reset();
        } else {
            accountBindModel.reset();
        }

        if (bindMobileView != null) {
            bindMobileView.setClickable(true);

        }
        if (bindWxView != null) {
            bindWxView.setClickable(true);

        }

        // Reset password is hidden when there is no user model, no mobile, or a mobile longer than
        // 11 characters; an 11-character mobile keeps it and a 12-character one hides it. Nothing
        // here shows it again on a later resume.
        if (AccountManager.getInstance() == null
                || AccountManager.getInstance().getUserModel() == null
                || TextUtils.isEmpty(AccountManager.getInstance().getUserModel().getMobile())
                || AccountManager.getInstance().getUserModel().getMobile().length() > 11) {
            findViewById(R.id.tv_reset_pwd).setVisibility(View.GONE);

        }


    }

    @Override
    protected void onDestroy() {
        if (pushReceiver != null) {
            unregisterReceiver(pushReceiver);
        }
        if (cacheTimer != null) {
            cacheTimer.cancel();
        }
        super.onDestroy();
        if (accountBindModel != null) {
            accountBindModel.setBindListener(null);
            accountBindModel = null;
        }
    }

    /**
     * Positive-button handler of the debug dialog; it keeps the password field given at creation
     * and reads it only when clicked.
     */
    private static class DebugPasswordListener implements DialogInterface.OnClickListener{
        private EditText passwordInput;
        private DebugPasswordListener(EditText passwordInput) {
            this.passwordInput = passwordInput;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Proceeds when the field matches the expected text, or when debug is already on so
            // that closing needs no password.
            if (passwordInput != null && (
                    TextUtils.equals(passwordInput.getText(), "<debug-password>") || GlobalConfig.isDebugEnabled()
            )) {
                // The toggle flips the current state; only when setDebugToggle reports success is
                // the config reloaded, every activity except MainActivity finished, and a fresh
                // SettingActivity started from the top activity.
                if (GlobalConfig.getInstance().setDebugToggle(!GlobalConfig.isDebugEnabled())) {
                    GlobalConfig.getInstance().reload();
                    // evict current activity.
                    ActivityTracker activityTracker = ActivityTracker.getInstance();
                    activityTracker.finishOtherActivities(MainActivity.class);
                    Activity topActivity = activityTracker.getTopActivity();
                    if (topActivity != null) {
                        topActivity.startActivity(new Intent(topActivity, SettingActivity.class));
                    }
                }
            }
        }
    }
}
