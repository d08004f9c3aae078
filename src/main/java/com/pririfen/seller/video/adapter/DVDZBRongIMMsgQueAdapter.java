/*
 * Connects the live chat room to RongIM and translates between its message types and the app's
 * DVDZB messages. start stores the room parameters and, if no token is held yet, posts to
 * /live/getToken. The reply fills the user identities and triggers connect, whose success joins
 * the room, and only that join registers this object as the SDK's receive and connection listener.
 * Incoming room messages are filtered by room id, converted and posted through msgHandler to the
 * observer, and every status change is also routed through msgHandler before reaching the base
 * class. disconnect drops the observer, installs no-op listeners and quits the room.
 */
package com.pririfen.seller.video.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pririfen.seller.R;
import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.vlive.rong.RongIMTokenReceive;
import com.pririfen.seller.httpV3.model.vlive.rong.RongIMTokenSend;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;
import com.pririfen.seller.video.adapter.base.DVDZBMessageQueParams;
import com.pririfen.seller.video.adapter.base.DVDZBMsgQueAdapter;
import com.pririfen.seller.video.adapter.message.IMessageObserver;
import com.pririfen.seller.video.adapter.message.IMessageSendCallBack;
import com.pririfen.seller.video.model.exception.MessageQueException;
import com.pririfen.seller.video.model.message.DVDZBBonusMessage;
import com.pririfen.seller.video.model.message.DVDZBCommandMessage;
import com.pririfen.seller.video.model.message.DVDZBDisableSendMsg;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.pririfen.seller.video.model.message.DVDZBRecommendGoodsMessage;
import com.pririfen.seller.video.model.message.DVDZBTextMessage;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.TextMessage;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DVDZBRongIMMsgQueAdapter extends DVDZBMsgQueAdapter implements RongIMClient.ConnectionStatusListener, RongIMClient.OnReceiveMessageListener {
    /**
     * Returns false for every message; stopReceive installs it so the SDK's static listener no
     * longer refers to this adapter.
     */
    static class EmptyOnReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

        @Override
        public boolean onReceived(io.rong.imlib.model.Message message, int i) {
            return false;
        }
    }

    /**
     * No-op counterpart used by stopReceive for connection status changes.
     */
    static class EmptyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {

        @Override
        public void onChanged(ConnectionStatus connectionStatus) {

        }
    }

    private static final int WHAT_RECEIVE_MSG = 1000;

    /**
     * refreshToken refuses once the counter exceeds this value, and it increments before each
     * request, so counters 0 through 5 allow six token requests and the seventh call fails with
     * code 101.
     */
    private static final int MAX_RETRY_TIMES = 5;

    /**
     * Reset to zero after a successful connect and in disconnect.
     */
    private int currentRetryTimes = 0;

    /**
     * Own identity in the app's format, holding the numeric part of the RongIM id; built by
     * initUserInfo and cloned onto every outgoing message, so it stays null until a token has been
     * fetched.
     */
    @Nullable
    DVDZBUserInfo dvdzbUserInfo;

    /**
     * Own identity in RongIM form, attached to outgoing SDK content; null until initUserInfo has
     * run.
     */
    @Nullable
    UserInfo rcUserInfo;

    /**
     * A null token means one must be fetched; it is cleared whenever RongIM reports it as
     * incorrect.
     */
    private String token;
    Context mContext;
    /**
     * 融云数据
     */
    RongIMClient mRongIMClient;

    Conversation.ConversationType mConversationType;

    /**
     * 监听器
     */
    IMessageObserver mMessageObserver;

    /**
     * 参数
     */
    DVDZBMessageQueParams mMessageQueParams;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the adapter; SDK callbacks post here so observer calls and base-class status updates happen
     * on that thread.
     */
    @NonNull
    Handler msgHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case WHAT_RECEIVE_MSG: {
                    if (null != mMessageObserver) {
                        mMessageObserver.onReceiveMessage((DVDZBMessage) msg.obj);
                    }
                    break;
                }

                case WHAT_SET_CODE: {
                    // Calls the base method directly because this class overrides setCurStatus to
                    // post here, and calling the override would repost the same message endlessly.
                    DVDZBRongIMMsgQueAdapter.super.setCurStatus((Integer) msg.obj);
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * The conversation type is fixed to chat room and used for every send; the application context
     * is what later resolves the muted-send tip string.
     */
    public DVDZBRongIMMsgQueAdapter() {
        currentRetryTimes = 0;
        mContext = DVDApplicationContext.getInstance().getApplicationContext();
        mConversationType = Conversation.ConversationType.CHATROOM;
    }

    /**
     * Builds both identities from the token reply, falling back to the stored nickname and then to
     * the guest label for the name, and to the stored user id for the id. The name is passed
     * through DVDTextUtils.secretive before use. The app-side id is the digits after dvd_ in the
     * lower-cased id, so DVD_1234 gives 1234, while an id without that pattern, or no id at all,
     * gives 0.
     */
    private void initUserInfo(String userId, String username) {
        if (username == null || TextUtils.isEmpty(username)) {
            username = UserLocalData.getInstance().getCurrentNickname();
            if (username == null || TextUtils.isEmpty(username)) {
                username = "游客";
            }
        }
        username = DVDTextUtils.secretive(username);
        if (userId == null || TextUtils.isEmpty(userId)) {
            userId = UserLocalData.getInstance().getCurrentUserId();
        }
        String headImage = UserLocalData.getInstance().getCurrentHeadImage();
        // A missing or empty head image gives a null portrait rather than an empty Uri.
        Uri uri = headImage == null || TextUtils.isEmpty(headImage) ? null : Uri.parse(headImage);
        rcUserInfo = new UserInfo(userId, username, uri);

        String dUserId = "0";
        if (userId != null && !TextUtils.isEmpty(userId)) {
            String reg = "dvd_(\\d+)";
            Pattern pattern = Pattern.compile(reg);
            Matcher matcher = pattern.matcher(userId.toLowerCase());
            if (matcher.find()) {
                dUserId = matcher.group(1);
            }
        }
        BLog.logd("dUserId:%s", dUserId);
        dvdzbUserInfo = new DVDZBUserInfo(dUserId, username, uri);
    }

    private static final int WHAT_SET_CODE = 2000;

    /**
     * Only queues the status; the base class sees it when msgHandler processes the message, which
     * may be after this call returns.
     */
    @Override
    public void setCurStatus(int status) {
        Message msg = Message.obtain();
        msg.obj = status;
        msg.what = WHAT_SET_CODE;
        msgHandler.sendMessage(msg);
    }

    /**
     * Maps SDK connection states to base-class status codes: connected 2, connecting 1,
     * disconnected 4. Being kicked by another device raises MessageQueException code 300 on the
     * handler thread, an incorrect token triggers a new token request that counts toward the retry
     * limit, and the remaining states only log or are ignored.
     */
    @Override
    public void onChanged(@NonNull final ConnectionStatus connectionStatus) {
        int code = connectionStatus.getValue();
        if (code == ConnectionStatus.CONNECTED.getValue()) {
            BLog.log("connect", "连接成功");
            setCurStatus(2);
        } else if (code == ConnectionStatus.CONNECTING.getValue()) {
            BLog.log("connect", "连接中");
            setCurStatus(1);
        } else if (code == ConnectionStatus.DISCONNECTED.getValue()) {
            BLog.log("connect", "断开连接");
            setCurStatus(4);
        } else if (code == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT.getValue()) {
            BLog.log("connect", "...用户账户在其他设备登录");
            msgHandler.post(new Runnable() {
                @Override
                public void run() {
                    throwException(new MessageQueException("User enter the romm in another device", 300));
                }
            });
        } else if (code == ConnectionStatus.NETWORK_UNAVAILABLE.getValue()) {
            // 网络不可用时不做处理
        } else if (code == ConnectionStatus.SERVER_INVALID.getValue()) {
            BLog.log("connect", "服务器异常或无法连接");
        } else if (code == ConnectionStatus.TOKEN_INCORRECT.getValue()) {
            BLog.log("connect", "Token错误");
            // Clearing the token is required because refreshToken only sends a request while the
            // token is null.
            token = null;
            refreshToken();
        }
    }

    /**
     * Accepts only messages whose target id equals the current room id; others, and any message
     * before prepare or start, are ignored. A sender id must contain dvd_ followed by digits, else
     * no user info is built and the conversion drops the message. Returns true in every case.
     */
    @Override
    public boolean onReceived(@NonNull io.rong.imlib.model.Message message, int i) {
        BLog.log("DVDZBRongIMMsgQueAdapter...onReceived:" + message.getContent());
        final String roomId = message.getTargetId();//房间ID
        if (null != mMessageQueParams && TextUtils.equals(roomId, mMessageQueParams.getRoomId())) {
            MessageContent content = message.getContent();//获取消息的具体内容(文本、图片.....)
            if (null != content) {
                UserInfo userInfo = content.getUserInfo();
                DVDZBUserInfo zbUserInfo = null;
                if (userInfo != null) {
                    String userId = null;
                    if (null != userInfo.getUserId() && !TextUtils.isEmpty(userInfo.getUserId())) {
                        String reg = "dvd_(\\d+)";
                        Pattern pattern = Pattern.compile(reg);
                        // Unlike initUserInfo, the id is not lower-cased here, so only the
                        // lower-case prefix matches.
                        Matcher matcher = pattern.matcher(userInfo.getUserId());
                        if (matcher.find()) {
                            userId = matcher.group(1);
                        } else {
                            BLog.nLog(this.getClass(), " --> onReceived --> userId == null");
                        }
                    }
                    if (null != userId) {
                        String userName = userInfo.getName();
                        userName = DVDTextUtils.secretive(userName);
                        zbUserInfo = new DVDZBUserInfo(userId, userName, userInfo.getPortraitUri());
                    }
                } else if (content instanceof CommandMessage) {
                    final CommandMessage commandMessage = (CommandMessage) content;
                    if ("RC_RECOMMEND_GOODS".equals(commandMessage.getName())) {
                        zbUserInfo = new DVDZBUserInfo("", "系统消息", "");
                    }
                }

                DVDZBMessage dvdzbMessage = convertToDVDZBMessage(content, zbUserInfo);
                if (null != dvdzbMessage) {
                    // The converted message is handed to msgHandler so the observer is called on
                    // the handler's thread rather than the SDK's.
                    Message msg = Message.obtain();
                    msg.what = WHAT_RECEIVE_MSG;
                    msg.obj = dvdzbMessage;
                    msgHandler.sendMessage(msg);
                }
            }
        }
        return true;
    }

    /**
     * Returns null when content or sender is missing, or when the content is neither text nor a
     * command, such as an image. Command names select the app subclass, with any unknown name
     * falling back to a plain DVDZBCommandMessage.
     */
    private DVDZBMessage convertToDVDZBMessage(MessageContent messageContent, DVDZBUserInfo dvdzbUserInfo) {
        DVDZBMessage dvdzbMessage = null;
        if (null == messageContent || null == dvdzbUserInfo) {
            BLog.nLogd(this.getClass(), "null == content || null == userInfo");
        } else if (messageContent instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) messageContent;
            dvdzbMessage = new DVDZBTextMessage(dvdzbUserInfo, textMessage.getContent());
        } else if (messageContent instanceof CommandMessage) {
            final CommandMessage commandMessage = (CommandMessage) messageContent;
            String command = commandMessage.getName();
            if ("RC_DISABLEMSG".equals(command)) {
                dvdzbMessage = new DVDZBDisableSendMsg(dvdzbUserInfo, commandMessage.getName(), commandMessage.getData());
            } else if ("RC_BONUS".equals(command)) {
                dvdzbMessage = new DVDZBBonusMessage(dvdzbUserInfo, commandMessage.getName(), commandMessage.getData());
            } else if ("RC_RECOMMEND_GOODS".equals(command)) {
                dvdzbMessage = new DVDZBRecommendGoodsMessage(dvdzbUserInfo, commandMessage.getName(), commandMessage.getData());
            } else {
                dvdzbMessage = new DVDZBCommandMessage(dvdzbUserInfo, commandMessage.getName(), commandMessage.getData());
            }
            ((DVDZBCommandMessage) dvdzbMessage).setData(commandMessage.getData());
            BLog.logd("CommandMessage...data:%s", commandMessage.getData());
            BLog.logd("CommandMessage...command:%s", commandMessage.getName());
        }
        return dvdzbMessage;
    }

    /**
     * Needs prepare or start to have set the room parameters. Without a token it only requests
     * one; when that succeeds, connect joins the room through enterRoom(null), so the callback
     * passed here is not invoked on that path.
     */
    @Override
    public void enterRoom(@Nullable final DVDZBOperationCallBack callBack) {
        // The SDK callback holds the caller's callback only weakly, so if the caller is collected
        // before the join completes, no result is reported.
        final WeakReference<DVDZBOperationCallBack> callBackReference = callBack == null ? null : new WeakReference<>(callBack);

        if (null == token) {//如果token为空,进行联网获取
            refreshToken();
        } else {
            final RongIMClient rongIMClient = mRongIMClient;
            final String roomId = mMessageQueParams.getRoomId();
            if (null != rongIMClient) {
                rongIMClient.joinChatRoom(roomId, -1, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        // Status 30001 is queued on a successful join; listeners are registered
                        // only now, so messages are not received until the join succeeds.
                        setCurStatus(30001);
                        startReceive();
                        DVDZBOperationCallBack operationCallBack = callBackReference == null ? null : callBackReference.get();
                        if (null != operationCallBack) {
                            operationCallBack.onSuccess();
                        }
                        BLog.log("enterRoom...onSuccess:" + roomId);
                    }

                    @Override
                    public void onError(@NonNull RongIMClient.ErrorCode errorCode) {
                        setCurStatus(4);
                        DVDZBOperationCallBack operationCallBack = callBackReference == null ? null : callBackReference.get();
                        if (null != operationCallBack) {
                            operationCallBack.onFailure(errorCode.getValue());
                        }
                    }
                });
            } else if (null != callBack) {
                // A null client fails at once with -1.
                callBack.onFailure(-1);
            }
        }
    }

    /**
     * Also needs room parameters set. With no client or an empty room id nothing is sent and the
     * callback is never called.
     */
    @Override
    public void leaveRoom(@Nullable final DVDZBOperationCallBack callBack) {
        final WeakReference<DVDZBOperationCallBack> callBackReference = callBack == null ? null : new WeakReference<>(callBack);
        RongIMClient rongIMClient = mRongIMClient;
        final String roomId = mMessageQueParams.getRoomId();
        if (null != rongIMClient && !TextUtils.isEmpty(roomId)) {
            rongIMClient.quitChatRoom(roomId, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    DVDZBOperationCallBack operationCallBack = callBackReference == null ? null : callBackReference.get();
                    if (null != operationCallBack) {
                        operationCallBack.onSuccess();
                    }
                }

                @Override
                public void onError(@NonNull RongIMClient.ErrorCode errorCode) {
                    DVDZBOperationCallBack operationCallBack = callBackReference == null ? null : callBackReference.get();
                    if (null != operationCallBack) {
                        operationCallBack.onFailure(errorCode.getValue());
                    }
                }
            });
        }
    }

    /**
     * Stamps a copy of the own identity onto the message, then maps text to a RongIM text message
     * and any command to a command message whose data is the command's JSON form; any other type
     * is rejected with code -2. On send failure, being muted in the chat room becomes a
     * MessageQueException with code 300 and the localized tip, other errors a plain Exception;
     * success reports -1.
     */
    @Override
    public void sendMessage(@NonNull DVDZBMessage message, @Nullable final IMessageSendCallBack callBack) {
        final IMessageSendCallBack sendCallBack = callBack == null ? null : callBack;
        if (null != dvdzbUserInfo) {
            message.setUserInfo(DVDZBUserInfo.clone(dvdzbUserInfo));
        }
        MessageContent messageContent = null;
        if (message instanceof DVDZBTextMessage) {
            messageContent = TextMessage.obtain(((DVDZBTextMessage) message).getContent());
        } else if (message instanceof DVDZBCommandMessage) {
            final DVDZBCommandMessage commandMessage = (DVDZBCommandMessage) message;
            String data = null;
            try {
                final JSONObject jsonObject = commandMessage.toJsonObject();
                // An empty JSON object, or a JSON failure, leaves data null instead of sending an
                // empty object.
                if (jsonObject.length() > 0) {
                    data = jsonObject.toString();
                    BLog.logd("Command data:%s", data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            messageContent = CommandMessage.obtain(commandMessage.getCommand(), data);
        }
        if (null != messageContent) {
            messageContent.setUserInfo(rcUserInfo);
            final WeakReference<IMessageSendCallBack> callBackReference = sendCallBack == null ? null : new WeakReference<>(sendCallBack);
            sendMessage(messageContent, new RongIMClient.SendMessageCallback() {
                @Override
                public void onError(Integer integer, @NonNull RongIMClient.ErrorCode errorCode) {
                    IMessageSendCallBack callBack = callBackReference == null ? null : callBackReference.get();
                    if (null != callBack) {
                        Exception throwable = RongIMClient.ErrorCode.FORBIDDEN_IN_CHATROOM.equals(errorCode) ? new MessageQueException(mContext.getString(R.string.disable_sendmsg_vlive_tip), 300) : new Exception(errorCode.getMessage());
                        callBack.onError(message, errorCode.getValue(), throwable);
                    }
                }

                @Override
                public void onSuccess(Integer integer) {
                    IMessageSendCallBack callBack = callBackReference == null ? null : callBackReference.get();
                    if (null != callBack) {
                        callBack.onSuccess(message, -1);
                    }
                }
            });
        } else if (null != callBack) {
            callBack.onError(message, -2, new Throwable("\"messageContent == null\""));
        }
    }

    /**
     * When the client or room id is missing, the callback receives the connect-ack timeout error
     * at once instead of a send being attempted.
     */
    private void sendMessage(MessageContent messageContent, @NonNull final RongIMClient.SendMessageCallback sendMessageCallback) {
        RongIMClient rongIMClient = mRongIMClient;
        String roomId = mMessageQueParams.getRoomId();
        if (null != rongIMClient && !TextUtils.isEmpty(roomId)) {
            rongIMClient.sendMessage(mConversationType, roomId, messageContent, null, null, sendMessageCallback, null);
        } else {
            sendMessageCallback.onError(RongIMClient.ErrorCode.RC_CONN_ACK_TIMEOUT);
        }
    }

    /**
     * Same guard as sendMessage, for the image-sending callback.
     */
    private void sendImageMessage(MessageContent messageContent, @NonNull final RongIMClient.SendImageMessageCallback sendMessageCallback) {
        RongIMClient rongIMClient = mRongIMClient;
        String roomId = mMessageQueParams.getRoomId();
        if (null != rongIMClient && !TextUtils.isEmpty(roomId)) {
            rongIMClient.sendImageMessage(mConversationType, roomId, messageContent, null, null, sendMessageCallback);
        } else {
            sendMessageCallback.onError(RongIMClient.ErrorCode.RC_CONN_ACK_TIMEOUT);
        }
    }

    @Override
    public void setMessageObserver(IMessageObserver messageObserver) {
        mMessageObserver = messageObserver;
    }

    /**
     * The setters are static, so this adapter becomes the listener for the whole SDK client until
     * stopReceive replaces it.
     */
    private void startReceive() {
        BLog.log("DVDZBRongIMMsgQueAdapter...startReceive");
        RongIMClient.setOnReceiveMessageListener(this);
        RongIMClient.setConnectionStatusListener(this);
    }

    private void stopReceive() {
        BLog.log("DVDZBRongIMMsgQueAdapter...stopReceive");
        RongIMClient.setOnReceiveMessageListener(new EmptyOnReceiveMessageListener());
        RongIMClient.setConnectionStatusListener(new EmptyConnectionStatusListener());
    }

    /**
     * Only stores the parameters, which leaveRoom and the send methods need even when no
     * connection is started.
     */
    @Override
    public void prepare(DVDZBMessageQueParams messageQueParams) {
        mMessageQueParams = messageQueParams;
    }

    @Override
    public void start(DVDZBMessageQueParams messageQueParams) {
        mMessageQueParams = messageQueParams;
        tryToConnect();
    }

    /**
     * Skipped once the base class reports completion. A successful connect resets the retry
     * counter, sets status 2 and joins the room without a callback; a connect error only sets
     * status 4 and does not retry, while an incorrect token clears it and fetches a new one.
     */
    private void connect() {
        if (!isComplete()) {
            mRongIMClient = RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    token = null;
                    refreshToken();
                }

                @Override
                public void onSuccess(String s) {
                    currentRetryTimes = 0;
                    setCurStatus(2);
                    enterRoom(null);
                }

                @Override
                public void onError(@Nullable RongIMClient.ErrorCode errorCode) {
                    String errorMsg = null == errorCode ? null : errorCode.getMessage();
                    setCurStatus(4);
                    BLog.log("RongIMClient.ConnectCallback...onError..errorCode:" + errorMsg);
                }
            });
        }
    }

    /**
     * A token kept from an earlier session is reused without a request, since disconnect does not
     * clear it.
     */
    private void tryToConnect() {
        if (null == token) {
            refreshToken();
        } else {
            connect();
        }
    }

    /**
     * Counts one attempt per call while not complete, but sends the request only when no token is
     * held. A reply with code 0 stores the token, builds the user identities and then connects;
     * any other code or a failed request only shows a toast, with no further retry.
     */
    private void refreshToken() {
        if (currentRetryTimes > MAX_RETRY_TIMES) {//已超过最大重试次数
            // Past the limit the error is raised with code 101 and status 4 is queued.
            throwException(new MessageQueException("get token out times", 101));
            setCurStatus(4);
        } else if (!isComplete()) {
            currentRetryTimes++;
            if (null == token) {
                String url = "/live/getToken";
                HttpApiManager.sendPostRequest(new RongIMTokenSend(url), RongIMTokenReceive.class, new HttpApiManager.HttpApiListener() {
                    @Override
                    public void onApiRequestSuccess(ApiResponse response) {
                        final RongIMTokenReceive receive = (RongIMTokenReceive) response;
                        int result = receive.getCode();
                        if (result == 0) {
                            // initUserInfo runs before connect so both identities are set by the
                            // time the room is joined and sending starts.
                            token = receive.getData().getToken();//接口返回，用来连接融云的token
                            initUserInfo(receive.getData().getUserid(), receive.getData().getUsername());
                            //更新头像和用户昵称
                            connect();
                        } else {
                            if (receive.getData() != null) {
                                DVDToastUtil.toastLong(receive.getData().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onApiRequestFailed(ApiResponse response) {
                        if (response.getData() != null) {
                            DVDToastUtil.toastLong(((ApiResponseMsgData) response.getData()).getMsg());
                        }
                    }
                });
            }
        }
    }

    /**
     * The observer is dropped first so messages still queued in msgHandler are not delivered, then
     * no-op listeners are installed, then the room is quit without a callback, which needs the
     * room parameters still set. The token is kept for the next start.
     */
    @Override
    public void disconnect() {
        super.disconnect();
        setMessageObserver(null);
        stopReceive();
        leaveRoom(null);
        currentRetryTimes = 0;
    }
}
