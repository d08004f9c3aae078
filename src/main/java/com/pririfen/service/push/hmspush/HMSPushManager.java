package com.pririfen.service.push.hmspush;

import android.util.Log;

import c.f.a.b.c_2;
import c.f.a.b.d_2;

import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.service.push.bean.HMSEventBean;
import com.pririfen.service.push.jpush.JPushManager;
import com.huawei.hms.support.api.push.b_2;
import com.huawei.hms.support.api.push.f_2;

import org.greenrobot.eventbus.EventBus;

/**
 * 华为 push 管理类
 */
public class HMSPushManager implements d_2.b_2, d_2.c_2 {

    private static String TAG = "HMSPushManager";

    private boolean resolvingError = false; //是否解决错误中
    private d_2 client; //Api client

    private static HMSPushManager instance;


    private HMSPushManager() {
        initClient();
    }

    /**
     * Created on the first call. The constructor builds the client at once.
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
        // The client is rebuilt if null, so the call below always has a target.
        if (null == client) {
            initClient();
        }
        client.f();
    }

    /**
     * 断开
     */
    public void disconnect() {
        if (null != client) {
            client.g();
        }
    }

    /**
     * 获取Push Token
     */
    private void fetchPushToken() {
        // Returns early unless isClientConnected() passes. The result callback ignores the result.
        if (!isClientConnected()) {
            Log.i(TAG, "获取Token失败,华为Api没有连接。");
            return;
        }
        b_2.b.a(client).a(new c.f.a.d.b.e.d_2<f_2>() {
            @Override
            public void onResult(f_2 result) {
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
        // Runs on a new thread rather than on the caller's.
        new Thread() {
            @Override
            public void run() {
                b_2.b.b(client);
            }
        }.start();

    }

    /**
     * 初始化ApiClient
     */
    private void initClient() {
        d_2.a builder = new d_2.a(CommonApplication.getAppContext());
        builder.a(b_2.a); //add Push service API
        builder.b(this); //a connect callback
        builder.c(this);// a connection fail callback
        client = builder.d();

    }

    private boolean isClientConnected() {
        return null != client && client.b();
    }

    /**
     * Builds a new client every time and replaces the old reference before using it.
     */
    private void reconnect() {
        initClient();
        client.f();
    }

    /**
     * 连接服务器成功
     */
    @Override
    public void onConnected() {
        Log.i(TAG, "华为Api连接成功。");
        // Both token calls require isClientConnected(), so they are issued from this callback.
        fetchPushToken();
        requestToken();
    }

    /**
     * 连接服务器失败
     */
    @Override
    public void onConnectionFailed(c.f.a.b.b_2 connectionResult) {
        Log.i(TAG, "华为Api连接失败。");
        // While resolvingError is set, further failures are ignored. Only the default branch
        // clears it. After codes 0, 8 and 13 it stays true, so later failures return here without
        // action.
        if (resolvingError) {
            return;
        }
        int errorCode = connectionResult.a();
        Log.i(TAG, "华为Api连接失败-errorCode : " + errorCode);
        // When this check on errorCode fails, JPush is registered instead.
        if (c_2.a().c(errorCode)) {
            Log.i(TAG, "onConnectionFailed: 调用方法解决");
            resolvingError = true;
            switch (errorCode) {
                case 0: //错误成功解决
                    Log.i(TAG, "错误成功解决");
                    resolvingError = true;
                    reconnect();
                    break;
                case 8:
                    Log.i(TAG, "发生内部错误，开始重试");
                    reconnect();
                    break;
                case 13:
                    // Code 13 hands over to JPush as the second channel.
                    Log.i(TAG, "解决错误过程被用户取消，开始连接极光推送");
                    JPushManager.register();
                    break;
                default:
                    // 其他错误
                    Log.i(TAG, "未知错误，发送华为服务升级event");
                    // An HMSEventBean goes to the default EventBus. The flag is then cleared so
                    // the next failure is handled again.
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
