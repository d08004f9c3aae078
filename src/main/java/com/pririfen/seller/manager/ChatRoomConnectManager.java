/*
 * Keeps one process-wide connection to the RongIM chat service and joins one live chat room over
 * it. A context is set first, through connect or setmContext. A token is then requested from
 * RCTokenPresenter; on error code 0 the token data is stored and RongIMClient.connect runs, but
 * only in the main process. If joinToChatRoom runs before a client exists, it saves the room
 * details, sets isJoin and fetches a token. The connect callback then posts message 1 to the
 * main-thread handler, which replays the join with the saved fields. Room messages go to the
 * registered listener after a short delay, and an ENDLIVE command opens the live-ended screen.
 */
package com.pririfen.seller.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.bean.live.RCTokenBean;
import com.pririfen.seller.global.DVDApplication;
import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.interfaces.live.IJoinChatRoomResult;
import com.pririfen.seller.interfaces.live.IReceiveMessage;
import com.pririfen.seller.mvp.temp.presenter.live.RCTokenPresenter;
import com.pririfen.seller.mvp.temp.view.live.IReciveRCToken;
import com.pririfen.seller.ui.activity.ConnectDialogActivity;
import com.pririfen.seller.ui.activity.LiveDialogActivity;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.ToastCommom;

import io.rong.imlib.RongIMClient;
import io.rong.message.CommandMessage;

import java.lang.ref.WeakReference;

/**
 * 单例模式
 * 连接RCIM服务器连接管理器
 */
public class ChatRoomConnectManager {
    //单例实例
    private static ChatRoomConnectManager chatRoomConnectManager;
    /*Join room after connect Tag*/
    private boolean isJoin = false;
    /*Presenter to request RCIM Token*/
    private RCTokenPresenter rcTokenPresenter;
    /*Current Context*/
    private Context mContext;
    /*Current Room ID*/
    private String roomID;
    /*Current Review url*/
    private String revieweUrl;
    /*Current live intro*/
    private String intro;
    /*Current online img*/
    private String imgUrl;
    /*Current Background Tag*/
    private boolean isBack = false;
    /*Current Live ID*/
    private String liveID;

    /**
     * Counts token refreshes caused by TOKEN_INCORRECT. Only connect(Context) resets it to 0.
     */
    private int reConnectCount;
    /**
     * Bound to the main looper, so posted runnables and the join replay run on the UI thread,
     * whatever thread the RongIM callbacks use.
     */
    @NonNull
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //Auth to Join
                case 1:
                    // Replays the join with the fields saved by the earlier joinToChatRoom call.
                    // Once rongIMClient has been assigned, this takes the joinExistChatRoom branch
                    // instead of requesting another token.
                    joinToChatRoom(roomID, mIReceiveMessage, revieweUrl, isBack, liveID, intro, imgUrl, mIJoinChatRoomResult);
                    break;
            }
        }
    };
    /*Interface for normal message*/
    private IReceiveMessage mIReceiveMessage;
    /*Interface for join room*/
    private IJoinChatRoomResult mIJoinChatRoomResult;
    /*Current RCIM client instance*/
    private RongIMClient rongIMClient;
    /*Get RCIM Token*/
    @NonNull
    private IReciveRCToken mIReceiveRCToken = new IReciveRCToken() {
        @Override
        public void onRecive(@NonNull RCTokenBean bean, int errorCode) {
            // Only code 0 leads to a connection attempt. Any other code is ignored, so a pending
            // join stays pending.
            switch (errorCode) {
                case 0:
                    rcTokenData = bean.getData();
                    setRcTokenData(bean.getData());
                    //Connect RCIM Server
                    connect(bean.getToken(), mContext);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Token payload from the last successful request, read by other classes through
     * getRcTokenData.
     */
    private RCTokenBean.RCTokenData rcTokenData;
    @NonNull
    private RongIMClient.ConnectCallback connectCallback = new RongIMClient.ConnectCallback() {


        @Override
        public void onTokenIncorrect() {

        }

        @Override
        public void onSuccess(String s) {
            // Joins only if a join was requested while no client existed; a plain connect stops
            // here. Posting to mHandler moves the join onto the main thread.
            if (isJoin) {
                mHandler.sendEmptyMessage(1);
            }

        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            // A pending join is cancelled and the error code is passed to the join callback.
            // Clearing isJoin stops a later success from replaying it.
            if (isJoin) {
                isJoin = false;
                if (mIJoinChatRoomResult != null)
                    mIJoinChatRoomResult.OnJoinResult(errorCode);
            }
        }
    };
    /*Connection Status notification*/
    @NonNull
    private RongIMClient.ConnectionStatusListener connectionStatusListener = new RongIMClient.ConnectionStatusListener() {
        @Override
        public void onChanged(@NonNull RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
            int code = connectionStatus.getValue();
            if (code == ConnectionStatus.CONNECTED.getValue()) {

                BLog.log("connect", "连接成功");
            } else if (code == ConnectionStatus.CONNECTING.getValue()) {

                BLog.log("connect", "连接中");
            } else if (code == ConnectionStatus.DISCONNECTED.getValue()) {

                BLog.log("connect", "断开连接");
            } else if (code == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT.getValue()) {

                BLog.log("connect", "用户账户在其他设备登录");
                // The activity is started from the main thread with FLAG_ACTIVITY_NEW_TASK because
                // mContext holds an application context, not an activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //跳转到重复登陆提示页面
                        Intent intent = new Intent(mContext, ConnectDialogActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });


            } else if (code == ConnectionStatus.NETWORK_UNAVAILABLE.getValue()) {
                //网络不可用时不处理

            } else if (code == ConnectionStatus.SERVER_INVALID.getValue()) {

                BLog.log("connect", "服务器异常或无法连接");
            } else if (code == ConnectionStatus.TOKEN_INCORRECT.getValue()) {
                BLog.log("connect", "Token错误");
                // Example: the first and second TOKEN_INCORRECT events raise the count to 1 and 2,
                // and each refreshes the token through the last presenter. The third event shows
                // the busy toast instead.
                if (reConnectCount < 2) {
                    reConnectCount += 1;
                    reGetToken();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mContext != null) {
                                ToastCommom.createToastConfig().ToastShow(mContext, "服务器忙碌...");

                            }
                        }
                    });

                }

            }

        }
    };
    /*Message Listener*/
    @NonNull
    private RongIMClient.OnReceiveMessageListener onReceiveMessageListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(@NonNull final io.rong.imlib.model.Message message, final int left) {
            BLog.log("connect", "......++收到消息");
            if (message.getContent() != null) {
                // Only messages aimed at the current room are checked for the end-of-live command.
                // roomID is set by joinToChatRoom or chatRoomRunBack.
                if (roomID.equals(message.getTargetId())) {
                    BLog.log("strmessage", "......++" + left);
                    if (message.getContent() instanceof CommandMessage) {
                        CommandMessage commandMessage = (CommandMessage) message.getContent();
                        String messageName = commandMessage.getName();
                        if (messageName != null) {
                            // ENDLIVE opens the live-ended dialog after 5000 ms with the review
                            // URL, intro and head image. Null values are replaced with empty
                            // strings before they are put in the intent.
                            if (messageName.equals("ENDLIVE")) {
                                //直播结束
                                runOnUiThreadDelay(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (revieweUrl == null) revieweUrl = "";
                                        if (intro == null) intro = "";
                                        if (imgUrl == null) imgUrl = "";

                                        Intent intent = new Intent(mContext, LiveDialogActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("webUrl", revieweUrl);
                                        intent.putExtra("intro", intro);
                                        intent.putExtra("headimg", imgUrl);
                                        mContext.startActivity(intent);
                                    }
                                }, 5000);
                            }
                        }
                    }
                }
            }
            // Every message with content or without, and from any conversation, goes to the
            // current listener after 100 ms. The listener is checked again inside the runnable
            // because exitChatRoom or chatRoomRunBack may clear it in the meantime.
            if (mIReceiveMessage != null) {
                runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        BLog.log("connect", "......++收到消息");
                        if (mIReceiveMessage != null)
                            mIReceiveMessage.receiveMessage(message, left);
                    }
                }, 100);
            }
            return false;
        }
    };

    //私有构造器
    private ChatRoomConnectManager() {
    }

    /**
     * 提供全局调用token的方法
     *
     * @return token
     */
    public RCTokenBean.RCTokenData getRcTokenData() {
        return rcTokenData;
    }

    /**
     * 提供全局赋值token的方法
     *
     * @param rcTokenData 全局token
     */
    public void setRcTokenData(RCTokenBean.RCTokenData rcTokenData) {
        this.rcTokenData = rcTokenData;
    }

    /**
     * Stores the application-wide context without requesting a token, so a later getToken has a
     * context to use.
     */
    public void setmContext() {
        this.mContext = DVDApplicationContext.getInstance().getApplicationContext();
    }

    private void runOnUiThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    private void runOnUiThreadDelay(Runnable runnable, long value) {
        mHandler.postDelayed(runnable, value);

    }

    /**
     * 获取单例
     *
     * @return 单例 ChatRoomConnectManager 实例
     */
    public synchronized static ChatRoomConnectManager getInstance() {
        // Creates the instance on first use; synchronized so two threads calling at once get the
        // same object.
        if (chatRoomConnectManager == null) {
            chatRoomConnectManager = new ChatRoomConnectManager();
        }
        return chatRoomConnectManager;
    }

    /**
     * 进行全局连接，
     * 将context保存为该context的Application 的全局引用
     */
    public void connect(@NonNull Context context) {
        this.mContext = context.getApplicationContext();
        // The context is stored first because getToken does nothing while mContext is null. The
        // retry counter starts again from 0 for this fresh token request.
        reConnectCount = 0;
        getToken();
    }

    /**
     * 获取RCIM实例
     *
     * @return RCIM 实例。 如果没有连接，为null
     */
    public RongIMClient getRongIMClient() {
        if (rongIMClient == null) {
        }
        return rongIMClient;
    }

    /**
     * 加入房间
     *
     * @param mIJoinChatRoomResult 加入房间 回调
     * @param iReceiveMessage      普通消息 回调
     * @param roomID               房间ID
     * @param isBack               是否是返回重新加入房间
     */
    public void joinToChatRoom(String roomID, IReceiveMessage iReceiveMessage, String review, boolean isBack, String liveID, String intro, String imgUrl, @Nullable IJoinChatRoomResult mIJoinChatRoomResult) {
        // Saves the room details so the handler can repeat this call after a deferred connection.
        this.roomID = roomID;
        this.revieweUrl = review;
        this.intro = intro;
        this.isBack = isBack;
        this.liveID = liveID;
        this.imgUrl = imgUrl;
        isJoin = true;
        WeakReference<IJoinChatRoomResult> IJoinChatRoomResultWeakReference = new WeakReference<IJoinChatRoomResult>(mIJoinChatRoomResult);
        WeakReference<IReceiveMessage> IReceiveMessageWeakReference = new WeakReference<IReceiveMessage>(iReceiveMessage);
        this.mIJoinChatRoomResult = IJoinChatRoomResultWeakReference.get();
        this.mIReceiveMessage = IReceiveMessageWeakReference.get();
        // Sets this manager's message listener on every join, replacing any listener set before.
        registerReceiveMessageListener();
        if (rongIMClient != null) {
            // With a client present the join runs now, so the deferred-join flag is cleared.
            // Success reports null to the callback, and failure reports the error code.
            isJoin = false;
            final IJoinChatRoomResult finalIJoinChatRoomResult = mIJoinChatRoomResult;
            rongIMClient.joinExistChatRoom(roomID, -1, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {

                    BLog.log("connect", "room 连接成功");
                    if (finalIJoinChatRoomResult != null)
                        finalIJoinChatRoomResult.OnJoinResult(null);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    if (finalIJoinChatRoomResult != null)
                        finalIJoinChatRoomResult.OnJoinResult(errorCode);
                }
            });
        } else {
            // Without a client a token is fetched. isJoin stays true, so a successful connect
            // replays this join through the handler.
            getToken();
        }
    }

    /**
     * 退出房间，清空引用
     *
     * @param roomID 房间ID
     */
    public void exitChatRoom(String roomID) {
        // Clearing the listener stops message delivery to the page. The RongIM-level listener
        // stays registered.
        if (mIReceiveMessage != null) {
            mIReceiveMessage = null;
        }
        if (rongIMClient != null) {

            rongIMClient.quitChatRoom(roomID, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    BLog.log("roomID", "exit ok");
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }

    /**
     * 是否在后台 变量标识。 每次进入页面 需要 更新变量标识
     *
     * @param roomID 房间ID
     * @param liveID 直播ID
     * @param isBack 是否 后台运行
     */
    public void chatRoomRunBack(String roomID, String liveID, boolean isBack) {
        // Updates the room and live ids used for ENDLIVE filtering and drops the page listener,
        // without leaving the chat room.
        this.roomID = roomID;
        this.liveID = liveID;
        this.isBack = isBack;
        if (mIReceiveMessage != null) {
            mIReceiveMessage = null;
        }
    }

    /**
     * 断开连接
     */
    public void disConnection() {
        if (rongIMClient != null) {
            rongIMClient.disconnect();
        }
    }

    /**
     * 断开连接后重新获取token 并连接
     */
    public void reConnectRongIM() {
        // Runs the token and connect flow again, keeping the current context and retry counter.
        getToken();
    }

    /**
     * 消息监听器
     */
    public void registerReceiveMessageListener() {
        RongIMClient.setOnReceiveMessageListener(onReceiveMessageListener);

    }

    /**
     * 消息长连接状态监听器
     */
    public void registerConnectionStatusListener() {
        RongIMClient.setConnectionStatusListener(connectionStatusListener);
    }

    /*

    Request

     */
    private void getToken() {
        // Builds a new presenter for each request. reGetToken reuses the last one, so it does
        // nothing before the first getToken.
        if (mContext != null) {
            rcTokenPresenter = new RCTokenPresenter(mContext, mIReceiveRCToken, null);
            rcTokenPresenter.onCall();
        }
    }

    private void reGetToken() {
        if (rcTokenPresenter != null) {
            rcTokenPresenter.onRefreshCall();
        }
    }

    /**
     * 连接RCIM服务器，仅在主进程中连接
     *
     * @param token token
     */
    private void connect(String token, @NonNull Context context) {
        // Connects only when the running process name equals the package name. In any other
        // process, rongIMClient stays null. The status listener is attached again after each
        // connect.
        if (context.getApplicationInfo().packageName.equals(DVDApplication.getCurProcessName(context.getApplicationContext()))) {
            rongIMClient = RongIMClient.connect(token, connectCallback);
            RongIMClient.setConnectionStatusListener(connectionStatusListener);

        }

    }

    /**
     * 取消消息监听
     */
    public void unregisterReceiveMessageListener() {
        // Clears the static receive listener, so no room messages reach this manager until
        // registerReceiveMessageListener or joinToChatRoom runs.
        RongIMClient.setOnReceiveMessageListener(null);
    }

    public void unRegisterConnectStatusListener() {
        RongIMClient.setConnectionStatusListener(null);
    }


}
