/*
 * Keeps one shared connection to the Rong IM chat service for course chat rooms. It gets a token
 * from the app's server, connects with it, joins a chat room, and converts messages in both
 * directions between the app's course message types and Rong message contents. The expected order
 * is refreshToken (joinCourseRoom falls back to it), then onConnectSuccess on the connect
 * callback, then joinCourseRoom, after which incoming messages reach the receive listener. Token,
 * client, retry count and listeners are held by the singleton and shared by every caller until
 * clearRegisterMessage resets them. Incoming messages are handed to the listener on the main
 * thread, and outgoing ones report failures through the caller's callback.
 */
package com.pririfen.seller.course.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pririfen.seller.course.command.CourseCloseLiveCommand;
import com.pririfen.seller.course.command.CourseCommentCommand;
import com.pririfen.seller.course.command.CourseDeleteCommand;
import com.pririfen.seller.course.command.CourseDeleteGuestCommand;
import com.pririfen.seller.course.command.CoursePVCommand;
import com.pririfen.seller.course.factory.DVDCourseMessageFactory;
import com.pririfen.seller.course.bean.message.DVDCourseImageMessage;
import com.pririfen.seller.course.bean.message.DVDCourseTextMessage;
import com.pririfen.seller.course.bean.message.DVDCourseVoiceMessage;
import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.vlive.rong.RongIMTokenData;
import com.pririfen.seller.httpV3.model.vlive.rong.RongIMTokenReceive;
import com.pririfen.seller.httpV3.model.vlive.rong.RongIMTokenSend;
import com.pririfen.seller.im.base.listener.IMJoinRoomListener;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.json.JsonUtil;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both Rong listener interfaces itself, so registering this object with RongIMClient
 * routes connection status changes to onChanged and room messages to onReceived.
 */
public class DVDCourseIMManage implements RongIMClient.ConnectionStatusListener, RongIMClient.OnReceiveMessageListener {

    /**
     * The single instance, created lazily by getDVDCourseIMManage and kept for the life of the
     * process.
     */
    private static DVDCourseIMManage mDVDCourseIMManage;
    /**
     * Bound to the main looper, so every Runnable posted from onReceived runs on the UI thread
     * whatever thread Rong delivers messages on.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private String LOG_TAG = getClass().getSimpleName();
    /**
     * Taken from the application context at construction; connect fetches it again if it is null.
     */
    private Context mContext = DVDApplicationContext.getInstance().getApplicationContext();

    private DVDCourseReceiveMessageListener mDVDCourseReceiveMessageListener;
    private DVDCourseConnectCallBack mDVDCourseConnectCallBack;
    private RongIMClient mRongIMClient;

    /**
     * Fixed to CHATROOM and passed to both private send methods, so every outgoing message goes to
     * a chat room with the given target id.
     */
    private Conversation.ConversationType mConversationType = Conversation.ConversationType.CHATROOM;

    private String token;
    /**
     * Public and not final, so other code can change the limit; refreshToken compares connectCount
     * against it after incrementing.
     */
    public static int MAX_CONNECT_COUNT = 5;
    /**
     * Counts refreshToken calls, including retries after a rejected token. Only
     * clearRegisterMessage sets it back to zero.
     */
    private int connectCount = 0;
    /**
     * The server's token response data, set when a token request succeeds; getUserId reads the
     * user id from it.
     */
    private RongIMTokenData data;
    /**
     * Cache of the last value returned by getUserId; it is recomputed on every call.
     */
    private String userId;

    /**
     * Passed as the int argument of SendMessageCallback.onError when a text or voice message has
     * no sender info or an empty sender id; IM_INFORMATION_ERROR is used instead when there is no
     * client or no room id.
     */
    public static int USER_INFORMATION_ERROR = 80001;
    public static int IM_INFORMATION_ERROR = 80002;

    private IMJoinRoomListener mIMJoinRoomListener;

    /**
     * Private so that instances come only from getDVDCourseIMManage.
     */
    private DVDCourseIMManage() {
    }

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static DVDCourseIMManage getDVDCourseIMManage() {
        if (mDVDCourseIMManage == null) {
            mDVDCourseIMManage = new DVDCourseIMManage();
        }
        return mDVDCourseIMManage;
    }

    /**
     * Returns null until a token request succeeds, and again after clearRegisterMessage.
     */
    public RongIMTokenData getRongIMTokenData() {
        return data;
    }

    /**
     * Prefers the user id in the token response and falls back to the locally stored current user,
     * for example when no token has been fetched yet or the response carried an empty user id.
     */
    public String getUserId() {
        if (data != null && !TextUtils.isEmpty(data.getUserid())) {
            userId = data.getUserid();
        } else {
            userId = UserLocalData.getInstance().getCurrentUserId();
        }
        return userId;
    }

    /**
     * 获取唯一链接token
     */
    public void refreshToken() {
        // The counter goes up before the limit check, so with MAX_CONNECT_COUNT at 5 the first
        // five calls pass (count 1 to 5) and the sixth makes the count 6, which is above 5, so it
        // shows the busy toast and stops.
        connectCount++;
        if (connectCount > MAX_CONNECT_COUNT) {
            DVDToastUtil.toastLong("服务器忙碌...");
            return;
        }
        // A token is requested only while none is held. Once a token is stored, this method only
        // counts the call. clearRegisterMessage and a rejected token set the token back to null.
        if (token == null) {
            // Posts to the token endpoint; the response is parsed as RongIMTokenReceive, which the
            // success handler casts back.
            RongIMTokenSend mRongIMTokenSend = new RongIMTokenSend("/live/getToken");
            HttpApiManager.sendPostRequest(mRongIMTokenSend, RongIMTokenReceive.class, new HttpApiManager.HttpApiListener() {

                @Override
                public void onApiRequestSuccess(final ApiResponse response) {
                    RongIMTokenReceive mRongIMTokenReceive = (RongIMTokenReceive) response;
                    // 获取融云Token成功
                    if (mRongIMTokenReceive.getCode() == 0) {
                        // With code 0 but null data, nothing is stored, no connection starts and
                        // the connect callback is not told.
                        if (mRongIMTokenReceive.getData() != null) {
                            DVDCourseIMManage.this.data = mRongIMTokenReceive.getData();
                            token = mRongIMTokenReceive.getData().getToken();
                            // The data and token fields are assigned before connect runs, so
                            // getUserId and joinCourseRoom see the new values.
                            connect(token);

                        }
                    } else {
                        // A failure code only shows a toast when data is present. The connect
                        // callback is told in either case.
                        if (mRongIMTokenReceive.getData() != null){
                            DVDToastUtil.toastLong(mRongIMTokenReceive.getData().getMsg());
                        }
                        if (mDVDCourseConnectCallBack != null) {
                            mDVDCourseConnectCallBack.onConnectError(RongIMClient.ErrorCode.RC_CONN_ACK_TIMEOUT);
                        }


                    }

                }

                @Override
                public void onApiRequestFailed(final ApiResponse response) {
                    // A failed request is handled like a failure code: an optional toast with the
                    // server message, then RC_CONN_ACK_TIMEOUT to the connect callback.
                    if (response.getData() != null){
                        DVDToastUtil.toastLong(response.getData().getMsg());
                    }
                    if (mDVDCourseConnectCallBack != null) {
                        mDVDCourseConnectCallBack.onConnectError(RongIMClient.ErrorCode.RC_CONN_ACK_TIMEOUT);
                    }
                }

            });

        }
    }

    /**
     * 连接融云
     *
     * @param token 融云 token
     */
    private void connect(String token) {

        // Guards against a null context before reading the package name and process name below.
        if (mContext == null) {
            mContext = DVDApplicationContext.getInstance().getApplicationContext();
        }

        /**
         * 仅在主进程中连接
         */
        if (mContext.getApplicationInfo().packageName.equals(StatusBarUtil.getCurrentProcessName(mContext))) {

            /**
             * 建立与服务器的连接
             */
            mRongIMClient = RongIMClient.connect(token, new RongIMClient.ConnectCallback() {

                /**
                 * Token 错误，重新获取Token
                 */
                @Override
                public void onTokenIncorrect() {
                    // Clearing the token first is what lets refreshToken send a new request, since
                    // it only asks for a token while none is held; the retry also counts against
                    // MAX_CONNECT_COUNT, which bounds the loop.
                    DVDCourseIMManage.this.token = null;
                    refreshToken();
                }

                /**
                 * 连接融云成功
                 *
                 * @param userid 当前用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    // Connecting does not join a room; a caller that wants room messages calls
                    // joinCourseRoom after this callback.
                    if (mDVDCourseConnectCallBack != null) {
                        mDVDCourseConnectCallBack.onConnectSuccess();
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    if (mDVDCourseConnectCallBack != null) {
                        mDVDCourseConnectCallBack.onConnectError(e);
                    }

                }
            });

            /**
             * 设置连接状态变化的监听器. 如果没有发送监听器，将无法收到消息连接状态的消息.
             */
            RongIMClient.setConnectionStatusListener(this);
        }
    }

    /**
     * 当前连接融云状态变化的回调
     *
     * @param status 当前的融云连接状态
     */
    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {

        // Statuses are compared by their int value. Only being kicked by another client and an
        // invalid token are handled; every other status is ignored here.
        int value = status.getValue();
        // 其他设备登录
        if (value == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT.getValue()) {
            // Only notifies the connect callback; the token and client fields stay as they are.
            if (mDVDCourseConnectCallBack != null) {
                mDVDCourseConnectCallBack.offLineByOther();
            }
        }
        // Token无效
        else if (value == RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT.getValue()) {
            // Same recovery as onTokenIncorrect in connect: drop the token so refreshToken fetches
            // a new one, bounded by the retry count.
            token = null;
            refreshToken();
        }
    }

    /**
     * 加入聊天室
     *
     * @param mTargetId 聊天室Id
     */
    public void joinCourseRoom(final String mTargetId) {
        // Both a token and a client are needed to join a room. The client is set only after
        // connect runs in the main process.
        if (token != null && mRongIMClient != null) {
            // Passes -1 as the message count argument to joinChatRoom.
            mRongIMClient.joinChatRoom(mTargetId, -1, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    if (mIMJoinRoomListener != null) {
                        mIMJoinRoomListener.onJoinSuccess();
                    }
                    // The receive listener is registered only after a successful join, so no room
                    // messages reach onReceived before any room has been joined.
                    registReceiveMessageListener();
                }

                @Override
                public void onError(@NonNull RongIMClient.ErrorCode errorCode) {
                    if (mIMJoinRoomListener != null) {
                        mIMJoinRoomListener.onJoinError();
                    }
                }

                // These three overrides only forward to the superclass; join results are reported
                // through onSuccess and onError above.
                @Override
                public void onCallback() {
                    super.onCallback();
                }

                @Override
                public void onFail(int i) {
                    super.onFail(i);
                }

                @Override
                public void onFail(RongIMClient.ErrorCode errorCode) {
                    super.onFail(errorCode);
                }
            });
        } else {
            // Without a token or client this starts the token and connect sequence but does not
            // retry the join; the caller must call joinCourseRoom again after onConnectSuccess.
            refreshToken();
        }
    }

    /**
     * 注册消息接收监听
     */
    private void registReceiveMessageListener() {
        // Registers on RongIMClient statically, so this object receives messages for whichever
        // room was joined.
        RongIMClient.setOnReceiveMessageListener(this);
    }

    /**
     * 收到消息的监听函数
     *
     * @param message 消息内 容
     * @param left    当前未收到消息的个数
     */
    @Override
    public boolean onReceived(final Message message, int left) {
        // Always returns false, whether the message is handled, ignored or empty; the left count
        // is not used.
        if (message == null || message.getContent() == null) {
            return false;
        }
        // Dispatch is by content type: text, image and voice are converted by
        // DVDCourseMessageFactory, and command messages are dispatched by name below. Any other
        // content is dropped.
        if (message.getContent() instanceof TextMessage) {
            // Conversion runs on the delivering thread; only the listener call is moved to the
            // main thread.
            final DVDZBMessage mDVDZBMessage = DVDCourseMessageFactory.convertDVDCourseTextMessage(message);
            if (mDVDCourseReceiveMessageListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is checked again inside the Runnable because
                        // clearRegisterMessage may null it between posting and running.
                        if (mDVDCourseReceiveMessageListener != null) {
                            mDVDCourseReceiveMessageListener.onReceivedMessage(mDVDZBMessage, message.getTargetId());
                        }
                    }
                });
            }
        } else if (message.getContent() instanceof ImageMessage) {
            final DVDCourseImageMessage mDVDCourseImageMessage = DVDCourseMessageFactory.convertDVDCourseImageMessage(message);
            if (mDVDCourseReceiveMessageListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDVDCourseReceiveMessageListener != null) {
                            mDVDCourseReceiveMessageListener.onReceivedMessage(mDVDCourseImageMessage, message.getTargetId());
                        }
                    }
                });
            }
        } else if (message.getContent() instanceof VoiceMessage) {
            final DVDCourseVoiceMessage mDVDCourseVoiceMessage = DVDCourseMessageFactory.convertDVDCourseVoiceMessage(message);
            if (mDVDCourseReceiveMessageListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDVDCourseReceiveMessageListener != null) {
                            mDVDCourseReceiveMessageListener.onReceivedMessage(mDVDCourseVoiceMessage, message.getTargetId());
                        }
                    }
                });
            }
        } else if (message.getContent() instanceof CommandMessage) {
            // Command payloads are JSON strings parsed by JsonUtil into the matching command
            // class; the result is posted to the listener even when it is null.
            CommandMessage mCommandMessage = (CommandMessage) message.getContent();

            String mCommand = mCommandMessage.getName();

            // Command names are compared exactly, and a name not listed here is ignored without
            // notifying the listener.
            if ("RC_DVK_DELETEGUEST".equals(mCommand)) {
                final CourseDeleteGuestCommand courseDeleteGuestCommand = JsonUtil.fromJson(mCommandMessage.getData(), CourseDeleteGuestCommand.class);
                if (courseDeleteGuestCommand != null) {
                    // The first four command types take their send time from the Rong message,
                    // converted to a string.
                    courseDeleteGuestCommand.setSendTime(String.valueOf(message.getSentTime()));
                }
                if (mDVDCourseReceiveMessageListener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mDVDCourseReceiveMessageListener != null) {
                                mDVDCourseReceiveMessageListener.onReceivedMessage(courseDeleteGuestCommand, message.getTargetId());
                            }
                        }
                    });
                }
            } else if ("RC_DVK_ALLOWCOMMENT".equals(mCommand)) {
                final CourseCommentCommand courseCommentCommand = JsonUtil.fromJson(mCommandMessage.getData(), CourseCommentCommand.class);
                if (courseCommentCommand != null) {
                    courseCommentCommand.setSendTime(String.valueOf(message.getSentTime()));
                }
                if (mDVDCourseReceiveMessageListener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mDVDCourseReceiveMessageListener != null) {
                                mDVDCourseReceiveMessageListener.onReceivedMessage(courseCommentCommand, message.getTargetId());
                            }
                        }
                    });
                }
            } else if ("RC_DVK_CLOSELIVE".equals(mCommand)) {
                final CourseCloseLiveCommand courseCloseLiveCommand = JsonUtil.fromJson(mCommandMessage.getData(), CourseCloseLiveCommand.class);
                if (courseCloseLiveCommand != null) {
                    courseCloseLiveCommand.setSendTime(String.valueOf(message.getSentTime()));
                }
                if (mDVDCourseReceiveMessageListener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mDVDCourseReceiveMessageListener != null) {
                                mDVDCourseReceiveMessageListener.onReceivedMessage(courseCloseLiveCommand, message.getTargetId());
                            }
                        }
                    });
                }
            } else if ("RC_DVK_PV".equals(mCommand)) {
                final CoursePVCommand coursePVCommand = JsonUtil.fromJson(mCommandMessage.getData(), CoursePVCommand.class);
                if (coursePVCommand != null) {
                    coursePVCommand.setSendTime(String.valueOf(message.getSentTime()));
                }
                if (mDVDCourseReceiveMessageListener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mDVDCourseReceiveMessageListener != null) {
                                mDVDCourseReceiveMessageListener.onReceivedMessage(coursePVCommand, message.getTargetId());
                            }
                        }
                    });
                }
            } else if ("RC_DVK_DELETECLASS".equals(mCommand)) {
                // Unlike the other commands, the delete-class command gets no send time set before
                // it is delivered.
                final CourseDeleteCommand mCourseDeleteCommand = JsonUtil.fromJson(mCommandMessage.getData(), CourseDeleteCommand.class);
                if (mDVDCourseReceiveMessageListener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mDVDCourseReceiveMessageListener != null) {
                                mDVDCourseReceiveMessageListener.onReceivedMessage(mCourseDeleteCommand, message.getTargetId());
                            }
                        }
                    });
                }
            }
        }
        // Returned for every path through the method.
        return false;
    }

    /**
     * 发送消息。发送结果由callback回调
     *
     */
    public void sendMessage(final DVDZBMessage message, final RongIMClient.SendMessageCallback callback) {
        // Stays null for message types that are not handled, so nothing is sent and the callback
        // is never called; a null message is ignored the same way.
        MessageContent mMessageContent = null;
        if (message != null) {
            // Text and voice messages need sender info with a non-empty user id; the sender's id,
            // name and head image are copied into a Rong UserInfo before sending.
            if (message instanceof DVDCourseTextMessage) {
                DVDCourseTextMessage mDVDCourseTextMessage = (DVDCourseTextMessage) message;
                // 文本内容
                mMessageContent = TextMessage.obtain(mDVDCourseTextMessage.getContent());
                // 用户信息
                DVDZBUserInfo mDVDZBUserInfo = mDVDCourseTextMessage.getUserInfo();
                if (mDVDZBUserInfo != null && !TextUtils.isEmpty(mDVDZBUserInfo.getUserId())) {
                    mMessageContent.setUserInfo(new UserInfo(mDVDZBUserInfo.getUserId(), mDVDZBUserInfo.getUserName(), mDVDZBUserInfo.getHeadUri()));
                    ((TextMessage) mMessageContent).setExtra(mDVDCourseTextMessage.getExtra());
                    sendMessage(message.getSendRoomId(), mMessageContent, callback);
                } else if (callback != null) {
                    // Reports missing sender info with USER_INFORMATION_ERROR and an
                    // invalid-parameter code without reaching the client.
                    callback.onError(USER_INFORMATION_ERROR, RongIMClient.ErrorCode.BIZ_ERROR_INVALID_PARAMETER);
                }
            } else if (message instanceof DVDCourseVoiceMessage) {
                DVDCourseVoiceMessage mDVDCourseVoiceMessage = (DVDCourseVoiceMessage) message;
                // 语音内容
                mMessageContent = VoiceMessage.obtain(mDVDCourseVoiceMessage.getUri(), mDVDCourseVoiceMessage.getDuration());
                // 用户信息
                DVDZBUserInfo mDVDZBUserInfo = mDVDCourseVoiceMessage.getUserInfo();
                if (mDVDZBUserInfo != null && !TextUtils.isEmpty(mDVDZBUserInfo.getUserId())) {
                    mMessageContent.setUserInfo(new UserInfo(mDVDZBUserInfo.getUserId(), mDVDZBUserInfo.getUserName(), mDVDZBUserInfo.getHeadUri()));
                    ((VoiceMessage) mMessageContent).setExtra(mDVDCourseVoiceMessage.getExtra());
                    sendMessage(message.getSendRoomId(), mMessageContent, callback);
                } else if (callback != null) {
                    callback.onError(USER_INFORMATION_ERROR, RongIMClient.ErrorCode.BIZ_ERROR_INVALID_PARAMETER);
                }
            } else {
                // Command messages carry no sender info; each is serialized through
                // toDataJsonObject and wrapped in a CommandMessage under the same name that
                // onReceived matches on.
                if (message instanceof CoursePVCommand) {
                    CoursePVCommand mCoursePVCommand = (CoursePVCommand) message;
                    String data = null;
                    try {
                        JSONObject json = mCoursePVCommand.toDataJsonObject();
                        // An empty JSON object leaves data null, and so does a JSONException;
                        // either way the command is still sent with null data.
                        if (json.length() > 0) {
                            data = json.toString();
                            BLog.logd("Command data:%s", data);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The name here must match the RC_DVK_PV check in onReceived for other clients
                    // to recognize the command.
                    mMessageContent = CommandMessage.obtain("RC_DVK_PV", data);

                } else if (message instanceof CourseCommentCommand) {
                    CourseCommentCommand mCourseCommentCommand = (CourseCommentCommand) message;
                    String data = null;
                    try {
                        JSONObject json = mCourseCommentCommand.toDataJsonObject();
                        if (json.length() > 0) {
                            data = json.toString();
                            BLog.logd("Command data:%s", data);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mMessageContent = CommandMessage.obtain("RC_DVK_ALLOWCOMMENT", data);

                } else if (message instanceof CourseDeleteGuestCommand) {
                    CourseDeleteGuestCommand mCourseDeleteGuestCommand = (CourseDeleteGuestCommand) message;
                    String data = null;
                    try {
                        JSONObject json = mCourseDeleteGuestCommand.toDataJsonObject();
                        if (json.length() > 0) {
                            data = json.toString();
                            BLog.logd("Command data:%s", data);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mMessageContent = CommandMessage.obtain("RC_DVK_DELETEGUEST", data);

                } else if (message instanceof CourseCloseLiveCommand) {
                    CourseCloseLiveCommand mCourseCloseLiveCommand = (CourseCloseLiveCommand) message;
                    String data = null;
                    try {
                        JSONObject json = mCourseCloseLiveCommand.toDataJsonObject();
                        if (json.length() > 0) {
                            data = json.toString();
                            BLog.logd("Command data:%s", data);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mMessageContent = CommandMessage.obtain("RC_DVK_CLOSELIVE", data);

                }
                // Only the four command classes above set content; any other subtype is dropped
                // with no callback.
                if (mMessageContent != null) {
                    sendMessage(message.getSendRoomId(), mMessageContent, callback);
                }
            }
        }
    }

    /**
     * 发送消息。
     *
     * @param message  消息实体
     * @param callback 回调确认函数
     */
    public void sendImageMessage(DVDZBMessage message, RongIMClient.SendImageMessageCallback callback) {
        // Images go through this separate method because RongIMClient sends them with a
        // SendImageMessageCallback rather than the plain send callback.
        MessageContent mMessageContent = null;
        if (message != null) {
            // Message types other than DVDCourseImageMessage, and a null message, are ignored
            // without calling the callback.
            if (message instanceof DVDCourseImageMessage) {
                DVDCourseImageMessage mDVDCourseImageMessage = (DVDCourseImageMessage) message;
                // 图片内容
                mMessageContent = ImageMessage.obtain(mDVDCourseImageMessage.getThumUri(), mDVDCourseImageMessage.getSourceUri());
                // 用户信息
                DVDZBUserInfo mDVDZBUserInfo = mDVDCourseImageMessage.getUserInfo();
                if (mDVDZBUserInfo != null && !TextUtils.isEmpty(mDVDZBUserInfo.getUserId())) {
                    mMessageContent.setUserInfo(new UserInfo(mDVDZBUserInfo.getUserId(), mDVDZBUserInfo.getUserName(), mDVDZBUserInfo.getHeadUri()));
                    ((ImageMessage) mMessageContent).setExtra(mDVDCourseImageMessage.getExtra());
                    sendImageMessage(message.getSendRoomId(), mMessageContent, callback);
                } else if (callback != null) {
                    // No Rong message exists at this point, so an empty Message is passed along
                    // with the invalid-parameter code.
                    callback.onError(new Message(), RongIMClient.ErrorCode.BIZ_ERROR_INVALID_PARAMETER);
                }
            }
        }
    }

    /**
     * 发送消息
     * @param TargetId           会话 ID
     * @param messageContent     参数
     * @param mSendMessageCallback 回调确认函数
     */
    private void sendMessage(String TargetId, MessageContent messageContent, RongIMClient.SendMessageCallback mSendMessageCallback) {
        // Sending needs a client from a completed connect call and a non-empty room id; otherwise
        // the callback gets IM_INFORMATION_ERROR with RC_CONN_ACK_TIMEOUT.
        if (mRongIMClient != null && !TextUtils.isEmpty(TargetId)) {
            // Push content and push data are passed as null, and the last argument, a result
            // callback, is null too.
            mRongIMClient.sendMessage(mConversationType, TargetId, messageContent, null, null, mSendMessageCallback, null);
        } else if (mSendMessageCallback != null) {
            mSendMessageCallback.onError(IM_INFORMATION_ERROR, RongIMClient.ErrorCode.RC_CONN_ACK_TIMEOUT);
        }
    }

    /**
     * @param TargetId             会话 ID
     * @param messageContent       图片消息内容
     * @param mSendImageMessageCallback 回调确认函数
     */
    private void sendImageMessage(String TargetId, MessageContent messageContent, RongIMClient.SendImageMessageCallback mSendImageMessageCallback) {
        // Same checks as the text send; the failure path builds an empty Message because the image
        // callback's onError expects one.
        if (mRongIMClient != null && !TextUtils.isEmpty(TargetId)) {
            mRongIMClient.sendImageMessage(mConversationType, TargetId, messageContent, null, null, mSendImageMessageCallback);
        } else if (mSendImageMessageCallback != null) {
            mSendImageMessageCallback.onError(new Message(), RongIMClient.ErrorCode.RC_CONN_ACK_TIMEOUT);
        }
    }

    /**
     * 清除注册实例
     */
    public void clearRegisterMessage() {
        // Only this object's fields are reset; no call is made on RongIMClient. With token null
        // and connectCount zero, the next refreshToken fetches a fresh token with a full retry
        // allowance.
        mDVDCourseReceiveMessageListener = null;
        mDVDCourseConnectCallBack = null;
        mRongIMClient = null;
        token = null;
        connectCount = 0;
        data = null;
        userId = null;
        mIMJoinRoomListener = null;
    }


    /**
     * 设置消息返回
     *
     * @param mDVDCourseReceiveMessageListener 消息接收监听
     */
    public void setDVDCourseReceiveMessageListener(DVDCourseReceiveMessageListener mDVDCourseReceiveMessageListener) {
        // Replaces any earlier listener; delivery is always posted to the main thread by
        // onReceived.
        this.mDVDCourseReceiveMessageListener = mDVDCourseReceiveMessageListener;
    }

    /**
     * 设置连接回调
     *
     * @param mDVDCourseConnectCallBack 连接回调
     */
    public void setDVDCourseConnectCallBack(DVDCourseConnectCallBack mDVDCourseConnectCallBack) {
        // Replaces any earlier callback. It hears about token fetch failures, connect results and
        // being kicked offline.
        this.mDVDCourseConnectCallBack = mDVDCourseConnectCallBack;
    }

    /**
     * 设置加入聊天室监听
     *
     * @param mIMJoinRoomListener 加入聊天室监听
     */
    public void setIMJoinRoomListener(IMJoinRoomListener mIMJoinRoomListener) {
        // Used only for the result of joinCourseRoom.
        this.mIMJoinRoomListener = mIMJoinRoomListener;
    }

    /**
     * Receives converted text, image and voice messages and parsed commands, with the chat room id
     * they came from, always on the main thread.
     */
    public interface DVDCourseReceiveMessageListener {
        // 收到消息
        public void onReceivedMessage(DVDZBMessage message, String targetId);
    }

    /**
     * onConnectError also gets RC_CONN_ACK_TIMEOUT when the token request itself fails, not only
     * on real connection errors; offLineByOther comes from onChanged when another client takes
     * over the login.
     */
    public interface DVDCourseConnectCallBack {
        // 错误
        public void onConnectError(RongIMClient.ErrorCode mErrorCode);

        // 成功
        public void onConnectSuccess();

        //下线
        public void offLineByOther();
    }
}
