/*
 * Wraps the RongIM client for chat-room messaging as a lazily created singleton. getInstance
 * initialises the SDK once. After that, joinChatRoom and quitChatRoom call fetchToken while there
 * is no token or client. fetchToken requests a token over HTTP, stores it, reports the user info
 * and connects. Connection-status changes and incoming messages come back through the two SDK
 * listener interfaces this class implements, and are forwarded to optional caller-set listeners.
 * Incoming messages are posted to the main thread. reset clears the listeners and session state
 * but leaves the SDK initialised.
 */
package com.pririfen.service.imservice;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.pririfen.common.dvdhttp.bean.DVDFailureResult;
import com.pririfen.service.imservice.bean.RongIMTokenData;
import com.pririfen.service.imservice.bean.RongIMTokenReceive;
import com.pririfen.service.imservice.listener.ConnectionListener;
import com.pririfen.service.imservice.listener.JoinListener;
import com.pririfen.service.imservice.listener.LogoutListener;
import com.pririfen.service.imservice.listener.MessageReceiveListener;
import com.pririfen.service.imservice.listener.ResultListener;
import com.pririfen.service.imservice.listener.RongTokenApi;
import com.pririfen.service.imservice.listener.UnreadCountListener;

import app.http.call.ResultCall;
import app.http.call.ResultCallback;
import app.http.call.ServiceCreatorKt;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class ChatManager implements RongIMClient.ConnectionStatusListener, RongIMClient.OnReceiveMessageListener {
    /**
     * Created at most once inside the class-level lock in getInstance.
     */
    private static ChatManager instance;
    private RongIMClient client;
    private RongIMTokenData tokenData;
    /**
     * Every send in this class uses the chat-room conversation type.
     */
    private Conversation.ConversationType conversationType = Conversation.ConversationType.CHATROOM;
    private ConnectionListener connectListener;
    private UnreadCountListener statusListener;
    private JoinListener joinListener;
    private LogoutListener quitListener;
    private ResultListener userInfoListener;
    private MessageReceiveListener receiveListener;
    /**
     * Assigned only in getInstance, so showToast, connect and fetchToken need getInstance to have
     * run first.
     */
    private static Context appContext;
    private String token;
    private String userId;
    /**
     * The cap is on fetchToken calls, not only on failed requests; changing it affects every later
     * call.
     */
    public static int maxRetries = 5;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Raised on every fetchToken call, including calls that then return because a token exists.
     * Only reset sets it back to 0.
     */
    private int retryCount = 0;

    private ChatManager() {
    }

    private void showToast(String msg) {
        Toast toast = Toast.makeText(appContext.getApplicationContext(), msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Connects only when the current process name equals the package name. In any other process,
     * client stays null, so join and quit keep going back to fetchToken.
     */
    private void connect(String token) {
        // 只在主进程中连接
        if (appContext.getApplicationInfo().packageName.equals(getCurrentProcessName(appContext))) {
            client = RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    // Clearing the token first is required; otherwise fetchToken would return at
                    // its token check. Each retry uses up one attempt.
                    ChatManager.this.token = null;
                    fetchToken();
                }

                @Override
                public void onSuccess(String s) {
                    if (connectListener != null) {
                        connectListener.onConnectSuccess();
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    if (connectListener != null) {
                        connectListener.onConnectError(e);
                    }
                }

            });
            // Registered after the connect call so later status changes reach onChanged.
            RongIMClient.setConnectionStatusListener(this);
        }
    }

    /**
     * Passes the raw connection-status value, not a count, to onCountChanged.
     */
    private void notifyStatus(int status) {
        if (statusListener != null) {
            statusListener.onCountChanged(status);
        }
    }

    /**
     * Double-checked lazy creation. The application and appKey are used only on the first call;
     * later calls ignore their arguments.
     */
    public static ChatManager getInstance(Application application, String appKey) {
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    RongIMClient.init(application, appKey);
                    ChatManager.appContext = application;
                    instance = new ChatManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called only after a successful join, so no messages are forwarded before the first join.
     */
    private void registerMessageListener() {
        RongIMClient.setOnReceiveMessageListener(this);
    }


    public void setConnectListener(ConnectionListener connectListener) {
        this.connectListener = connectListener;
    }

    public void setReceiveListener(MessageReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }

    public void setStatusListener(UnreadCountListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setJoinListener(JoinListener joinListener) {
        this.joinListener = joinListener;
    }

    public void setUserInfoListener(ResultListener userInfoListener) {
        this.userInfoListener = userInfoListener;
    }

    public void setQuitListener(LogoutListener quitListener) {
        this.quitListener = quitListener;
    }

    /**
     * Clears listeners, client and token and sets retryCount to 0, allowing fetchToken to try
     * again. userInfoListener is not cleared, and the SDK initialisation and appContext stay as
     * they are.
     */
    public void reset() {
        receiveListener = null;
        connectListener = null;
        statusListener = null;
        joinListener = null;
        quitListener = null;
        client = null;
        token = null;
        retryCount = 0;
        tokenData = null;
        userId = null;
    }

    /**
     * Most known statuses are forwarded as an int to the status listener. Kicked-offline also
     * calls offLineByOther before that. Token-incorrect clears the token and refetches without
     * notifying anyone. Any other value is ignored.
     */
    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        int value = connectionStatus.getValue();
        if (value == ConnectionStatus.CONNECTED.getValue()) {
            notifyStatus(value);
        } else if (value == ConnectionStatus.CONNECTING.getValue()) {
            notifyStatus(value);
        } else if (value == ConnectionStatus.DISCONNECTED.getValue()) {
            notifyStatus(value);
        } else if (value == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT.getValue()) {
            if (connectListener != null) {
                connectListener.offLineByOther();
            }
            notifyStatus(value);
        } else if (value == ConnectionStatus.NETWORK_UNAVAILABLE.getValue()) {
            notifyStatus(value);
        } else if (value == ConnectionStatus.SERVER_INVALID.getValue()) {
            notifyStatus(value);
        } else if (value == ConnectionStatus.TOKEN_INCORRECT.getValue()) {
            token = null;
            fetchToken();
        }
    }

    @Override
    public boolean onReceived(final Message message, final int i) {
        if (message == null || message.getContent() == null) {
            return false;
        }

        // The post moves delivery to the main thread. receiveListener is read when the Runnable
        // runs, so a reset before then drops the message.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (receiveListener != null) {
                    receiveListener.onReceivedMessage(message, i);
                }
            }
        });


        return false;
    }

    /**
     * Matches this process id against the running processes. It returns null when the manager or
     * the process list is unavailable, or when nothing matches; connect then treats the process as
     * not the main one.
     */
    public String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null && activityManager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                    .getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }

    public RongIMTokenData getTokenData() {
        return tokenData;
    }


    /**
     * Recomputed on each call. It gives an empty string, not null, when there is no token data or
     * user id.
     */
    public String getUserId() {
        if (tokenData != null && !TextUtils.isEmpty(tokenData.getUserid())) {
            userId = tokenData.getUserid();
        } else {
            userId = "";
        }
        return userId;
    }


    /**
     * Without a token or client, this starts a token fetch and returns without joining, so the
     * caller must call it again once the connection succeeds.
     */
    public void joinChatRoom(String chatRoomId) {
        if (token == null || client == null) {
            fetchToken();
            return;
        }
        client.joinChatRoom(chatRoomId, -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                if (joinListener != null) {
                    joinListener.onJoinSuccess();
                }
                registerMessageListener();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (joinListener != null) {
                    joinListener.onJoinError(errorCode);
                }
            }

        });
    }

    /**
     * Same guard as joinChatRoom: it may only start a token fetch and not quit the room.
     */
    public void quitChatRoom(String chatRoomId) {
        if (token == null || client == null) {
            fetchToken();
            return;
        }
        client.quitChatRoom(chatRoomId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                if (quitListener != null) {
                    quitListener.onLogoutSuccess();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (quitListener != null) {
                    quitListener.onLogoutError(errorCode);
                }
            }
        });
    }

    /**
     * The counter is raised before the token check. With maxRetries at 5, the sixth call since the
     * last reset shows a toast and returns, even if a token is already held.
     */
    public void fetchToken() {
        // 超过最大重试次数后不再请求
        if (++retryCount > maxRetries) {
            showToast("");
            return;
        }
        if (token != null) {
            return;
        }
        ResultCall<RongIMTokenReceive> rongToken = ServiceCreatorKt.createService(appContext, RongTokenApi.class).getRongToken();
        rongToken.enqueue(new ResultCallback<RongIMTokenReceive>() {

            @Override
            public void onSuccess(ResultCall<RongIMTokenReceive> call, RongIMTokenReceive response) {
                if (response.getData() != null) {
                    tokenData = response.getData();
                    token = response.getData().getToken();
                    if (userInfoListener != null) {
                        userInfoListener.onResult(tokenData.getUserid(), tokenData.getUsername());
                    }
                    connect(token);
                }
            }

            @Override
            public void onFailure(ResultCall<RongIMTokenReceive> call, DVDFailureResult<RongIMTokenReceive> failureResult) {
                // A toast is shown only when the failure result carries data. The retry counter is
                // not rolled back on failure.
                if (failureResult.getData() != null) {
                    showToast(failureResult.getErrorMsg());
                }
            }

        });
    }


    /**
     * With no client, an empty chatId or null content, the callback gets RC_CONN_ACK_TIMEOUT with
     * a new empty Message, and nothing is sent.
     */
    public void sendImageMessage(String chatId, MessageContent content, RongIMClient.SendImageMessageCallback imageSendCallback) {
        if (client == null || TextUtils.isEmpty(chatId) || content == null) {
            if (imageSendCallback != null) {
                imageSendCallback.onError(new Message(), RongIMClient.ErrorCode.RC_CONN_ACK_TIMEOUT);
            }
            return;
        }
        client.sendImageMessage(conversationType, chatId, content, null, null, imageSendCallback);

    }

    /**
     * Same guard as sendImageMessage, except the callback receives null as the message.
     */
    public void sendMessage(String chatId, MessageContent content, IRongCallback.ISendMessageCallback sendCallback) {
        if (client == null || TextUtils.isEmpty(chatId) || content == null) {
            if (sendCallback != null) {
                sendCallback.onError(null, RongIMClient.ErrorCode.RC_CONN_ACK_TIMEOUT);
            }
            return;
        }
        client.sendMessage(conversationType, chatId, content, null, null, sendCallback);
    }
}
