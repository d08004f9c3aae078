/*
 * Keeps one connection to the Rong IM service and one chat room membership for the live and replay
 * screens. A context must be supplied first, through setmContext or connect(Context); getToken
 * then asks RCTokenPresenter for a token. The token callback stores the token data and calls
 * RongIMClient.connect, but only when the package name equals DVDApplication.getCurProcessName. A
 * join made before a client exists is remembered through isJoin and the stored room fields, then
 * replayed through handler message 1 once the connection succeeds. Incoming room messages are
 * handed to the current receiver through the shared Handler, and an ENDLIVE command opens
 * LiveDialogActivity.
 */
package com.pririfen.seller.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.bean.live.RCTokenBean;
import com.pririfen.seller.global.DVDApplication;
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
 * Callbacks below read and write the same instance fields, so a join stores its arguments here
 * before any asynchronous step can replay or use them.
 */
public class ChatRoomConectManager {

    /**
     * These three values are set by joinToChatRoom, passed again when a pending join is replayed,
     * and become extras of LiveDialogActivity when ENDLIVE arrives.
     */
    private String intro;
    private String revieweUrl;
    private String imgUrl;


    /**
     * Private so the only instance comes from getInstence.
     */
    private ChatRoomConectManager() {

    }

    public RCTokenBean.RCTokenData getRcTokenData() {
        return rcTokenData;
    }

    public void setRcTokenData(RCTokenBean.RCTokenData rcTokenData) {
        this.rcTokenData = rcTokenData;
    }

    /**
     * Filled from the token response on result code 0.
     */
    public RCTokenBean.RCTokenData rcTokenData;
    private Context mContext;
    private static ChatRoomConectManager chatRoomConectManager;

    /**
     * Stores the application context of whatever is passed, so the long-lived singleton keeps no
     * reference to a shorter-lived context.
     */
    public void setmContext(@NonNull Context mContext) {
        this.mContext = mContext.getApplicationContext();
    }

    @Nullable
    private RCTokenPresenter rcTokenPresenter;

    private void runOnUiThread(Runnable runnable) {
        mHandler.post(runnable);
    }
    private void runOnUiThreadDelay(Runnable runnable,long duration) {
        mHandler.postDelayed(runnable,duration);
    }

    @NonNull
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    joinToChatRoom(roomID,mIReceiveMessage,revieweUrl,isBack,liveID,intro,imgUrl,mIJoinChatRoomResult);
                    break;
            }
        }
    };

    /**
     * Synchronized lazy creation, so concurrent first calls still yield one instance.
     */
    public static synchronized  ChatRoomConectManager getInstence() {
        if (chatRoomConectManager == null)
            chatRoomConectManager = new ChatRoomConectManager();
        return chatRoomConectManager;
    }


    public void connect(@NonNull Context mContext) {

        this.mContext = mContext.getApplicationContext();
        // Resetting here gives each explicit connect a fresh budget of two token refreshes after
        // TOKEN_INCORRECT.
        reConnectCount = 0;
        getToken();
    }

    String roomID;
    String liveID;
    boolean isBack = false;

    public RongIMClient getRongIMClient() {
        if (rongIMClient == null) {

        }
        // Stays null until a token has been received and connect(token) ran in the matching
        // process.
        return this.rongIMClient;
    }

    /**
     * 加入聊天室
     * @param roomId 聊天室id
     * @param mIReceriveMessage 聊天室消息回调
     * @param reviewURL 回放url
     * @param isBack 区分回放和直播
     * @param liveId 直播间id
     * @param Intros 简介
     */
    public void joinToChatRoom(String roomId, IReceiveMessage mIReceriveMessage, String reviewURL, boolean isBack, String liveId, String Intros,String Headimgs, @Nullable IJoinChatRoomResult mIJoinChatRoomResult) {
        // Stores every argument first, because the handler's message 1 may call this method again
        // later with these same fields.
        roomID = roomId;

        revieweUrl = reviewURL;
        this.intro =Intros;
        this.isBack = isBack;
        liveID = liveId;
        imgUrl=Headimgs;

        // Marks the join as pending. It is cleared at once when a client exists; otherwise it
        // stays set so connectCallback either replays the join or reports its failure.
        isJoin = true;
        WeakReference<IJoinChatRoomResult> mIReferJoinChatRoom = new WeakReference<>(mIJoinChatRoomResult);
        WeakReference<IReceiveMessage> mIReferReceriveMessage = new WeakReference<>(mIReceriveMessage);
        this.mIJoinChatRoomResult = mIReferJoinChatRoom.get();
        this.mIReceiveMessage = mIReferReceriveMessage.get();
        registerReceiveMessageListener();
        // Without a client the join cannot run yet, so a token is fetched and the join waits for
        // connectCallback.
        if (rongIMClient != null) {
            isJoin = false;
            rongIMClient.joinExistChatRoom(roomID, -1, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    BLog.log("connect", "room 连接成功");
                    // A null argument signals success to the result callback; on failure the Rong
                    // error code is passed instead.
                    if (mIJoinChatRoomResult != null)
                        mIJoinChatRoomResult.OnJoinResult(null);
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    if (mIJoinChatRoomResult != null)
                        mIJoinChatRoomResult.OnJoinResult(e);

                }
            });
        } else {
            //重新获取token，链接融云
            getToken();
        }
    }

    /**
     * 退出聊天室
     * @param exitRoomID 聊天室id
     */
    public void exitChatRoom(String exitRoomID) {

        // Clearing the receiver first also drops messages already queued for delivery, because the
        // delayed runnable reads this field again before calling it.
        if (mIReceiveMessage != null) {
            mIReceiveMessage = null;
        }
        if (rongIMClient != null) {
            // The quit result is only logged on success and ignored on error.
            rongIMClient.quitChatRoom(exitRoomID, new RongIMClient.OperationCallback() {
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
     * 从直播界面跳转回放界面，重新赋值
     */
    public void chatRoomRunBack(String roomId , String liveId , boolean isReview){
        // Changes the room used to filter messages and the arguments of any replayed join, and
        // detaches the receiver without joining or quitting any room.
        roomID = roomId;
        liveID = liveId;
        isBack = isReview;
        if (mIReceiveMessage != null) {
            mIReceiveMessage = null;
        }
    }

    /**
     * The client reference is kept, so a later joinToChatRoom still calls joinExistChatRoom on it
     * instead of fetching a new token.
     */
    public void disConnection() {
        if (rongIMClient != null)
            rongIMClient.disconnect();
    }

    public void reConnectRongIM() {
        getToken();
    }

    public void registerReceiveMessageListener() {
        RongIMClient.setOnReceiveMessageListener(onReceiveMessageListener);
    }

    /**
     * Does nothing until a context is stored, so a join made before that stays pending. Each call
     * builds a new presenter, which reGetToken then reuses.
     */
    private void getToken() {
        if (mContext == null) return;
        rcTokenPresenter = new RCTokenPresenter(mContext, mIReceiveRCToken, null);
        rcTokenPresenter.onCall();
    }

    /**
     * Does nothing if getToken has never created a presenter.
     */
    private void reGetToken() {
        if (rcTokenPresenter != null) {
            rcTokenPresenter.onRefreshCall();
        }

    }

    /**
     * Number of token refreshes made after TOKEN_INCORRECT. Only connect(Context) resets it;
     * reConnectRongIM does not.
     */
    private int reConnectCount;

    @NonNull
    IReciveRCToken mIReceiveRCToken = new IReciveRCToken() {
        @Override
        public void onRecive(@NonNull RCTokenBean rcTokenBean, int resultCode) {
            // Only result code 0 leads to a connection; any other code is dropped, and a pending
            // join stays pending.
            switch (resultCode) {
                case 0:
                    rcTokenData=rcTokenBean.getData();
                    //存放tokendata
                    setRcTokenData(rcTokenBean.getData());
                    connect(rcTokenBean.getToken(), mContext);
                    break;
                default:
                    break;

            }
        }
    };

    private void connect(String token, @NonNull Context mContext) {

            // With any other result no client is created and no status listener is set, so
            // rongIMClient stays null.
            if (mContext.getApplicationInfo().packageName.equals(DVDApplication.getCurProcessName(mContext.getApplicationContext()))) {
                rongIMClient = RongIMClient.connect(token, connectCallback);
                RongIMClient.setConnectionStatusListener(connectionStatusListener);
            }
    }

    @NonNull
    RongIMClient.ConnectCallback connectCallback = new RongIMClient.ConnectCallback() {

        @Override
        public void onTokenIncorrect() {

        }

        @Override
        public void onSuccess(String s) {
            // Replays the stored join through the handler, where rongIMClient is now set and the
            // join runs directly.
            if (isJoin)
                mHandler.sendEmptyMessage(1);
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            // A pending join cannot run without a connection, so its result is reported here.
            if (isJoin) {
                isJoin = false;
                if (mIJoinChatRoomResult != null)
                    mIJoinChatRoomResult.OnJoinResult(errorCode);
            }
        }

    };

    @NonNull
    RongIMClient.ConnectionStatusListener connectionStatusListener = new RongIMClient.ConnectionStatusListener() {

        @Override
        public void onChanged(@NonNull ConnectionStatus connectionStatus) {
            // Statuses are told apart by their integer values.
            int stauts = connectionStatus.getValue();
            if (stauts == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED.getValue()) {
                BLog.log("connect", "连接成功");
            } else if (stauts == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING.getValue()) {
                BLog.log("connect", "连接中");
            } else if (stauts == RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED.getValue()) {
                BLog.log("connect", "断开连接");
            } else if (stauts == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT.getValue()) {
                BLog.log("connect", "用户账户在其他设备登录");
                // The stored context is an application context, and starting an activity from
                // outside an activity needs FLAG_ACTIVITY_NEW_TASK.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Intent intent = new Intent(mContext, ConnectDialogActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);


                    }
                });

            } else if (stauts == RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE.getValue()) {

            } else if (stauts == RongIMClient.ConnectionStatusListener.ConnectionStatus.SERVER_INVALID.getValue()) {
                BLog.log("connect", "服务器异常或无法连接");
            } else if (stauts == RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT.getValue()) {
                BLog.log("connect", "Token错误");
                // With a fresh count, the first TOKEN_INCORRECT raises it 0 to 1 and refreshes,
                // the second 1 to 2 and refreshes, and the third shows the busy toast instead.
                if (reConnectCount < 2) {
                    reConnectCount++;
                    reGetToken();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mContext != null)
                                ToastCommom.createToastConfig().ToastShow(mContext, "服务器忙碌...");
                        }
                    });
                }
            }

        }
    };

    @Nullable
    private IReceiveMessage mIReceiveMessage;
    private IJoinChatRoomResult mIJoinChatRoomResult;

    @NonNull
    RongIMClient.OnReceiveMessageListener onReceiveMessageListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(final io.rong.imlib.model.Message message, final int leftCount) {


            BLog.log("connect", "......++收到消息");
            // Only messages with content whose target id equals the stored roomID are checked for
            // commands.
            if (message.getContent() != null && roomID.equals(message.getTargetId())) {
                BLog.log("strmessage", "......++" + leftCount);
                if (message.getContent() instanceof CommandMessage) {
                    final CommandMessage commandMessage = (CommandMessage) message.getContent();
                    //接收到ENDLIVE命令 5秒后打开LiveDialogActivity
                    String name = commandMessage.getName();
                    //ENDLIVE(关闭直播)
                    if (name != null && name.equals("ENDLIVE")) {


                        // Waits 5000 ms before opening the end-of-live dialog.
                        ChatRoomConectManager.this.runOnUiThreadDelay(new Runnable() {
                            @Override
                            public void run() {

                                // Null values are replaced in the fields themselves, so the later
                                // extras are never null.
                                if (revieweUrl==null) {
                                    revieweUrl = "";
                                }
                                if (intro==null) {
                                    intro = "";
                                }
                                if (imgUrl==null) {
                                    imgUrl= "";
                                }
                                Intent intent = new Intent(mContext, LiveDialogActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("webUrl", revieweUrl);
                                intent.putExtra("intro", intro);
                                intent.putExtra("headimg", imgUrl);
                                mContext.startActivity(intent);
                            }
                        },5000);

                    }
                }
            }

            // This forwarding does not check roomID, so every received message reaches the current
            // receiver after a 100 ms delay.
            if (mIReceiveMessage != null && message != null) {
                ChatRoomConectManager.this.runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        BLog.log("connect", "......++收到消息");
                        // Reads the field again at run time, so a receiver cleared during the
                        // delay receives nothing.
                        IReceiveMessage receiver = mIReceiveMessage;
                        if (receiver != null)
                            receiver.receiveMessage(message, leftCount);
                    }
                },100);
            }
            // Always returns false after handling the message.
            return false;
        }


    };

    /**
     * True while a join waits for a connection. Cleared when the join runs or when connecting
     * fails.
     */
    private boolean isJoin = false;
    /**
     * Set only by connect(token), and never reset to null in this class.
     */
    @Nullable
    private RongIMClient rongIMClient;
}
