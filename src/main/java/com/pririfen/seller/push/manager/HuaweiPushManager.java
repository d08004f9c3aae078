/*
 * Wraps one shared HMS API client used to register for Huawei push. It builds the client on the
 * application context and connects. On success it requests the push token asynchronously and
 * queries the push state on a background thread. If the connection fails with an error the user
 * can resolve, and the stored context is a live Activity, it starts HMS resolution; otherwise it
 * falls back to JPush through RegisterPushManager. The mResolvingError flag stops a second
 * resolution from starting while one is in progress. The token itself arrives through the push
 * receiver, which stores it with setRegToken.
 */
package com.pririfen.seller.push.manager;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.pririfen.seller.global.DVDApplicationContext;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;

import java.lang.ref.WeakReference;

public class HuaweiPushManager implements HuaweiApiAvailability.OnUpdateListener,
        HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {

    private  static String TAG_LOG = "HuaweiPushConnect";
    /**
     * Created on the first call to getHuaweiPushManagerInstanse. Later calls return the same
     * instance and ignore their context argument.
     */
    private static HuaweiPushManager mHuaweiPushManager;
    private HuaweiApiClient mHuaweiApiClient;
    /**
     * True once resolution has started; while set, onConnectionFailed does nothing. It is cleared
     * by onUpdateFailed or by setmResolvingError.
     */
    private boolean mResolvingError = false;
    // 请求华为Api 出错
    public static final int REQUEST_RESOLVE_ERROR = 1001;
    // context 为了唤起 api 错误界面  这个context 必须为Activty 弱引用 防止 Activty 中的内存泄漏
    private WeakReference<Context> contextWeakReference = null;
    // 注册Id
    private  String regToken ;

    public void setmResolvingError(boolean mResolvingError) {
        this.mResolvingError = mResolvingError;
    }

    private HuaweiPushManager(Context context){
        // Held weakly so an Activity can still be collected. Resolution is only possible while
        // that Activity is alive.
        contextWeakReference = new WeakReference<>(context);
        // 初始化连接
        initHuaweiApiClient();
    }

    public static HuaweiPushManager getHuaweiPushManagerInstanse(Context context){
        if(mHuaweiPushManager == null)
            mHuaweiPushManager = new HuaweiPushManager(context);
        return mHuaweiPushManager;
    }

    /**
     * The client is built on the application context, not the stored one, so it never holds an
     * Activity. This object receives both the connection callbacks and the failure callbacks.
     */
    private void initHuaweiApiClient(){
        mHuaweiApiClient = new HuaweiApiClient.Builder(DVDApplicationContext.getInstance().getApplicationContext())
                .addApi(HuaweiPush.PUSH_API).addConnectionCallbacks((HuaweiApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((HuaweiApiClient.OnConnectionFailedListener) this).build();
    }

    public void connectHuaweiPush(){
        if(mHuaweiApiClient == null)
            initHuaweiApiClient();
        mHuaweiApiClient.connect();
    }

    /**
     * Always replaces the current client with a newly built one before connecting, unlike
     * connectHuaweiPush, which reuses it.
     */
    public void reConnectHuaweiPush(){
        initHuaweiApiClient();
        mHuaweiApiClient.connect();
    }


    /****************************************************************/

    @Override
    public void onConnected() {
        Log.i(TAG_LOG, "华为Api连接成功。");
         // 获取TOKEN
        getToken();
        // 获取连接状态
        getState();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG_LOG, "华为Api连接暂停。");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        Log.i(TAG_LOG, "华为Api连接失败。");
        // 连接报错 或者出错
        if(!mResolvingError){
            int errorCode = result.getErrorCode();
            Log.i(TAG_LOG, "华为Api连接失败-errorCode : "+ errorCode);
            HuaweiApiAvailability apiHelper =  HuaweiApiAvailability.getInstance();
            Activity activity = null;
            if(contextWeakReference!=null&&contextWeakReference.get()!=null){
                Context context = contextWeakReference.get();
                if(context instanceof Activity){
                    activity = (Activity)context;
                }
            }
            // 可解决错误
            if(apiHelper.isUserResolvableError(errorCode)&&activity!=null){
                mResolvingError = true;
                // Request code 1001 equals REQUEST_RESOLVE_ERROR, so the host activity can
                // recognise the result. This object is passed as the update listener.
                apiHelper.resolveError(activity, errorCode, 1001, this);
            }else{
                // 不可解决 使用 JPush
                RegisterPushManager.registerJPush();
            }

        }

    }

    @Override
    public void onUpdateFailed(@NonNull ConnectionResult result) {
        // Clearing the flag lets a later connection failure try resolution again.
        mResolvingError = false;
        Log.i(TAG_LOG, "华为移动服务更新失败。");
        // 不可解决 使用 JPush
        RegisterPushManager.registerJPush();
    }

    /****************************************************************/

    /*
    *  获取TOKEN
    * */
    private void getToken(){
        // 异步方式获取当前设备的Push Token
        if(!isConnected()){
            Log.i(TAG_LOG, "获取Token失败,华为Api没有连接。");
            return;
        }
        // 不用回调的话通过 Receiver.onToken()接收结果
       HuaweiPush.HuaweiPushApi.getToken(mHuaweiApiClient).setResultCallback(new ResultCallback<TokenResult>(){
            public void onResult(TokenResult result) {
            }
        });

    }

    public boolean isConnected(){
       return  mHuaweiApiClient!=null&&mHuaweiApiClient.isConnected();
    }

    public boolean isConnecting(){
        return  mHuaweiApiClient!=null&&mHuaweiApiClient.isConnecting();
    }

    /*
   *  获取状态
   * */
    private void getState(){
        if(!isConnected()){
            Log.i(TAG_LOG, "获取Token失败,华为Api没有连接");
            return;
        }
        // 在子线程中异步调用
        new Thread(){
            public void run(){
                HuaweiPush.HuaweiPushApi.getPushState(mHuaweiApiClient);
            }
        }.start();
    }

    /**
     * Connects only when the client exists and is neither connecting nor connected. Because
     * connect is asynchronous, the getToken call right after it returns early unless the client
     * already reports connected; onConnected requests the token anyway.
     */
    public void reConnect(){
        if(!isConnecting()&&!isConnected()&&mHuaweiApiClient!=null)
        {
            mHuaweiApiClient.connect();
            getToken();
        }
    }

    /**
     * Null until a token has been delivered and stored.
     */
    public String getRegToken() {
        return regToken;
    }

    public void setRegToken(String regToken) {
        this.regToken = regToken;
    }

    public HuaweiApiClient getmHuaweiApiClient() {
        return mHuaweiApiClient;
    }

    public void disconnect(){
        if(mHuaweiApiClient!=null)
            mHuaweiApiClient.disconnect();
    }
}
