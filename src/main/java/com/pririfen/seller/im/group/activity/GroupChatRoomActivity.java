/*
 * Runs a community group chat screen backed by two IM chat rooms: a teacher room shown in the main
 * message list (text, image and voice), and a discussion room shown in a comment panel and a
 * scrolling barrage. onCreate reads the enter data and prepares the message factory, the voice
 * player listener and a background load of locally cached voice records. initData builds the
 * layouts, then fetches community info over HTTP; that reply supplies both room ids and the role,
 * and starts the IM connection. onConnectSuccess then joins both rooms, and incoming messages are
 * routed by target id. History for each room is paged over the same message_list endpoint, and
 * canLoadMore keeps teacher-room requests from overlapping.
 */
package com.pririfen.seller.im.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.R;
import com.pririfen.seller.cache.LiveMessageStore;
import com.pririfen.seller.chat.adapter.ChatMessageAdapter;
import com.pririfen.seller.chat.adapter.ChatMessageListAdapter;
import com.pririfen.seller.chat.adapter.TextMessageListAdapter;
import com.pririfen.seller.chat.holder.CommentAdapter;
import com.pririfen.seller.im.base.listener.IMContinuesPlayerListener;
import com.pririfen.seller.chat.parser.ChatTimeUtils;
import com.pririfen.seller.course.DVDRcVoiceMessage;
import com.pririfen.seller.course.bean.live.IMMessageBean;
import com.pririfen.seller.course.bean.live.IMMessageContentList;
import com.pririfen.seller.course.bean.message.DVDCourseImageMessage;
import com.pririfen.seller.course.bean.message.DVDCourseTextMessage;
import com.pririfen.seller.course.bean.message.DVDCourseVoiceMessage;
import com.pririfen.seller.course.message.CourseMessageFactory;
import com.pririfen.seller.course.util.MessageIdGenerator;
import com.pririfen.seller.db.bean.LiveMessage;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.im.base.activity.IMBaseActivity;
import com.pririfen.seller.im.base.manager.ImageMessageQueue;
import com.pririfen.seller.im.base.manager.VoiceMessagePlayer;
import com.pririfen.seller.im.group.bean.chat.message.GroupChatDataSend;
import com.pririfen.seller.im.group.bean.cover.GroupChatCommunityDataBean;
import com.pririfen.seller.im.group.bean.cover.GroupChatCommunityReceive;
import com.pririfen.seller.im.group.bean.cover.GroupChatCommunitySend;
import com.pririfen.seller.im.group.bean.enter.GroupChatEnterData;
import com.pririfen.seller.im.group.layout.GroupChatBarrageLayout;
import com.pririfen.seller.im.group.layout.GroupChatCommentLayout;
import com.pririfen.seller.im.group.layout.GroupChatMessageInputLayout;
import com.pririfen.seller.im.group.layout.GroupChatRoomContentLayout;
import com.pririfen.seller.im.group.layout.GroupChatRoomTitleLayout;
import com.pririfen.seller.im.group.layout.GroupCommentMessageInputLayout;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.pririfen.service.imservice.ChatManager;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers itself with roomContentLayout (in initContent) to hear pull-to-load requests, and with
 * the VoiceMessagePlayer singleton (in onCreate) to hear playback progress.
 */
public class GroupChatRoomActivity extends IMBaseActivity implements GroupChatRoomContentLayout.OnLoadingMoreListener, IMContinuesPlayerListener<DVDCourseVoiceMessage> {

    /**
     * Sent as the request's room type: "0" is used for discussion comment pages and "1" for
     * teacher-room history pages.
     */
    private static String ROOM_TYPE_ALL = "0";
    private static String ROOM_TYPE_TEACHER = "1"; // 拉取讲师会话房间的消息
    private static String DIRECTION_BEFORE = "0"; // 方向，下拉刷新，加载更多设置为0
    /**
     * handleMessageList appends messages in this direction at the bottom, in the order received,
     * instead of prepending them.
     */
    private static String DIRECTION_AFTER = "1";
    private static String INITIAL_TIME = "1"; // 初始化拉取设置为1
    /**
     * A student gets the teacher-room composer, while every other role gets the comment input; the
     * comment adapter's view type is chosen the same way.
     */
    private static String ROLE_STUDENT = "1";
    private static String ROLE_DEFAULT = "3";
    /**
     * Both room ids stay null until loadCommunityInfo succeeds. connectRongIM is only reached
     * after they are set, so onConnectSuccess always joins with ids from that reply.
     */
    private String communityId;
    private String teacherRoomId;
    private String discussRoomId;
    private String role = ROLE_DEFAULT;
    private GroupChatRoomTitleLayout roomTitleLayout;
    private GroupChatRoomContentLayout roomContentLayout;
    private GroupChatCommentLayout commentLayout;
    private GroupChatBarrageLayout barrageLayout;
    public static final int REQUEST_CODE_COVER = 100;
    private GroupChatMessageInputLayout messageInputLayout;
    private GroupCommentMessageInputLayout commentInputLayout;
    private ChatMessageAdapter messageAdapter;
    private ChatMessageListAdapter commentAdapter;
    private TextMessageListAdapter barrageAdapter;
    private ListView listView;
    private GroupChatCommunityDataBean communityData;
    /**
     * Kept up to date by the list's scroll listener; an incoming teacher message auto-scrolls only
     * while this is true, so a user reading older messages is not pulled to the bottom.
     */
    private boolean isLastItemVisible = true;
    /**
     * False while the list is being dragged or flung; onScrollToNextVoicePosition skips its
     * auto-scroll during that time.
     */
    private boolean isScrollIdle = true;
    /**
     * Set to false while a teacher-room history request is in flight and back to true in both
     * callbacks, so refreshMessages and loadMoreHistory cannot start a second request.
     */
    private boolean canLoadMore = true;
    /**
     * Maps uuid to cached record. It is filled on a background thread by loadCachedMessages and
     * read on the main thread by markVoiceRead, so both sides synchronize on this map.
     */
    private android.support.v4.util.ArrayMap<String, LiveMessage> cachedMessages = new android.support.v4.util.ArrayMap<>();

    /**
     * Builds the views, then fires three independent async requests: community info, the first
     * teacher-room page, and the first discussion page.
     */
    @Override
    protected void initData() {
        initContent();
        initTitle();
        initInput();
        initBarrage();
        initComment();
        loadCommunityInfo();
        refreshMessages();
        loadInitialMessages();

        // role here is the value from the enter data or the default; when loadCommunityInfo later
        // assigns a role, this input choice is not repeated.
        if (TextUtils.equals(role, ROLE_STUDENT)) {
            commentInputLayout.setVisibility(View.GONE);
            messageInputLayout.setVisibility(View.VISIBLE);
        } else {
            commentInputLayout.setVisibility(View.VISIBLE);
            messageInputLayout.setVisibility(View.GONE);
        }

        // Retrying hides the error view and repeats the same three requests.
        noNetworkLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noNetworkLayout.setVisibility(View.GONE);
                loadCommunityInfo();
                refreshMessages();
                loadInitialMessages();
            }
        });
    }

    @Override
    protected void onKeyboardShown() {
        if (roomContentLayout != null && messageAdapter != null) {
            // Scrolls to getCount(), one past the last index, so the newest message stays visible
            // above the keyboard.
            roomContentLayout.scrollToPosition(messageAdapter.getCount());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cover screen returns an updated community bean under the same key it was given; only
        // the title is applied, and the room ids and role from the earlier load are kept.
        if (requestCode == REQUEST_CODE_COVER
                && resultCode == Activity.RESULT_OK
                && data != null) {
            Serializable item = data.getSerializableExtra("COMMUNITY_DATA");
            if (item != null) {
                communityData = (GroupChatCommunityDataBean) item;
                if (roomTitleLayout != null) {
                    roomTitleLayout.setTitle(communityData.getCommunityTitle());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open comment panel; when the composer reports a panel showing, the
        // press is consumed without finishing.
        if (commentLayout != null && commentLayout.hideIfVisible()) {
            return;
        }
        if (messageInputLayout != null && messageInputLayout.isPanelShowing()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // roomTitleLayout was given this activity as its listener in initTitle, so title clicks
        // arrive here.
        switch (v.getId()) {
            case R.id.iv_group_chat_title_back:
                finish();
                break;
            case R.id.rl_group_chat_title_setting:
                // Passes the current community bean and id to the cover screen; the result comes
                // back through onActivityResult with REQUEST_CODE_COVER.
                Intent intent = new Intent(this, GroupChatCoverActivity.class);
                intent.putExtra("COMMUNITY_DATA", communityData);
                intent.putExtra("COMMUNITY_ID", communityId);
                startActivityForResult(intent, REQUEST_CODE_COVER);
                break;
        }
    }

    @Override
    public void onConnectSuccess() {
        if (imClient == null || mainHandler == null) {
            return;
        }
        // Joins the teacher room at once and the discussion room 200 ms later, so the two joins
        // are not issued back to back on the main handler.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                imClient.joinChatRoom(teacherRoomId);
            }
        });

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imClient.joinChatRoom(discussRoomId);
            }
        }, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With no enter data, communityId stays null and role keeps ROLE_DEFAULT, and
        // loadCachedMessages then returns without loading.
        Intent intent = getIntent();
        GroupChatEnterData data = (GroupChatEnterData) intent.getSerializableExtra("GroupChatEnterData");
        if (data != null) {
            communityId = data.getCommunityId();
            role = data.getRole();
        }
        // Factory role, the voice listener and the cache load are all set up before super.onCreate
        // runs.
        CourseMessageFactory.setRoleAndOverrideName(role, null);
        VoiceMessagePlayer.getInstance().setListener(this);
        loadCachedMessages();
        super.onCreate(savedInstanceState);
        DVDRcVoiceMessage.registerRc();
    }

    @Override
    protected void onDestroy() {
        // Releases the shared player and image queue singletons, resets the IM client and stops
        // any recording still running.
        super.onDestroy();
        VoiceMessagePlayer.getInstance().release();
        if (imClient != null) {
            imClient.reset();
        }
        ImageMessageQueue.getInstance().release();
        if (messageInputLayout != null) {
            messageInputLayout.cancelRecording();
        }
    }

    @Override
    public void onLoadingMore() {
        loadMoreHistory();
    }

    @Override
    public void onReceivedMessage(DVDZBMessage message, String targetId) {
        if (message == null) {
            return;
        }

        if (TextUtils.equals(targetId, teacherRoomId)) {
            // Teacher-room voice messages are queued for continuous playback before being shown.
            if (message instanceof DVDCourseVoiceMessage) {
                DVDCourseVoiceMessage voiceMessage = (DVDCourseVoiceMessage) message;
                VoiceMessagePlayer.getInstance().enqueue(voiceMessage);
            }

            if (messageAdapter != null) {
                messageAdapter.addMessage(false, message);
                if (roomContentLayout != null && isLastItemVisible) {
                    roomContentLayout.scrollToPosition(messageAdapter.getCount());
                }
            }
        } else if (TextUtils.equals(targetId, discussRoomId)) {
            // The discussion room only accepts text messages; each one goes to both the comment
            // panel and the barrage, and the barrage counter grows by one.
            if (message instanceof DVDCourseTextMessage) {
                DVDCourseTextMessage textMessage = (DVDCourseTextMessage) message;
                if (commentAdapter != null) {
                    commentAdapter.addMessage(textMessage, false);
                }
                if (barrageAdapter != null && barrageLayout != null) {
                    barrageLayout.incrementMessageCount();
                    barrageAdapter.addMessage(textMessage);
                }
            }
        }
    }

    @Override
    public void onScrollToNextVoicePosition(final int position) {
        // Position 0 is never scrolled to, and no scroll is posted while the user is touching or
        // flinging the list.
        if (position > 0 && listView != null && isScrollIdle) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listView.smoothScrollToPosition(position);
                }
            });
        }
    }

    /**
     * The gap check runs before the message is added, so it compares against the previous last
     * message. For example, last time 1000000 and new time 1700000 gives a 700000 gap, which is
     * over 600000, so the time is shown. Extra type 0 and the generated id, which is reused as the
     * message id, tag it for this community.
     */
    public void sendChatRoomMessage(String content) {
        String messageId = MessageIdGenerator.generateId();
        DVDZBMessage message = CourseMessageFactory.createTextMessage(content,
                CourseMessageFactory.buildExtraInfo(0, messageId, communityId).toJsonString(),
                messageId);
        message.setAnswer(false);
        message.setCourseId(communityId);
        message.setShowSendTime(isTimeGapOver(getLastSendTime(), message.getSendTime()));
        // The message is stamped with teacherRoomId and handed to messageAdapter only when the
        // adapter exists.
        if (messageAdapter != null) {
            message.setSendRoomId(teacherRoomId);
            messageAdapter.addMessage(false, message);
            if (roomContentLayout != null) {
                roomContentLayout.scrollToPosition(messageAdapter.getCount());
            }
        }
    }

    /**
     * Discussion comments use extra type 2 and go through ChatManager to discussRoomId; nothing is
     * shown until MessageSendCallback reports success.
     */
    public void sendCommentMessage(String content) {
        String messageId = MessageIdGenerator.generateId();
        DVDCourseTextMessage textMessage = CourseMessageFactory.createTextMessage(content,
                CourseMessageFactory.buildExtraInfo(2, messageId, communityId).toJsonString(),
                messageId);
        textMessage.setAnswer(false);
        textMessage.setSendRoomId(discussRoomId);
        textMessage.setCourseId(communityId);
        ChatManager.getInstance(CommonApplication.getApp(), GlobalConfig.getRongAppKey()).sendMessage(textMessage.getSendRoomId(), CourseMessageFactory.toRongMessage(textMessage, false), new MessageSendCallback(textMessage));
    }

    /**
     * Each player callback refreshes the list so the voice rows show their current load or play
     * state.
     */
    @Override
    public void onLoadSuccess(DVDCourseVoiceMessage voiceMessage) {
        notifyAdapter();
    }

    @Override
    public void onPlayEnd(DVDCourseVoiceMessage voiceMessage) {
        notifyAdapter();
    }

    @Override
    public void onPlayError(Exception e, DVDCourseVoiceMessage voiceMessage) {
        notifyAdapter();
    }

    @Override
    public void onPlayStart(DVDCourseVoiceMessage voiceMessage) {
        notifyAdapter();
        // Saving the started message under communityId produces the records that
        // loadCachedMessages reads back on a later visit, and that markVoiceRead uses to show
        // voice as read.
        LiveMessageStore.save(LiveMessageStore.toLiveMessage(voiceMessage, communityId));
    }

    /**
     * Keeps the locally built comment so it can be shown only after the IM send succeeds.
     */
    class MessageSendCallback implements IRongCallback.ISendMessageCallback {

        private DVDCourseTextMessage textMessage;

        public MessageSendCallback(DVDCourseTextMessage message) {
            textMessage = message;
        }

        @Override
        public void onAttached(Message message) {

        }

        @Override
        public void onSuccess(Message message) {
            // On success the input is cleared, and the comment is added with true (received
            // comments use false), then pushed to the barrage with its counter raised.
            if (commentInputLayout != null) {
                commentInputLayout.clearInput();
            }
            if (commentAdapter != null) {
                commentAdapter.addMessage(textMessage, true);
            }
            if (barrageAdapter != null && barrageLayout != null) {
                barrageAdapter.addMessage(textMessage);
                barrageLayout.incrementMessageCount();
            }
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode e) {
            // On failure only a toast is shown; the comment is never added to the panel or the
            // barrage.
            ToastUtils.showLong("评论失败,请重新进入!");
        }
    }

    private void sendImageMessage(String uri) {
        // Each image is stamped with teacherRoomId and gap-checked against the current last
        // message, so images picked together are compared one after another.
        DVDCourseImageMessage imageMessage = CourseMessageFactory.createImageMessage(this, uri, communityId);
        imageMessage.setSendRoomId(teacherRoomId);
        imageMessage.setShowSendTime(isTimeGapOver(getLastSendTime(), imageMessage.getSendTime()));
        if (messageAdapter != null) {
            messageAdapter.addImageMessage(imageMessage);
            if (roomContentLayout != null) {
                roomContentLayout.scrollToPosition(messageAdapter.getCount());
            }
        }
    }

    private void sendVoiceMessage(File file, int duration) {
        // Durations under 1 (for example 0) are rejected with a toast before any message is built.
        if (duration < 1) {
            ToastUtils.showLong("语音录制时间过短!");
        } else {
            String messageId = MessageIdGenerator.generateId();
            DVDCourseVoiceMessage voiceMessage = CourseMessageFactory.createVoiceMessage(duration, file, messageId);
            // The factory may return null for the recording, which shows a failure toast instead.
            if (voiceMessage != null) {
                voiceMessage.setShowSendTime(isTimeGapOver(getLastSendTime(), voiceMessage.getSendTime()));
                voiceMessage.setExtra(CourseMessageFactory.buildExtraInfo(0, messageId, communityId).toJsonString());
                voiceMessage.setSendRoomId(teacherRoomId);
                voiceMessage.setCourseId(communityId);
                if (messageAdapter != null) {
                    messageAdapter.addMessage(false, voiceMessage);
                    // The user's own voice message also joins the continuous play queue.
                    VoiceMessagePlayer.getInstance().enqueue(voiceMessage);
                    if (roomContentLayout != null) {
                        roomContentLayout.scrollToPosition(messageAdapter.getCount());
                    }
                }
            } else {
                ToastUtils.showLong("语音录制失败!");
            }
        }
    }

    /**
     * Reads stored voice records for this community on a new thread and copies them into the
     * cachedMessages field by uuid; the subscriber has no callbacks, so the map is the only
     * result.
     */
    private void loadCachedMessages() {
        if (TextUtils.isEmpty(communityId)) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // This local list shadows the field, so the field is reached through
                // GroupChatRoomActivity.this below.
                List<LiveMessage> cachedMessages = LiveMessageStore.load(communityId);
                // An empty store ends the call without emitting anything.
                if (CollectionUtils.isEmpty(cachedMessages)) {
                    return;
                }
                synchronized (GroupChatRoomActivity.this.cachedMessages) {
                    for (LiveMessage message: cachedMessages) {
                        GroupChatRoomActivity.this.cachedMessages.put(message.getUuid(), message);
                    }
                }
                subscriber.onNext(true);
                subscriber.onCompleted();
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.newThread())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe();
    }

    /**
     * Marks a message read (state 1) when its uuid appears in the cache; handleMessageList only
     * calls this for voice messages, which the cast relies on.
     */
    private void markVoiceRead(DVDZBMessage voiceMessage) {
        if (cachedMessages == null) {
            return;
        }
        synchronized (cachedMessages) {
            if (cachedMessages.size() == 0) {
                return;
            }
            LiveMessage liveMessage = cachedMessages.get(voiceMessage.getUuid());
            if (liveMessage != null) {
                ((DVDCourseVoiceMessage) voiceMessage).setReadState(1);
            }
        }
    }

    // 两条消息间隔超过10分钟时显示发送时间
    private boolean isTimeGapOver(String lastTime, String currentTime) {
        // Null or unparsable times become 0. With an empty list the last time is null, so any real
        // current timestamp gives a gap far over 600000 and the time is shown.
        long currentStampTime = StringUtilsKt.parseLongOrDefault(currentTime, 0l);
        long lastStampTime = StringUtilsKt.parseLongOrDefault(lastTime, 0l);
        if (Math.abs(currentStampTime - lastStampTime) > 600000) {
            return true;
        }
        return false;
    }

    /**
     * Returns the send time of the oldest shown message, or null when the list is empty; prepended
     * history is gap-checked against it.
     */
    private String getTopSendTime() {
        if (messageAdapter != null && messageAdapter.getMessages() != null) {
            List<DVDZBMessage> messages = messageAdapter.getMessages();
            if (!messages.isEmpty()) {
                DVDZBMessage message = messages.get(0);
                if (message != null) {
                    return message.getSendTime();
                }
            }
        }
        return null;
    }

    /**
     * Returns the send time of the message at index getCount() - 1, or null when the adapter is
     * empty; appended messages are gap-checked against it.
     */
    private String getLastSendTime() {
        if (messageAdapter != null && messageAdapter.getMessages() != null) {
            List<DVDZBMessage> messages = messageAdapter.getMessages();
            int position = messageAdapter.getCount() - 1;
            if (position >= 0 && position <= messages.size()) {
                DVDZBMessage message = messages.get(position);
                if (message != null) {
                    return message.getSendTime();
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the reply has no data or no entries; otherwise it keeps only entries the
     * factory turns into text messages, so the result can be an empty list.
     */
    private List<DVDCourseTextMessage> parseTextMessages(IMMessageBean messageBean) {
        if (messageBean == null
                || messageBean.getData() == null
                || CollectionUtils.isEmpty(messageBean.getData().getDataList())) {
            return null;
        }
        List<IMMessageContentList> contentList = messageBean.getData().getDataList();
        List<DVDCourseTextMessage> messages = new ArrayList<>();
        for (int i = 0; i < contentList.size(); i++) {
            DVDZBMessage message = CourseMessageFactory.fromContentList(contentList.get(i));
            if (message != null && message instanceof DVDCourseTextMessage) {
                messages.add((DVDCourseTextMessage) message);
            }
        }
        return messages;
    }

    private void initBarrage() {
        barrageLayout = new GroupChatBarrageLayout(this);
        barrageAdapter = new TextMessageListAdapter(barrageLayout.getLayoutManager());
        contentLayout.addView(barrageLayout);
        barrageLayout.setAdapter(barrageAdapter);
        // Tapping the barrage opens the full comment panel if it is not already showing.
        barrageLayout.setOnBarrageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!commentLayout.isVisible()) {
                    commentLayout.show();
                }
            }
        });
    }

    private void initContent() {
        messageAdapter = new ChatMessageAdapter(this);
        roomContentLayout = new GroupChatRoomContentLayout(this);
        // Pull-to-load on the content list calls back into onLoadingMore on this activity.
        roomContentLayout.setIOnRefreshListener(this);
        roomContentLayout.setListViewAdapter(messageAdapter);
        contentLayout.addView(roomContentLayout);
        listView = roomContentLayout.getListView();
        if (listView != null) {
            // Touching the list closes the emoji and action panels and the keyboard; returning
            // false lets the list still scroll.
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (messageInputLayout != null) {
                        messageInputLayout.hideEmojiAndActions();
                        GroupChatRoomActivity.this.hideKeyboard(listView);
                    }
                    return false;
                }
            });
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // At rest, checks whether the last row is visible. For example, with 20
                        // rows and last visible position 19, it is true.
                        isLastItemVisible = (absListView.getLastVisiblePosition() == absListView.getCount() - 1);
                        isScrollIdle = true;
                    } else {
                        isScrollIdle = false;
                        // Any movement clears both flags until the list settles again.
                        isLastItemVisible = false;
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                }
            });
        }

    }

    private void initComment() {
        commentLayout = new GroupChatCommentLayout(this);
        commentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.addView(commentLayout);
        commentAdapter = new ChatMessageListAdapter(commentLayout.getLayoutManager());
        // View type 1 is used for students and 2 for every other role, matching the input choice
        // in initData.
        if (TextUtils.equals(role, ROLE_STUDENT)) {
            commentAdapter.setViewType(1);
        } else {
            commentAdapter.setViewType(2);
        }
        commentLayout.setAdapter(commentAdapter);
        commentLayout.setPullToListener(new GroupChatCommentLayout.PullToListener() {
            @Override
            public void onRefresh(GroupChatCommentLayout layout) {
                // Pull-to-refresh on the comment panel loads older discussion comments.
                loadMoreComments();
            }

            @Override
            public void onLoadMore(GroupChatCommentLayout layout) {

            }
        });
        commentAdapter.setListener(new CommentAdapter.CommentClickListener<DVDCourseTextMessage>() {
            @Override
            public void onCommentClick(DVDCourseTextMessage message) {
                // Tapping a comment closes the panel and reposts that comment as an answer in the
                // teacher list.
                commentLayout.hide();
                sendCourseTextMessage(message);
            }
        });
    }

    private void initInput() {
        messageInputLayout = new GroupChatMessageInputLayout(this);
        messageInputLayout.setInputListener(new GroupChatMessageInputLayout.InputListener() {
            @Override
            public void onRecorded(File file, int duration) {
                // A missing or zero-length recording file is reported as a send failure and never
                // built into a message.
                if (file != null && file.length() > 0) {
                    sendVoiceMessage(file, duration);
                } else {
                    ToastUtils.showLong("发送失败!");
                }
            }

            @Override
            public void onImagesSelected(List<String> images) {
                if (images != null && !images.isEmpty()) {
                    // Selected images are sent one by one in list order.
                    for (String uri : images) {
                        sendImageMessage(uri);
                    }
                }
            }

            @Override
            public void onSend(String s) {
                sendChatRoomMessage(s);
            }
        });
        // Both input layouts are added to keyboardLayout, and initData picks which one is visible.
        keyboardLayout.addView(messageInputLayout);
        commentInputLayout = new GroupCommentMessageInputLayout(this);
        commentInputLayout.setOnCommentMessageInputListener(new GroupCommentMessageInputLayout.OnCommentMessageInputListener() {
            @Override
            public void onCommentSubmit(String message) {
                sendCommentMessage(message);
            }
        });
        keyboardLayout.addView(commentInputLayout);
        // Attaches the emoji and action panel to contentLayout once both input layouts are in
        // place.
        messageInputLayout.attachPanel(contentLayout, this);
    }

    private void initTitle() {
        roomTitleLayout = new GroupChatRoomTitleLayout(this);
        titleLayout.addView(roomTitleLayout);
        // Clicks on back and settings in the title bar are handled by this activity's onClick.
        roomTitleLayout.setListener(this);
    }

    private void notifyAdapter() {
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    private void finishContentRefresh() {
        if (roomContentLayout != null) {
            roomContentLayout.completeRefresh();
        }
    }

    private void finishCommentRefresh() {
        if (commentLayout != null) {
            commentLayout.completeRefresh();
        }
    }

    private void loadMoreComments() {
        // Pages backwards from the oldest shown comment; with no comments, "0" is sent as the
        // time.
        final String time = getCommentFistTime();
        loadCommentMessages(communityId, time, DIRECTION_BEFORE);
    }

    private void loadCommunityInfo() {
        showLoading();
        // Reply code 0 with data sets both room ids, the title and the role, then starts the IM
        // connection, so joining rooms always waits for this request. Code 0 with null data only
        // dismisses the loading view.
        GroupChatCommunitySend request = new GroupChatCommunitySend("/mg/community/group/info");
        request.setCommunityId(communityId);
        ApiHttpManager.sendAsync(request, GroupChatCommunityReceive.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                dismissLoading();
                GroupChatCommunityReceive receive = (GroupChatCommunityReceive) response;
                if (receive.getCode() == 0) {
                    communityData = receive.getData();
                    if (communityData != null) {
                        teacherRoomId = communityData.getTeacherRoomId();
                        discussRoomId = communityData.getDiscussRoomId();
                        if (roomTitleLayout != null) {
                            roomTitleLayout.setTitle(communityData.getCommunityTitle());
                        }
                        role = communityData.getRole();
                        connectRongIM();
                    }
                } else {
                    // A non-zero code is treated like a network failure: the error view shows the
                    // code, plus a message when the reply has data.
                    if (noNetworkLayout != null) {
                        noNetworkLayout.setVisibility(View.VISIBLE);
                        noNetworkLayout.showError(response.getCode(), response.getData() == null ? null : ApiErrorHelper.getErrorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(ApiResponse response) {
                dismissLoading();
                if (noNetworkLayout != null) {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    noNetworkLayout.showError(response.getCode(), response.getData() == null ? null : ApiErrorHelper.getErrorMessage(response));
                }
            }
        });
    }

    private void loadMessages(String courseId, final String time, final String direction) {
        // Cleared before sending and restored in both callbacks before the reply code is checked,
        // so a failed or non-zero reply still allows the next load.
        canLoadMore = false;
        GroupChatDataSend request = new GroupChatDataSend("/mg/community/group/message_list");
        request.setCommunityId(courseId);
        request.setDirection(direction);
        request.setTime(time);
        request.setRoomType(ROOM_TYPE_TEACHER);
        ApiHttpManager.sendAsync(request, IMMessageBean.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                finishContentRefresh();
                canLoadMore = true;
                IMMessageBean messageBean = (IMMessageBean) response;
                if (messageBean.getCode() != 0) {
                    return;
                }
                handleMessageList(messageBean, direction);
            }

            @Override
            public void onFailure(ApiResponse response) {
                finishContentRefresh();
                canLoadMore = true;
            }
        });
    }

    private void loadMoreHistory() {
        if (!canLoadMore) {
            return;
        }
        // Requests messages older than the oldest one shown, or time "0" when the list is empty.
        final String time = getFistTime();
        loadMessages(communityId, time, DIRECTION_BEFORE);
    }

    private void loadInitialMessages() {
        // Loads the first discussion comment page, using time "1" and the backwards direction.
        loadCommentMessages(communityId, INITIAL_TIME, DIRECTION_BEFORE);
    }

    /**
     * Comment loads are not gated by canLoadMore. A successful page is prepended to both the
     * comment panel and the barrage.
     */
    private void loadCommentMessages(String courseId, final String time, final String direction) {
        GroupChatDataSend request = new GroupChatDataSend("/mg/community/group/message_list");
        request.setCommunityId(courseId);
        request.setDirection(direction);
        request.setTime(time);
        request.setRoomType(ROOM_TYPE_ALL);
        ApiHttpManager.sendAsync(request, IMMessageBean.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                finishCommentRefresh();
                IMMessageBean messageBean = (IMMessageBean) response;
                if (messageBean.getCode() != 0) {
                    return;
                }
                List<DVDCourseTextMessage> messages = parseTextMessages(messageBean);
                if (CollectionUtils.isEmpty(messages)) {
                    return;
                }
                if (commentAdapter != null) {
                    commentAdapter.prependMessages(messages);
                }
                if (barrageAdapter != null && barrageLayout != null) {
                    barrageAdapter.prependMessages(messages);
                    if (messageBean.getData() != null) {
                        // The barrage counter is replaced by the reply's total, and an unparsable
                        // total becomes 0.
                        barrageLayout.setMessageCount(StringUtilsKt.parseIntOrDefault(messageBean.getData().getTotal(), 0));
                    }
                }
            }

            @Override
            public void onFailure(ApiResponse response) {
                finishCommentRefresh();
            }
        });
    }

    private void refreshMessages() {
        // Skipped while a teacher-room history request is still in flight.
        if (!canLoadMore) {
            return;
        }
        loadMessages(communityId, INITIAL_TIME, DIRECTION_BEFORE);
    }

    /**
     * Builds a new answer message from a tapped comment: it gets a fresh uuid, extra type 1, send
     * state 5 and teacherRoomId, and copies the comment's content, user info and original send
     * time. A null comment adds nothing.
     */
    private void sendCourseTextMessage(DVDCourseTextMessage textMessage) {
        DVDCourseTextMessage message = new DVDCourseTextMessage();
        final String messageUuid = MessageIdGenerator.generateId();
        if (textMessage != null) {
            message.setExtra(CourseMessageFactory.buildExtraInfo(1, messageUuid, communityId).toJsonString());
            message.setAnswer(true);
            message.setUuid(messageUuid);
            message.setSendState(5);
            message.setSendTime(textMessage.getSendTime());
            message.setUserInfo(textMessage.getUserInfo());
            message.setContent(textMessage.getContent());
            message.setCourseId(communityId);
            message.setSendRoomId(teacherRoomId);
            if (messageAdapter != null) {
                messageAdapter.addMessage(false, message);
                if (roomContentLayout != null) {
                    roomContentLayout.scrollToPosition(messageAdapter.getCount());
                }
            }
        }
    }

    private void handleMessageList(IMMessageBean messageBean, String direction) {
        // For the backwards direction the list is reversed and each message is prepended in turn.
        // For example, [a, b, c] becomes [c, b, a]; c is put on top, then b above it, then a,
        // leaving a, b, c on top in their original order.
        List<DVDZBMessage> messages = ChatTimeUtils.toChatMessages(messageBean);
        if (TextUtils.equals(direction, DIRECTION_BEFORE)) {
            Collections.reverse(messages);
            for (int i = 0; i < messages.size(); i++) {
                DVDZBMessage message = messages.get(i);
                // Each message is gap-checked against the current top, which is the message
                // prepended just before it.
                message.setShowSendTime(isTimeGapOver(getTopSendTime(), message.getSendTime()));
                if (message instanceof DVDCourseVoiceMessage) {
                    markVoiceRead(message);
                }
                messageAdapter.addMessage(true, message);
            }
            if (roomContentLayout != null && messageAdapter != null) {
                // The content layout receives the reversed page after all of it has been
                // prepended.
                roomContentLayout.setListData(messages);
            }
        } else if (TextUtils.equals(direction, DIRECTION_AFTER)) {
            for (int i = 0; i < messages.size(); i++) {
                DVDZBMessage message = messages.get(i);
                // For the forward direction, messages are appended in order, each gap-checked
                // against the current last message, and the list then scrolls to the bottom.
                message.setShowSendTime(isTimeGapOver(getLastSendTime(), message.getSendTime()));
                messageAdapter.addMessage(false, message);
            }
            if (roomContentLayout != null) {
                roomContentLayout.scrollToPosition(messageAdapter.getCount());
            }
        }
    }

    /**
     * Returns the send time of the first item in the comment adapter, or "0" when it has none;
     * loadMoreComments sends this as the paging time.
     */
    public String getCommentFistTime() {
        if (commentAdapter != null) {
            List items = commentAdapter.getItems();
            if (items != null && !items.isEmpty()) {
                return ((DVDZBMessage) items.get(0)).getSendTime();
            }
        }
        return "0";
    }

    /**
     * Returns the send time of the first teacher-room message, or "0" when the list is empty;
     * loadMoreHistory sends this as the paging time.
     */
    public String getFistTime() {
        if (messageAdapter != null) {
            List<DVDZBMessage> messages = messageAdapter.getMessages();
            if (messages != null && !messages.isEmpty()) {
                return messages.get(0).getSendTime();
            }
        }
        return "0";
    }

}
