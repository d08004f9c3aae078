/*
 * Lazily created singleton that owns one HMS API client for the push service and handles its
 * connection callbacks. connect() builds the client if needed and connects it. A successful
 * connection triggers the token and push-state requests, which both need a connected client. On
 * failure, onConnectionFailed either rebuilds and reconnects, falls back to JPush through
 * JPushManager.register, or posts a sticky HMSEventBean on EventBus. resolvingError holds back
 * repeated failure handling between these callbacks.
 */
package com.pririfen.service.push.hmspush;

import android.util.Log;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;

import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.service.push.bean.HMSEventBean;
import com.pririfen.service.push.jpush.JPushManager;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;

import org.greenrobot.eventbus.EventBus;

/**
 * 华为 push 管理类
 */
public class HMSPushManager implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {

    private static String TAG = "HMSPushManager";

    /**
     * Read and written only in onConnectionFailed; while it is true, later failure callbacks
     * return at once.
     */
    private boolean resolvingError = false; //是否解决错误中
    /**
     * Built by initClient with this object as both the connection callback and the failure
     * listener; replaced on every reconnect.
     */
    private HuaweiApiClient client; //Api client

    private static HMSPushManager instance;


    private HMSPushManager() {
        initClient();
    }

    /**
     * The constructor builds the client but does not connect it, so callers still need connect()
     * after getInstance().
     */
    public static HMSPushManager getInstance() {
        if (instance == null) {
            instance = new HMSPushManager();
        }
        return instance;
    }

    /**
     * 连接Push服务api客户端
     */
    public void connect() {
        // The constructor already sets client, so this only matters if it was never built.
        if (null == client) {
            initClient();
        }
        client.connect();
    }

    /**
     * 断开
     */
    public void disconnect() {
        if (null != client) {
            client.disconnect();
        }
    }

    /**
     * 获取Push Token
     */
    private void fetchPushToken() {
        // Returns silently except for a log line, so a token request made before onConnected does
        // nothing.
        if (!isClientConnected()) {
            Log.i(TAG, "获取Token失败,华为Api没有连接。");
            return;
        }
        HuaweiPush.HuaweiPushApi.getToken(client).setResultCallback(new ResultCallback<TokenResult>() {
            @Override
            public void onResult(TokenResult result) {
            }
        });
    }

    /**
     * 主动请求Token
     */
    private void requestToken() {
        if (!isClientConnected()) {
            Log.i(TAG, "获取Token失败,华为Api没有连接");
            return;
        }
        // Each call starts a new background thread for getPushState, so onConnected returns
        // without waiting on it.
        new Thread() {
            @Override
            public void run() {
                HuaweiPush.HuaweiPushApi.getPushState(client);
            }
        }.start();

    }

    /**
     * 初始化ApiClient
     */
    private void initClient() {
        // The client is built from the application context, not an Activity.
        HuaweiApiClient.Builder builder = new HuaweiApiClient.Builder(CommonApplication.getAppContext());
        builder.addApi(HuaweiPush.PUSH_API); //add Push service API
        builder.addConnectionCallbacks(this); //a connect callback
        builder.addOnConnectionFailedListener(this);// a connection fail callback
        client = builder.build();

    }

    private boolean isClientConnected() {
        return null != client && client.isConnected();
    }

    /**
     * Builds a brand new client, drops the reference to the old one, and then connects; the error
     * branches below use it.
     */
    private void reconnect() {
        initClient();
        client.connect();
    }

    /**
     * 连接服务器成功
     */
    @Override
    public void onConnected() {
        Log.i(TAG, "华为Api连接成功。");
        // Both requests check isClientConnected, so they only make sense here, after the
        // connection succeeded.
        fetchPushToken();
        requestToken();
    }

    /**
     * 连接服务器失败
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i(TAG, "华为Api连接失败。");
        // While resolvingError is set, further failures are ignored. Only the default branch and
        // code 8 clear it. After codes 0 and 13 it stays true, so later failures return here without
        // action.
        if (resolvingError) {
            return;
        }
        int errorCode = connectionResult.getErrorCode();
        Log.i(TAG, "华为Api连接失败-errorCode : " + errorCode);
        // Errors that are not user-resolvable skip the switch and go straight to the JPush
        // fallback at the end.
        if (HuaweiApiAvailability.getInstance().isUserResolvableError(errorCode)) {
            Log.i(TAG, "onConnectionFailed: 调用方法解决");
            resolvingError = true;
            // Example: for code 8 the flag is set true above and back to false below before
            // reconnect, so a later failure with code 8 runs this same path again.
            switch (errorCode) {
                case 0: //错误成功解决
                    Log.i(TAG, "错误成功解决");
                    resolvingError = true;
                    reconnect();
                    break;
                case 8:
                    Log.i(TAG, "发生内部错误，开始重试");
                    resolvingError = false;
                    reconnect();
                    break;
                case 13:
                    Log.i(TAG, "解决错误过程被用户取消，开始连接极光推送");
                    JPushManager.register();
                    break;
                default:
                    // 其他错误
                    Log.i(TAG, "未知错误，发送华为服务升级event");
                    // A sticky post keeps the event, so subscribers that register later still
                    // receive it.
                    EventBus.getDefault().postSticky(new HMSEventBean());
                    resolvingError = false;
                    break;
            }
        } else {
            JPushManager.register(); //第二套 推送通道
        }
    }

    /**
     * 连接暂停
     */
    @Override
    public void onConnectionSuspended(int i) {
        Log.i(TAG, "华为Api连接暂停。");
    }


}
