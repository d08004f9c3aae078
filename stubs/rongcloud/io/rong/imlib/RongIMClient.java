// Stand-in for RongCloud IMLib's RongIMClient: an in-process IM client. connect() takes the token as the
// user's id; a message sent into a joined chat room is reported to the send callbacks only (the client that
// sends a message isn't handed it again as received, and no other users are in the rooms, so the receive
// listener hears nothing). Callbacks run on the main thread.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class RongIMClient {
    private static final RongIMClient client = new RongIMClient();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static Context context;
    private static ConnectionStatusListener statusListener;

    private final Set<String> joinedRooms = new HashSet<>();
    private String userId;
    private int lastMessageId;

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(VoiceMessage.class);
        registerMessageType(CommandMessage.class);
    }

    private RongIMClient() {
    }

    /**
     * The appKey is ignored, unlike the SDK, which uses it to identify the app to its servers.
     */
    public static void init(Context appContext, String appKey) {
        context = appContext.getApplicationContext();
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
    }

    /** No other users are in the rooms, so the listener is never called. */
    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    private static void status(ConnectionStatusListener.ConnectionStatus status) {
        if (statusListener != null) {
            statusListener.onChanged(status);
        }
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    status(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                    return;
                }
                client.userId = token;
                status(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }
        });
        return client;
    }

    public void disconnect() {
        userId = null;
        joinedRooms.clear();
        main.post(new Runnable() {
            @Override
            public void run() {
                status(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
            }
        });
    }

    /**
     * defMessageCount is ignored, so joining pulls no earlier room messages, unlike the SDK, which
     * fetches that many recent messages on joining.
     */
    public void joinChatRoom(final String roomId, int defMessageCount, final OperationCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                ErrorCode error = check(roomId);
                if (error == null) {
                    joinedRooms.add(roomId);
                }
                if (callback != null) {
                    if (error == null) {
                        callback.onCallback();
                    } else {
                        callback.onFail(error);
                    }
                }
            }
        });
    }

    /**
     * Any non-empty room id is joined here, unlike the SDK, where this call fails for a chat room
     * that does not already exist.
     */
    public void joinExistChatRoom(String roomId, int defMessageCount, OperationCallback callback) {
        joinChatRoom(roomId, defMessageCount, callback);
    }

    public void quitChatRoom(final String roomId, final OperationCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                ErrorCode error = check(roomId);
                joinedRooms.remove(roomId);
                if (callback != null) {
                    if (error == null) {
                        callback.onCallback();
                    } else {
                        callback.onFail(error);
                    }
                }
            }
        });
    }

    private ErrorCode check(String targetId) {
        if (userId == null) {
            return ErrorCode.RC_CONN_ACK_TIMEOUT;
        }
        return TextUtils.isEmpty(targetId) ? ErrorCode.BIZ_ERROR_INVALID_PARAMETER : null;
    }

    private Message attach(Conversation.ConversationType type, String targetId, MessageContent content) {
        return new Message(type, targetId, ++lastMessageId, System.currentTimeMillis(), content);
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, final SendMessageCallback callback, final ResultCallback<Message> resultCallback) {
        final Message message = attach(type, targetId, content);
        final ErrorCode error = content == null ? ErrorCode.BIZ_ERROR_INVALID_PARAMETER : check(targetId);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (resultCallback != null) {
                    resultCallback.onSuccess(message);
                }
                if (callback != null) {
                    if (error == null) {
                        callback.onSuccess(message.getMessageId());
                    } else {
                        callback.onError(message.getMessageId(), error);
                    }
                }
            }
        });
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, final IRongCallback.ISendMessageCallback callback) {
        final Message message = attach(type, targetId, content);
        final ErrorCode error = content == null ? ErrorCode.BIZ_ERROR_INVALID_PARAMETER : check(targetId);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAttached(message);
                    if (error == null) {
                        callback.onSuccess(message);
                    } else {
                        callback.onError(message, error);
                    }
                }
            }
        });
    }

    /** The image stays where it is: its local uri becomes the remote one. */
    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                                 String pushData, final SendImageMessageCallback callback) {
        final Message message = attach(type, targetId, content);
        final ErrorCode error = content == null ? ErrorCode.BIZ_ERROR_INVALID_PARAMETER : check(targetId);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAttached(message);
                }
                if (error == null && message.getContent() instanceof ImageMessage) {
                    ImageMessage image = (ImageMessage) message.getContent();
                    if (image.getRemoteUri() == null) {
                        image.setRemoteUri(image.getLocalUri());
                    }
                }
                if (callback != null) {
                    if (error == null) {
                        // Progress jumps straight to 100 in one report, whereas the SDK reports
                        // progress step by step as the upload goes on.
                        callback.onProgress(message, 100);
                        callback.onSuccess(message);
                    } else {
                        callback.onError(message, error);
                    }
                }
            }
        });
    }

    /** Copies the media at url into the cache folder and reports the local path. */
    public void downloadMedia(Conversation.ConversationType type, String targetId, MediaType mediaType, final String url,
                              final DownloadMediaCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(context.getCacheDir(), "rong_" + Integer.toHexString(url.hashCode()));
                boolean ok;
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    ok = true;
                } catch (Exception e) {
                    ok = false;
                }
                final boolean done = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            callback.onSuccess(file.getPath());
                        } else {
                            callback.onError(ErrorCode.RC_CONN_ACK_TIMEOUT);
                        }
                    }
                });
            }
        }).start();
    }

    public enum MediaType {
        IMAGE
    }

    /**
     * Only three codes exist here; the SDK's ErrorCode lists many more.
     */
    public enum ErrorCode {
        RC_CONN_ACK_TIMEOUT(31000, "connection ack timeout"),
        FORBIDDEN_IN_CHATROOM(23408, "forbidden in chat room"),
        BIZ_ERROR_INVALID_PARAMETER(33003, "invalid parameter");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1), CONNECTED(0), CONNECTING(1), DISCONNECTED(2), KICKED_OFFLINE_BY_OTHER_CLIENT(3),
            TOKEN_INCORRECT(4), SERVER_INVALID(5);

            private final int value;

            ConnectionStatus(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class DownloadMediaCallback extends ResultCallback<String> {
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);

        public void onCallback() {
            onSuccess();
        }

        public void onFail(ErrorCode errorCode) {
            onError(errorCode);
        }

        public void onFail(int code) {
            for (ErrorCode errorCode : ErrorCode.values()) {
                if (errorCode.getValue() == code) {
                    onError(errorCode);
                    return;
                }
            }
        }
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);

        /** A failure before any message was stored. */
        public void onError(ErrorCode errorCode) {
            onError(-1, errorCode);
        }
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        /** A failure before any message was stored. */
        public void onError(ErrorCode errorCode) {
            onError(new Message(), errorCode);
        }

        /** Failures by message id are not reported to an image send. */
        public void onError(Integer messageId, ErrorCode errorCode) {
        }

        public abstract void onProgress(Message message, int progress);

        public abstract void onSuccess(Message message);
    }
}
