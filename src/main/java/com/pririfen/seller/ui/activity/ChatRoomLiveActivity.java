/*
 * Runs a live chat room screen. On create it reads the live ID and share URL from the intent and
 * asks RoomInfoPresenter for room data. When onRecive gets result code 0, it sets up the sender
 * identity, the timer, the optional "not started" header and the bottom input bar, then joins the
 * chat room. Messages sent from the bottom bar go straight into the adapter. Incoming messages for
 * the static roomID reach the adapter and the praise counter through the handler. Back actions
 * open a state dialog rather than closing the screen, and join error 23410 opens a dialog that can
 * lead to an H5 page.
 */
package com.pririfen.seller.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.LiveTopTime;
import com.pririfen.seller.bean.chatRoom.ChatData;
import com.pririfen.seller.bean.chatRoom.ChatDataFactory;
import com.pririfen.seller.bean.chatRoom.LocalMessage.DVDMessage;
import com.pririfen.seller.bean.chatRoom.LocalMessage.ImageDVDMessage;
import com.pririfen.seller.bean.chatRoom.LocalMessage.VoiceDVDMessage;
import com.pririfen.seller.bean.live.LiveRoomBean;
import com.pririfen.seller.bean.live.LiveRoomData;
import com.pririfen.seller.bean.live.RCTokenBean;
import com.pririfen.seller.bean.user.UserInformation;
import com.pririfen.seller.images.imageloader.image.LocalImage;
import com.pririfen.seller.interfaces.IOnKeyDownListener;
import com.pririfen.seller.interfaces.live.IJoinChatRoomResult;
import com.pririfen.seller.interfaces.live.IOnChooseState;
import com.pririfen.seller.interfaces.live.IReceiveMessage;
import com.pririfen.seller.interfaces.live.ITimeToDo;
import com.pririfen.seller.manager.ChatRoomConnectManager;
import com.pririfen.seller.manager.MediaPlayerManage;
import com.pririfen.seller.mvp.temp.presenter.live.RoomInfoPresenter;
import com.pririfen.seller.mvp.temp.view.IReciveDataView;
import com.pririfen.seller.mvp.view.LoginView;
import com.pririfen.seller.ui.adapter.ChatRoomAdapter;
import com.pririfen.seller.ui.content.UpdateContent;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.ui.fragment.lesson.ChartRoomBottomBuilder;
import com.pririfen.seller.ui.view.ChatRoomStateDiaload;
import com.pririfen.seller.util.LiveShareUtils;
import com.pririfen.seller.util.PermissionsUtils;
import com.pririfen.seller.util.SpUtils.LiveSpUtil;
import com.pririfen.seller.util.ToastCommom;
import com.pririfen.seller.util.WebUtil.UrlUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.List;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;
import com.pririfen.seller.util.templibrary.Window.bndialog.OnBnDialogViewClickListener;

/**
 * 直播间
 */
public class ChatRoomLiveActivity extends ManageableFragmentActivity implements View.OnClickListener, IJoinChatRoomResult, IOnChooseState, IReceiveMessage, ITimeToDo, IReciveDataView<LiveRoomBean> {
    private ListView mChatContentListView;
    private ChatRoomAdapter chatRoomAdapter;
    // 用来判断ListView是否已经滚到底部
    private boolean isButtom = false;
    //记录头像地址
    private String imgeHeadUrl;
    //聊天数据工厂
    private ChatDataFactory chatDataFactory = ChatDataFactory.getChatDataFactory();
    //直播ID
    private int liveID;
    //直播ID标识
    public static final String LIVE_ID = "liveID";
    //刷新聊天列表与点赞数
    @Nullable
    private Handler handler = new Handler() {
        // Handles two message kinds. what 2 appends the ChatData to the adapter and auto-scrolls
        // only if the user was last seen at the bottom. what 3 adds one to the praise counter.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                ChatData chatData = (ChatData) msg.obj;
                chatRoomAdapter.setAdapterData(chatData);
                // isButtom starts false and only changes when scrolling goes idle, so incoming
                // messages do not auto-scroll until the user has scrolled to the end at least
                // once.
                if (isButtom) {
                    moveAdapter();
                }
            } else if (msg.what == 3 && mPraiseTextView != null) {
                // The count is read back from the view's own text, so that text must stay a plain
                // integer; onRecive seeds it from getPraiseNum. For example, "12" becomes "13".
                int num = Integer.parseInt(mPraiseTextView.getText().toString()) + 1;
                mPraiseTextView.setText("" + num);
            }
        }
    };
    //标题
    private TextView titleTextView;
    private RelativeLayout mContentRly;
    //刷新点赞
    private TextView mPraiseTextView;
    private TextView mTimeTextView;
    //聊天室管理类
    ChatRoomConnectManager chatRoomConnectManager = ChatRoomConnectManager.getInstance();
    //状态提示框
    private ChatRoomStateDiaload chatRoomStateDiaload;
    //底部输入栏按键处理
    private IOnKeyDownListener onKeyDownListener;
    //直播计时
    @Nullable
    private LiveTopTime liveTopTime;
    //直播信息页请求码
    public static final int LIVE_CODE = 32559;
    //加入聊天室失败时的提示框
    Dialog mDialag;
    //分享的url
    private String shareUrl;
    //直播未开始提示
    private View mHeadView;
    private LiveRoomBean liveRoomBean;
    private LiveRoomBean mLiveRoomBean;
    private RongIMClient rongIMClient;
    /**
     * Must match the request code checked in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_AUDIO_PERMISSION = 0x6F;
    private PermissionsUtils permissionsUtils = new PermissionsUtils();
    //房间号
    public static String roomID;


    @Override
    protected void onResume() {
        super.onResume();
        // Flags this live ID as "in room" in shared preferences while the screen is visible;
        // onPause clears the flag. liveID is already set by then, because onResume runs after
        // onCreate.
        LiveSpUtil.setIsInRoom(this, String.valueOf(liveID), true);

    }

    @Override
    protected void onPause() {
        super.onPause();
        LiveSpUtil.setIsInRoom(this, String.valueOf(liveID), false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room_live);
        // Fetched before initData so that praiseCommand has a client; when it is null, praise
        // commands are silently not sent.
        rongIMClient = chatRoomConnectManager.getRongIMClient();
        //初始化布局
        initView();
        //初始化数据
        initData();
        // The audio permission check is deferred 200 ms onto the main looper rather than run
        // during creation.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //没有录音权限时申请
                if (!permissionsUtils.checkAudioPermission(ChatRoomLiveActivity.this)) {
                    permissionsUtils.requestAudioPermission(ChatRoomLiveActivity.this, REQUEST_CODE_AUDIO_PERMISSION);
                }
            }
        }, 200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_AUDIO_PERMISSION) {
            // Only the first result is checked; a denial shows a prompt explaining why recording
            // access is needed.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                //提示用户开启权限
                permissionsUtils.showMessageOKCancel(getString(R.string.audio_permission_tip), this);
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        UserContent userContent = UserContent.getUserContent(this);
        UserInformation userInformation = userContent.getUserInformation();
        if (null != userInformation) {
            imgeHeadUrl = userInformation.headImage;
        }
        Intent intent = getIntent();
        //直播ID
        liveID = intent.getIntExtra(LIVE_ID, -1);
        //分享直播的url
        shareUrl = intent.getStringExtra("shareUrl");
        //直播相关
        RoomInfoPresenter roomInfoPresenter = new RoomInfoPresenter(this, this, null);
        // The presenter's result arrives in onRecive(LiveRoomBean, int), because this activity is
        // passed in as its view.
        roomInfoPresenter.onCall(liveID);
    }

    /**
     * 页面赋值
     */
    private void initView() {
        // Inflated without a parent. It is added as a list header only when the live has not
        // started yet, and timetodo removes it later.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.layout_live_tip, null);
        ImageView imageView = this.findViewById(R.id.id_live_share_img);
        imageView.setOnClickListener(this);
        chatRoomStateDiaload = new ChatRoomStateDiaload(this);
        chatRoomStateDiaload.setIOnChooseState(this);
        //标题
        titleTextView = this.findViewById(R.id.id_live_title);
        titleTextView.setOnClickListener(this);
        //返回键
        ImageView backImg = this.findViewById(R.id.id_live_back);
        backImg.setOnClickListener(this);
        ((ImageView)findViewById(R.id.id_live_infor)).setOnClickListener(this);
        mChatContentListView = this.findViewById(R.id.id_chat_room_list);
        //Listview 触摸键盘隐藏
        mChatContentListView.setOnTouchListener(new View.OnTouchListener() {
            // Any touch on the list hides the soft keyboard and sends a BACK key with a null event
            // to the bottom bar so it can collapse. The listener must therefore accept a null
            // event. Returning false lets the list still scroll.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 隐藏掉输入法键盘
                InputMethodManager inputMethodManager = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                if (onKeyDownListener != null) {
                    onKeyDownListener.onKeyDown(KeyEvent.KEYCODE_BACK, null);
                }
                return false;
            }
        });
        mChatContentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollStates) {
                switch (scrollStates) {
                    case SCROLL_STATE_IDLE:
                        // getCount includes header views. For example, with a header and 20
                        // messages the count is 21, so a last visible position of 20 means the
                        // bottom.
                        if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                            isButtom = true;
                        } else {
                            isButtom = false;
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        //聊天数据适配器
        chatRoomAdapter = new ChatRoomAdapter(this, true);


        mContentRly = this.findViewById(R.id.id_chat_live_content);
        mPraiseTextView = this.findViewById(R.id.id_chat_praise_count);
        mTimeTextView = this.findViewById(R.id.id_live_second);

        // Created early so that mDialag exists before any join result can ask to show it.
        createDialog();

    }

    //生成底部bottom
    private void showBottom(LiveRoomData liveRoomData) {
        // Builds the input bar inside mContentRly and routes its messages to
        // dvdMessageIReciveDataView. The returned key listener is kept for onKeyDown and for the
        // list-touch collapse. It is only built once room data arrives, so both of those paths
        // check it for null.
        ChartRoomBottomBuilder chartRoomBottomBuilder = new ChartRoomBottomBuilder();
        onKeyDownListener = chartRoomBottomBuilder.bindContentView(mContentRly)
                .bindDVDMessageReciver(dvdMessageIReciveDataView)
                .bindLiveState(true)
                .bindRoominfo(liveRoomData)
                .build(ChatRoomLiveActivity.this, R.id.id_chat_live_contentInput)
                .getOnKeyDownListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button opens the state dialog instead of finishing; leaving happens in
            // onChoose.
            case R.id.id_live_back:
                if (null != chatRoomStateDiaload) {
                    chatRoomStateDiaload.show();
                }
                break;
            case R.id.id_live_title:
            case R.id.id_live_share_img:
                // Title and share icon share this path. Sharing happens only when the room bean,
                // its data, shareUrl and the intro are all present.
                if(null!=liveRoomBean&&null!=liveRoomBean.getData()&&null!=shareUrl&& liveRoomBean.getData().getIntro()!=null){
                    LiveShareUtils.shareLiveInfo(this,liveRoomBean.getData().getTitle(),shareUrl,liveRoomBean.getData().getSmallImageUrl(),liveRoomBean.getData().getIntro());
                }
                break;
            case R.id.id_live_infor:
                // Visitors with a status of 1 or more open the info screen, with the live ID
                // passed as a string. Others get the login prompt.
                if (UserContent.getUserContent(this).getVisitor_status() >=1 ) {
                    Intent intent = new Intent(this, LiveInfoActivity.class);
                    intent.putExtra(LIVE_ID, "" + liveID);
                    intent.putExtra("", "");
                    startActivityForResult(intent, LIVE_CODE);
                }else {
                    LoginView.showView(this,"后才能继续操作哟");
                }


                break;
        }
    }


    @Override
    public void onRecive(@NonNull LiveRoomBean d, int code) {
        // mLiveRoomBean is kept for every result code because startH5 needs it, while liveRoomBean
        // (used by sharing) is set only on success.
        this.mLiveRoomBean = d;
        if (code == 0) {
            liveRoomBean = d;
            if (null != d.getData()) {
                //融云uid、token数据
                RCTokenBean.RCTokenData data = chatRoomConnectManager.getRcTokenData();
                //个人头像
                String userHeadImg = UserContent.getUserContent(this).getHeadImage();
                if (null == userHeadImg) {
                    userHeadImg = "";
                }
                int userType = d.getData().getUserRole();
                if (data != null) {
                    // The chat user ID joins the Rong user ID and the role with "$". For example,
                    // user 1001 with role 2 becomes "1001$2".
                    UserInfo userInfo = new UserInfo(data.getUserid()+"$"+userType , data.getUsername(), Uri.parse(userHeadImg));
                    chatDataFactory.setUserInfo(userInfo);
                }
                // The timer updates mTimeTextView and calls back into timetodo through the
                // ITimeToDo registration.
                liveTopTime = new LiveTopTime();
                liveTopTime.setiTimeToDo(this);
                liveTopTime.setLiveTime(mTimeTextView, d.getData());


                // Set before joining so that receiveMessage can filter by room and sends target
                // the right room.
                roomID = d.getData().getChatroomId();
                chatRoomConnectManager.setmContext();

                //是否需要显示
                if (d.getData().getStartTime() - d.getData().getDatetime() > 0) {
                    mChatContentListView.addHeaderView(mHeadView);
                }
                // The header is added before setAdapter, which older ListView versions require.
                mChatContentListView.setAdapter(chatRoomAdapter);
                chatRoomConnectManager.joinToChatRoom(d.getData().getChatroomId(), this, d.getData().getReviewUrl(), false, String.valueOf(liveID), d.getData().getIntro(), d.getData().getSmallImageUrl(), this);
                titleTextView.setText(d.getData().getTitle());
                int num = d.getData().getPraiseNum();
                mPraiseTextView.setText(String.valueOf(num));
                //底部UI
                showBottom(d.getData());
            }
        }
    }

    @Override
    public void receiveMessage(io.rong.imlib.model.Message message, int i) {
        // Drops any message whose target is not the current room.
        if (message.getTargetId().equals(roomID)) {
            if (message.getContent() instanceof CommandMessage) {
                // Only commands named RCPRAISE bump the counter; other commands are ignored.
                // Non-command content becomes a chat row.
                String commandName = ((CommandMessage) message.getContent()).getName();
                if (null != commandName && commandName.equals("RCPRAISE") && message.getTargetId().equals(roomID)) {
                    // Work goes through the handler, which was created on the main thread, so the
                    // view updates run there.
                    android.os.Message handleMessage = handler.obtainMessage();
                    handleMessage.what = 3;
                    handler.sendMessage(handleMessage);
                }
            } else {
                disPoseReceiveMessage(message, i);
            }
        }
    }

    @Override
    public void onChoose() {
        //主页更新
        UpdateContent updateContent = UpdateContent.getUpdateContent();
        updateContent.update(UpdateContent.live_can_update, true);
        finish();
    }

    /**
     * 发送点赞命令
     */
    private void praiseCommand() {
        // The local counter goes up only in the success callback. A failed send changes nothing
        // and shows nothing.
        CommandMessage commandMessage = CommandMessage.obtain("RCPRAISE", null);
        if (rongIMClient != null) {
            rongIMClient.sendMessage(Conversation.ConversationType.CHATROOM, roomID, commandMessage, null, null, new RongIMClient.SendMessageCallback() {
                @Override
                public void onSuccess(Integer integer) {
                    android.os.Message handleMessage = handler.obtainMessage();
                    handleMessage.what = 3;
                    handler.sendMessage(handleMessage);
                }

                @Override
                public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                }
            }, null);
        }
    }


    @Override
    protected void onDestroy() {
        // The player is stopped and the timer released. Message and connection listeners are
        // unregistered so that no callbacks reach the destroyed activity.
        super.onDestroy();
        //释放播放器
        MediaPlayerManage instence = MediaPlayerManage.getInstence();
        if (null != instence) {
            instence.protectStop();
        }
        //释放
        if (null != liveTopTime) {
            liveTopTime.release();
            liveTopTime = null;
        }
        //取消消息监听, 避免onDestroy后会接受到消息
        ChatRoomConnectManager.getInstance().unregisterReceiveMessageListener();
        ChatRoomConnectManager.getInstance().unRegisterConnectStatusListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 100 from the info screen closes this room as well.
        if (requestCode == LIVE_CODE && resultCode == 100) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The bottom bar gets the first chance at every key. If it consumes the key, the dialog is
        // not shown.
        if (null != onKeyDownListener && onKeyDownListener.onKeyDown(keyCode, event)) {
            return true;
        }
        // Only the first BACK press opens the dialog; repeated BACK events fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (null != chatRoomStateDiaload) {
                chatRoomStateDiaload.show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void moveAdapter() {
        // Jumps straight to the end, then smooth-scrolls there as well, using the adapter's item
        // count as the target position.
        mChatContentListView.setSelection(chatRoomAdapter.getCount());
        mChatContentListView.smoothScrollToPosition(chatRoomAdapter.getCount());
    }

    @Override
    public void timetodo() {
        if (mChatContentListView != null) {
            mChatContentListView.removeHeaderView(mHeadView);
        }
    }


    //底部输入栏消息回调
    @Nullable
    IReciveDataView<DVDMessage> dvdMessageIReciveDataView = new IReciveDataView<DVDMessage>() {

        @Override
        public void onRecive(@NonNull DVDMessage d, int code) {
            // The type codes are 1 for text, 2 for voice, 3 for image and 5 for praise. Other
            // types are ignored, and a voice message without a file name is dropped.
            int type = d.getType();
            switch (type) {
                //文字
                case 1:
                    disPoseSendMessage(d);
                    break;
                //语音
                case 2:
                    VoiceDVDMessage voiceDVDMessage = (VoiceDVDMessage) d;
                    String voiceFortFileName = voiceDVDMessage.getFileName();
                    float content = voiceDVDMessage.getScond();
                    if (voiceFortFileName != null) {
                        File file = new File(voiceFortFileName);
                        disPoseVoiceMessage(file, content);
                    }
                    break;
                //图片
                case 3:
                    ImageDVDMessage imageDVDMessage = (ImageDVDMessage) d;
                    List<LocalImage> localImages = imageDVDMessage.getLocalImageSet().getLocalImagesOfAll();
                    disPoseImageMessage(localImages);
                    return;
                //点赞
                case 5:
                    praiseCommand();
                    break;
            }
        }
    };

    private void disPoseVoiceMessage(File file, float second) {
        // Rounds the length up to whole seconds. For example, 2.3 s is sent as 3.
        int secondInt = (int) Math.ceil(second);
        Uri uri = Uri.fromFile(file);
        MessageContent messageContent = VoiceMessage.obtain(uri, secondInt);
        disPoseSendMessage(messageContent);
    }

    //发布图片消息
    private void disPoseImageMessage(@Nullable List<LocalImage> localImages) {
        // Each selected image becomes its own ImageMessage, sent in list order. Images missing
        // either a thumbnail path or a full-size path are skipped.
        if (imgeHeadUrl == null) {
            imgeHeadUrl = "";
        }
        if (localImages != null && localImages.size() > 0) {
            for (int i = 0; i < localImages.size(); i++) {
                String thumbfileName = "";
                String bigFileName = "";
                if (localImages.get(i) != null && localImages.get(i).getThumbImage() != null && localImages.get(i).getThumbImage().getPath() != null) {
                    thumbfileName = localImages.get(i).getThumbImage().getPath();
                }
                if (localImages.get(i) != null && localImages.get(i).getNormalImage() != null && localImages.get(i).getNormalImage().getPath() != null) {
                    bigFileName = localImages.get(i).getNormalImage().getPath();
                }
                if (!thumbfileName.equals("") && !bigFileName.equals("")) {
                    MessageContent messageContent = ImageMessage.obtain(Uri.fromFile(new File(thumbfileName)), Uri.fromFile(new File(bigFileName)));
                    disPoseSendMessage(messageContent);
                }
            }
        }

    }

    //发布融云类型消息
    private void disPoseSendMessage(MessageContent messageContent) {
        // Sends are added to the adapter directly, with no handler step, and always scroll to the
        // bottom whatever isButtom says.
        initMessageUserInfor();
        ChatData chatData = chatDataFactory.createSendChatData(messageContent);
        chatRoomAdapter.setAdapterData(chatData);
        moveAdapter();
    }


    //处理接收到的消息
    private void disPoseReceiveMessage(final io.rong.imlib.model.Message message, final int left) {
        // The factory is refreshed with the current live and room IDs before every chat row it
        // creates.
        initMessageUserInfor();
        ChatData chatData = chatDataFactory.createReciveChatData(message);
        final android.os.Message handleMessage = new android.os.Message();
        handleMessage.obj = chatData;
        handleMessage.what = 2;
        // Uses what 2 so that handleMessage adds the row to the adapter.
        handler.sendMessage(handleMessage);
    }

    /**
     * 初始化聊天信息人物头像相关
     */
    private void initMessageUserInfor() {
        // The factory is shared, so these IDs are copied in before each create and roomID must
        // already be set by onRecive.
        chatDataFactory.setLiveID(String.valueOf(liveID));
        chatDataFactory.setRoomID(roomID);
    }

    private void createDialog() {
        // This dialog is shown only for join error 23410. Cancel marks live data for refresh and
        // finishes the main top activities. Confirm opens the H5 page and finishes this screen.
        // The click handler always returns false.
        mDialag = BnDialogGenerator.createDefaultDialog(this, "", null,
                "", "", new OnBnDialogViewClickListener() {
                    @Override
                    public boolean onClick(View v) {
                        switch (v.getId()) {
                            case R.id.cancel_tv:
                                UpdateContent updateContent = UpdateContent.getUpdateContent();
                                updateContent.update(UpdateContent.live_can_update, true);
                                DVDActivityManager.getInstance().finishMainTopActivities();
                                if (null != mDialag) {
                                    mDialag.dismiss();
                                }
                                break;
                            case R.id.confirm_tv://前往h5
                                UpdateContent update = UpdateContent.getUpdateContent();
                                update.update(UpdateContent.live_can_update, true);
                                startH5();
                                finish();
                                if (null != mDialag) {
                                    mDialag.dismiss();
                                }
                                break;
                        }
                        return false;
                    }
                });

    }

    @Override
    public void OnJoinResult(@Nullable final RongIMClient.ErrorCode errorCode) {
        // Both outcomes are shown on the UI thread. A null error code shows nothing, and any code
        // other than 23410 only shows a toast.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != errorCode) {
                    //错误码23410时弹出提示框
                    if (errorCode.getValue() == 23410) {
                        if (null != mDialag) {
                            mDialag.show();
                        }
                    } else {
                        ToastCommom.createToastConfig().ToastShow(ChatRoomLiveActivity.this, "进入大厅失败");
                    }
                }

            }
        });
    }


    public void startH5() {
        // Uses mLiveRoomBean, so it works even when the room request returned a non-zero code. The
        // review URL goes through UrlUtil.generateUrl, and without room data nothing happens.
        if (mLiveRoomBean != null) {
            LiveRoomData data = this.mLiveRoomBean.getData();
            if (data != null) {
                String url = data.getReviewUrl();
                String mTitle = data.getIntro();
                String mHeadImgUrl = data.getSmallImageUrl();
                Intent intent = new Intent(this, LiveH5Activity.class);
                url = UrlUtil.generateUrl(this, url);
                intent.putExtra("cururl", url);
                //标识进入直播间后的直播
                intent.putExtra("live_h5_flag", true);
                intent.putExtra("tolessonpage", true);
                intent.putExtra("intro", mTitle);
                intent.putExtra("headimg", mHeadImgUrl);
                startActivity(intent);
            }
        }
    }
}
