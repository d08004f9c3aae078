/*
 * Bridges a chat-room messaging service to the video presenter. It registers itself for the
 * service's status, connection, receive, user-info, join and quit events. It turns incoming
 * messages for the current room into DVDZBMessage objects and sends outgoing ones with the local
 * user's identity attached. The room id is roomConfig's URL, so startStream or stopStream must set
 * roomConfig before joining, leaving or sending. Joining has two steps: setRoomConfig joins at
 * once or only fetches a token, and onConnectSuccess then calls setRoomConfig again with the
 * stored callback. Status changes and received messages are posted to one Handler, so listeners
 * run on the thread that built this object.
 */
package com.pririfen.seller.adapter2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.R;
import com.pririfen.seller.course.message.CourseMessageFactory;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.live.message.MessageListener;
import com.pririfen.seller.live.message.SendCallback;
import com.pririfen.seller.live.player.StreamInfo;
import com.pririfen.seller.live.player.VideoPresenter;
import com.pririfen.seller.exception.ResultCodeException;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.video.model.message.DVDZBCommandMessage;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.pririfen.seller.video.model.message.DVDZBTextMessage;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;
import com.pririfen.service.imservice.ChatManager;
import com.pririfen.service.imservice.listener.ConnectionListener;
import com.pririfen.service.imservice.listener.JoinListener;
import com.pririfen.service.imservice.listener.LogoutListener;
import com.pririfen.service.imservice.listener.MessageReceiveListener;
import com.pririfen.service.imservice.listener.ResultListener;
import com.pririfen.service.imservice.listener.UnreadCountListener;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.TextMessage;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageQueue extends VideoPresenter implements UnreadCountListener
        ,ConnectionListener, MessageReceiveListener, ResultListener, JoinListener, LogoutListener {

    /**
     * Current room. Its URL is the chat-room id used to filter received messages and to join, quit
     * and send. Set only by startStream and stopStream.
     */
    StreamInfo roomConfig;

    /**
     * Local user in the presenter's message model, set onto each outgoing DVDZBMessage; built by
     * initUserInfo.
     */
    DVDZBUserInfo dvdUserInfo;

    /**
     * Local user as attached to each outgoing service message; null until initUserInfo runs.
     */
    UserInfo rongUserInfo;

    /**
     * Receives parsed messages on the handler thread; disconnect clears it.
     */
    MessageListener queueListener;

    /**
     * Bound to the Looper of the thread that constructs this object. Code 2000 carries a status
     * Integer and forwards it to the superclass, because this class's own updateStatus only posts
     * here and calling it would post again. Code 1000 carries a DVDZBMessage for the current
     * listener.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 状态更新
                case 2000:
                    ChatMessageQueue.super.updateStatus((Integer) msg.obj);
                    break;
                // 收到消息
                case 1000:
                    // Copied to a local so the null check and the call use the same reference.
                    MessageListener listener = queueListener;
                    if (listener != null) {
                        listener.onReceiveMessage((DVDZBMessage) msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * Application context, used to load the text shown when sending is forbidden.
     */
    Context context = EssentialManager.getInstance().getAppContext();

    // rongcloud  chat service
    private ChatManager imService;

    // 退出聊天室回调
    private Reference<ResultCallback> sendStatusCallback;
    // 进入直播间回调
    private Reference<ResultCallback> joinCallback;

    /**
     * Gets the shared service for the app key and registers this object for each event kind it
     * handles. Nothing is joined until setRoomConfig runs.
     */
    public ChatMessageQueue(){
        imService = ChatManager.getInstance(CommonApplication.getApp(),
                GlobalConfig.getRongAppKey());

        // 可以添加对相关事件的监听
        imService.setStatusListener(this);
        imService.setConnectListener(this);
        imService.setReceiveListener(this);
        imService.setUserInfoListener(this);
        imService.setJoinListener(this);
        imService.setQuitListener(this);

    }

    /**
     * Either value may be empty, in which case initUserInfo falls back to the session.
     */
    @Override
    public void onResult(String userId, String username) {
        // 初始化用户信息
        initUserInfo(userId, username);
    }

    /**
     * count carries a connection status value, compared with the client's ConnectionStatus codes.
     * Connected maps to status 2, connecting to 1 and disconnected to 4. Network-unavailable,
     * server-invalid and token errors change no status.
     */
    @Override
    public void onCountChanged(int count) {
        if (count == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED.getValue()) {
            //连接成功
            DVDLog.logInfoWithTag("connect","连接成功");
            updateStatus(2);
        } else if (count == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING.getValue()) {
            //连接中
            DVDLog.logInfoWithTag("connect","连接中");
            updateStatus(1);
        } else if (count == RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED.getValue()) {
            //断开连接
            DVDLog.logInfoWithTag("connect","断开连接");
            updateStatus(4);
        } else if (count == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT.getValue()) {
            //用户在其他设备登录
            DVDLog.logInfoWithTag("connect","...用户账户在其他设备登录");
            // Being signed in on another device is reported as an error with code 300, posted to
            // the handler thread, not as a status.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyError(new ResultCodeException("User enter the romm in another device", 300));
                }
            });
        } else if (count != RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE.getValue()) {
            // 网络不可用时不处理
            if (count == RongIMClient.ConnectionStatusListener.ConnectionStatus.SERVER_INVALID.getValue()) {
                //服务器异常或无法连接
                DVDLog.logInfoWithTag("connect","服务器异常或无法连接");
            } else if (count == RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT.getValue()) {
                //Token错误
                DVDLog.logInfoWithTag("connect","Token错误");
            }
        }
    }

    /**
     * A failed connection is reported like a disconnect, as status 4, and the join callback is not
     * told.
     */
    @Override
    public void onConnectError(RongIMClient.ErrorCode errorCode) {
        updateStatus(4);
    }

    /**
     * Joins the room right away with the pending join callback, so roomConfig must already be set.
     */
    @Override
    public void onConnectSuccess() {
        updateStatus(2);
        Reference<ResultCallback> reference = joinCallback;
        setRoomConfig(reference == null ? null : reference.get());
    }

    /**
     * Reports status 4 and passes the service's numeric error code to the pending join callback,
     * if its weak reference still holds it.
     */
    @Override
    public void onJoinError(RongIMClient.ErrorCode errorCode) {
        updateStatus(4);

        Reference<ResultCallback> reference = joinCallback;
        ResultCallback resultCallback = reference == null ? null : reference.get();
        if (resultCallback != null) {
            resultCallback.onFailure(errorCode.getValue());
        }
    }

    /**
     * Reports status 30001 and tells the pending join callback. The callback stays stored, so a
     * later join result can reach it again.
     */
    @Override
    public void onJoinSuccess() {
        updateStatus(30001);

        Reference<ResultCallback> reference = joinCallback;
        ResultCallback resultCallback = reference == null ? null : reference.get();
        if (resultCallback != null) {
            resultCallback.onSuccess();
        }
    }

    @Override
    public boolean onReceivedMessage(final io.rong.imlib.model.Message message, int i) {
        DVDLog.logInfo("DVDZBRongIMMsgQueAdapter...onReceived:"+message.getContent());
        String targetId = message.getTargetId();
        StreamInfo roomConfig = this.roomConfig;
        if (roomConfig != null && TextUtils.equals(targetId, roomConfig.getUrl())) {
            MessageContent messageContent = message.getContent();
            if (messageContent == null) {
                return true;
            }

            // 1.转换成发送者的user信息
            DVDZBUserInfo userInfo = null;
            UserInfo sender = messageContent.getUserInfo();
            if (sender != null) {
                // A sender id such as dvd_12345 yields 12345. Matching here is case-sensitive and
                // takes the first match anywhere in the id; an id with no such part leaves the
                // sender null.
                String userId = null;
                if (!TextUtils.isEmpty(sender.getUserId())) {
                    Matcher matcher = Pattern.compile("dvd_(\\d+)").matcher(sender.getUserId());
                    if (matcher.find()) {
                        userId = matcher.group(1);
                    } else {
                        userId = null;
                        DVDLog.logWithClass(ChatMessageQueue.class, " --> onReceived --> userId == null");
                    }
                }
                if (userId != null) {
                    // The display name passes through maskPhoneNumber, and a missing portrait
                    // becomes an empty string.
                    userInfo = new DVDZBUserInfo(
                            userId,
                            StringUtilsKt.maskPhoneNumber(sender.getName()),
                            sender.getPortraitUri() != null ? sender.getPortraitUri().toString() : "");
                }
            } else {
                // Without sender info, only the goods-recommendation command gets a system sender;
                // other messages continue with a null sender.
                if (messageContent instanceof CommandMessage) {
                    CommandMessage commandMessage = (CommandMessage) messageContent;
                    if ("RC_RECOMMEND_GOODS".equals(commandMessage.getName())) {
                        userInfo = new DVDZBUserInfo("", "系统消息", "");
                    }
                }
            }

            // 2.处理消息
            DVDZBMessage dvdMessage = CourseMessageFactory.toZBMessage(messageContent, userInfo);
            // Content the factory can't convert is dropped.
            if (dvdMessage == null) {
                return true;
            }
            // 3.通知消息队列
            Message obtainMsg = Message.obtain();
            obtainMsg.what = 1000;
            obtainMsg.obj = dvdMessage;
            handler.sendMessage(obtainMsg);
        }

        return true;
    }

    @Override // don't support
    public void offLineByOther() {}

    /**
     * The steps run in order. The superclass releases first and the message listener is cleared.
     * Then the client's global listeners are replaced with no-op ones, the current room is left
     * with no result callback, and the service is reset. roomConfig must still be set, since
     * connectChat reads its URL.
     */
    @Override
    public void disconnect() {
        // 释放资源
        super.disconnect();
        addListener(null);
        registerRongListeners();
        connectChat(null);
        if (imService != null) {
            imService.reset();
        }
    }

    @Override
    public void updateStatus(int flag) {
        Message msg = Message.obtain();
        msg.obj = flag;
        msg.what = 2000;
        handler.sendMessage(msg);
    }

    /**
     * An empty name becomes the session nickname, or 游客 if that is also empty, and is then masked.
     * An empty id becomes the session user id. The model id is the digits after dvd_ in the
     * lowercased id, else 0: DVD_42 gives 42, and an id without that part gives 0.
     */
    private void initUserInfo(String userId, String username) {
        if (TextUtils.isEmpty(username)) {
            username = UserSession.getInstance().getNickName();
            if (TextUtils.isEmpty(username)) {
                username = "游客";
            }
        }
        username = StringUtilsKt.maskPhoneNumber(username);
        if (TextUtils.isEmpty(userId)) {
            userId = UserSession.getInstance().getUserId();
        }
        String headImage = UserSession.getInstance().getHeadImage();
        Uri uri = null;
        if (!TextUtils.isEmpty(headImage)) {
            uri = Uri.parse(headImage);
        }

        // The service-side identity keeps the full id and has a null portrait when no head image
        // is set.
        rongUserInfo = new UserInfo(userId, username, uri);
        String dUserId = "0";
        if (!TextUtils.isEmpty(userId)) {
            Matcher matcher = Pattern.compile("dvd_(\\d+)").matcher(userId.toLowerCase());
            if (matcher.find()) {
                dUserId = matcher.group(1);
            }
        }
        DVDLog.logFormattedDefault("dUserId:%s",dUserId);
        // The model identity keeps the raw head-image string, which may be empty.
        dvdUserInfo = new DVDZBUserInfo(dUserId, username, headImage);
    }

    @Override
    public void addListener(MessageListener queueListener) {
        this.queueListener = queueListener;
    }

    @Override
    public void startStream(StreamInfo info) {
        this.roomConfig = info;
    }

    @Override
    public void stopStream(StreamInfo config) {
        this.roomConfig = config;
        imService.fetchToken();
    }

    @Override
    public void sendMessage(final DVDZBMessage dvdMessage, SendCallback callback) {
        // 1.构造字入口数据
        final WeakReference<SendCallback> callbackRef = callback == null ? null : new WeakReference<>(callback);
        // 2.封装消息数据格式
        if (dvdUserInfo != null) {
            dvdMessage.setUserInfo(DVDZBUserInfo.copy(dvdUserInfo));
        }
        MessageContent messageContent = null;
        if (dvdMessage instanceof DVDZBTextMessage) {
            messageContent = TextMessage.obtain(((DVDZBTextMessage) dvdMessage).getContent());
        } else if (dvdMessage instanceof DVDZBCommandMessage) {
            DVDZBCommandMessage commandMsg = (DVDZBCommandMessage) dvdMessage;
            // The command's JSON goes along only when it has at least one field. An empty object
            // or a JSONException sends the command with null extra data.
            String extraJson = null;
            try {
                JSONObject extra = commandMsg.toJson();
                if (extra.length() > 0) {
                    extraJson = extra.toString();
                    DVDLog.logFormattedDefault("Command data:%s", extraJson);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            messageContent = CommandMessage.obtain(commandMsg.getCommand(), extraJson);
        }

        // 3.通知外层
        if (messageContent != null) {
            // Outgoing content carries the service-side identity, which is null until initUserInfo
            // has run.
            messageContent.setUserInfo(rongUserInfo);

            String chatRoomId = roomConfig.getUrl();
            if (!TextUtils.isEmpty(chatRoomId) && imService != null) {
                imService.sendMessage(chatRoomId, messageContent, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(io.rong.imlib.model.Message message) {
                    }

                    @Override
                    public void onSuccess(io.rong.imlib.model.Message message) {
                        SendCallback cb = callbackRef == null ? null : callbackRef.get();
                        if (cb != null) {
                            // Success is reported with -1 as the code.
                            cb.onSent(dvdMessage, -1);
                        }
                    }

                    @Override
                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                        SendCallback cb = callbackRef == null ? null : callbackRef.get();
                        if (cb != null) {
                            Throwable e = null;
                            // Being muted in the room becomes a ResultCodeException with code 300
                            // and a localized text. Any other error keeps the service's own
                            // message.
                            if (RongIMClient.ErrorCode.FORBIDDEN_IN_CHATROOM.equals(errorCode)) {
                                e = new ResultCodeException(context.getString(R.string.disable_sendmsg_vlive_tip), 300);
                            } else {
                                e = new Exception(errorCode.getMessage());
                            }
                            cb.onSendFailed(dvdMessage, errorCode.getValue(), e);
                        }
                    }
                });
            }
        } else if (callback != null) {
            callback.onSendFailed(dvdMessage, -2, new Throwable("\"messageContent == null\""));
        }
    }

    /**
     * Replaces whatever receive and connection listeners were set on the client with ones that
     * ignore every event.
     */
    private void registerRongListeners(){
        DVDLog.logInfo("DVDZBRongIMMsgQueAdapter...stopReceive");
        RongIMClient.setOnReceiveMessageListener(new RongMessageFilter());
        RongIMClient.setConnectionStatusListener(new RongConnectionListener());
    }

    /**
     * Reports every message as unhandled by returning false and does nothing else.
     */
    static class RongMessageFilter implements RongIMClient.OnReceiveMessageListener{
        @Override
        public boolean onReceived(io.rong.imlib.model.Message message, int i) {
            return false;
        }

    }

    static class RongConnectionListener implements RongIMClient.ConnectionStatusListener{
        @Override
        public void onChanged(ConnectionStatus connectionStatus) {
        }
    }

    /**
     * Leaves the current room; it does not join one. The weak callback is kept for onLogoutSuccess
     * and onLogoutError. With an empty room URL nothing is quit and no callback fires.
     */
    public void connectChat(ResultCallback callback) {
        this.sendStatusCallback = callback == null ? null : new WeakReference<>(callback);
        String onlyId = roomConfig.getUrl();
        if (TextUtils.isEmpty(onlyId)) {
            return;
        }

        if (imService != null) {
            imService.quitChatRoom(onlyId);
        }
    }


    @Override
    public void onLogoutError(RongIMClient.ErrorCode errorCode) {
        Reference<ResultCallback> references = sendStatusCallback;
        ResultCallback resultCallback = references == null ? null : references.get();
        if (resultCallback != null) {
            resultCallback.onFailure(errorCode.getValue());
        }
    }

    @Override
    public void setRoomConfig(ResultCallback callback) {
        // Joins the room named by the room URL. With no token yet, it only fetches one and
        // returns. If the join later comes from onConnectSuccess, that call passes this callback
        // on again. Without a service, the callback fails at once with -1.
        this.joinCallback = callback == null ? null : new WeakReference<>(callback);
        String onlyId = roomConfig.getUrl();
        if (imService != null) {
            // 为空则去获取token
            if (imService.getTokenData() == null) {
                imService.fetchToken();
                return;
            }

            // 不为空直接进入聊天室
            imService.joinChatRoom(onlyId);
        } else {
            if (callback != null) {
                callback.onFailure(-1);
            }
        }
    }

    @Override
    public void onLogoutSuccess() {
        Reference<ResultCallback> references = sendStatusCallback;
        ResultCallback resultCallback = references == null ? null : references.get();
        if (resultCallback != null) {
            resultCallback.onSuccess();
        }
    }
}
