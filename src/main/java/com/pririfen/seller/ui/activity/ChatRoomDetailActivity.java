/*
 * Shows a live lesson's chat room before the broadcast starts. onCreate reads "liveID" and
 * "shareUrl" from the intent and asks RoomInfoPresenter for the room. On success it joins the Rong
 * chat room and builds the header, adapter and bottom input bar. Received Rong messages for the
 * current room go through chatDataFactory and the handler into the adapter. Text, voice and image
 * messages from the bottom bar come back through onRecive and are appended directly. When
 * LiveTopTime calls timetodo, the activity shows a toast and opens ChatRoomLiveActivity three
 * seconds later, or waits for the next onResume if it is paused.
 */
package com.pririfen.seller.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.pririfen.seller.interfaces.live.IAdapterOnChage;
import com.pririfen.seller.interfaces.live.IJoinChatRoomResult;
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
import com.pririfen.seller.ui.factory.LiveTopFactory;
import com.pririfen.seller.ui.fragment.lesson.ChartRoomBottomBuilder;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.LiveShareUtils;
import com.pririfen.seller.util.SpUtils.LiveSpUtil;
import com.pririfen.seller.util.ToastCommom;
import com.pririfen.seller.util.WebUtil.UrlUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.List;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;
import com.pririfen.seller.util.templibrary.Window.bndialog.OnBnDialogViewClickListener;

/**
 * 直播详情
 */
public class ChatRoomDetailActivity extends ManageableFragmentActivity implements View.OnClickListener, IJoinChatRoomResult, ITimeToDo,IReciveDataView<DVDMessage> {

    /**
     * Request code passed when LiveInfoActivity is started for a result from the info button.
     */
    public static final int DETAIL_CODE=1145;

    /**
     * Chat room id taken from the room info. It stays null until that request succeeds, and it is
     * used both to filter received messages and to tag created ChatData.
     */
    private String roomID;
    private TextView titleTextView;
    private ChatRoomAdapter chatRoomAdapter;

    private String shareUrl;
    /**
     * Read from the intent extra "liveID", falling back to -1. Its string form keys LiveSpUtil,
     * the factory's live id and the prompt message.
     */
    private int liveID;
    /**
     * Filled from the stored user information in initData. disPoseImageMessage replaces null with
     * "".
     */
    private String imgeHeadUrl;
    /**
     * Inflated once in onCreate and reused as the view of every toast built by showToast.
     */
    private View toastView;

    @NonNull
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only what == 2, sent by disPoseReceiveMessage with a ChatData in obj, is handled;
            // other codes are ignored.
            if(msg.what==2){
                ChatData chatData= (ChatData) msg.obj;
                chatRoomAdapter.setAdapterData(chatData);
            }
        }
    };

    /**
     * 聊天室相关
     */
    private ListView mChatContentListView;
    /**
     * Shared singleton; onDestroy unregisters its message and connection-status listeners.
     */
    private ChatRoomConnectManager chatRoomConnectManager =ChatRoomConnectManager.getInstance();
    /**
     * Created in the room-info callback, so it is null before that; finishActivity checks it
     * before release.
     */
    private LiveTopTime liveTopTime;
    /**
     * Stays null until room info with code 0 arrives; the share buttons and startH5 check it
     * first.
     */
    private LiveRoomBean mLiveRoomBean;
    private RelativeLayout mContentRly;



    @Nullable
    IReciveDataView<LiveRoomBean> roomInforReceive=new IReciveDataView<LiveRoomBean>() {
        @Override
        public void onRecive(@NonNull LiveRoomBean bean, int code) {

            if(code==0){
                // 获取课程信息成功
                mLiveRoomBean = bean;

                if(bean.getData()!=null) {

                    // roomID must be set before joinToChatRoom so that mIReceiveMessage can match
                    // incoming messages against it.
                    roomID=bean.getData().getChatroomId();

                    RCTokenBean.RCTokenData rcTokenData= chatRoomConnectManager.getRcTokenData();

                    String headImageUrl=UserContent.getUserContent(ChatRoomDetailActivity.this).getHeadImage();

                    // A missing head image becomes "" so Uri.parse receives a string.
                    if (headImageUrl == null) {
                        headImageUrl = "";
                    }

                    int userRole= bean.getData().getUserRole();

                    // The Rong user id is the token user id, "$" and the room role, e.g. id 42
                    // with role 1 gives "42$1". Without token data the factory's user info is left
                    // as it was.
                    if (rcTokenData != null) {
                        UserInfo userInfo = new UserInfo(rcTokenData.getUserid()+"$"+userRole, rcTokenData.getUsername(), Uri.parse(headImageUrl));
                        chatDataFactory.setUserInfo(userInfo);
                    }

                    // Passes mIReceiveMessage as the message listener and this activity as the
                    // join-result listener, so OnJoinResult reports failure.
                    chatRoomConnectManager.joinToChatRoom(bean.getData().getChatroomId(),mIReceiveMessage,bean.getData().getReviewUrl(),false,String.valueOf(liveID),bean.getData().getIntro(),bean.getData().getSmallImageUrl(),ChatRoomDetailActivity.this);

                    titleTextView.setText(bean.getData().getTitle());

                    mLiveRoomBean=bean;

                    liveTopTime = new LiveTopTime();

                    View header=LiveTopFactory.createTopView(bean,ChatRoomDetailActivity.this);

                    // LiveTopTime calls back timetodo on this activity; setTimeShow binds it to
                    // the header view and room data.
                    liveTopTime.setiTimeToDo(ChatRoomDetailActivity.this);

                    liveTopTime.setTimeShow(header,bean.getData());

                    // The header is added before setAdapter, which older ListView versions
                    // require; it also shifts list positions by one (see moveAdapter).
                    mChatContentListView.addHeaderView(header);

                    // The adapter is created only here, so handler messages, moveAdapter and
                    // disPoseSendMessage depend on room info having arrived first.
                    chatRoomAdapter=new ChatRoomAdapter(ChatRoomDetailActivity.this,false);
                    chatRoomAdapter.setIAdapterOnChage(new AdapterChage());
                    mChatContentListView.setAdapter(chatRoomAdapter);

                    //展示底部
                    showBottom(bean.getData());

                    List<String> prompts=bean.getData().getPrompts();

                    // Prompts are joined with no separator, e.g. ["Welcome", "Ask below"] becomes
                    // "WelcomeAsk below", and shown as one text message built directly rather than
                    // through chatDataFactory.
                    if(prompts!=null&&prompts.size()>0) {

                        StringBuffer stringBuffer = new StringBuffer();

                        for (int i = 0; i < prompts.size(); i++) {
                            stringBuffer.append(prompts.get(i));
                        }

                        TextMessage textMessage= TextMessage.obtain(stringBuffer.toString());

                        ChatData chatData = new ChatData(2, 1, 1,
                                textMessage, roomID, false,String.valueOf(liveID));
                        chatRoomAdapter.setAdapterData(chatData);
                        moveAdapter();
                    }
                }
            }
        }
    };

    @NonNull
    IReceiveMessage mIReceiveMessage =new IReceiveMessage() {
        @Override
        public void receiveMessage(@NonNull io.rong.imlib.model.Message message, int surplus) {
            if (message.getTargetId().equals(roomID)) {
                disPoseReceiveMessage(message);
            }
        }
    };

    /**
     * Singleton shared with other screens; initMessageUserInfor resets its live and room ids
     * before each ChatData it creates.
     */
    ChatDataFactory chatDataFactory=ChatDataFactory.getChatDataFactory();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The keep-screen-on flag is added to the window before the content view is set.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room_detail);

        //初始化一个布局用来显示去直播大厅
        toastView= LayoutInflater.from(this).inflate(R.layout.layout_detail_toast,null);

        TextView textView= toastView.findViewById(R.id.detail_toast_text);

        // The toast text is fixed and is shown on the way to the live activity.
        textView.setText("您的直播五分钟后开始,正在进入直播大厅...");

        // initView must run first: the room-info callback writes to titleTextView,
        // mChatContentListView and mContentRly.
        initView();
        initData();


    }

    /**
     * Loads room info only when stored user information exists; without it no request is made and
     * the screen stays empty.
     */
    private void initData() {

        UserInformation userInformation=UserContent.getUserContent(this).getUserInformation();

        if(userInformation!=null) {

            imgeHeadUrl=userInformation.headImage;

            liveID =getIntent().getIntExtra("liveID",-1);

            shareUrl=getIntent().getStringExtra("shareUrl");

            BLog.log("shareUrl","shareUrl : "+shareUrl);

            RoomInfoPresenter roomInfoPresenter=new RoomInfoPresenter(this,roomInforReceive,null);

            // The result arrives in roomInforReceive.
            roomInfoPresenter.onCall(liveID);
        }

    }


    private void initView() {

        // Both this image and the title trigger sharing in onClick.
        ImageView back_rly = findViewById(R.id.id_chat_detail_share_img);
        back_rly.setOnClickListener(this);

        titleTextView= findViewById(R.id.id_detail_title);
        titleTextView.setOnClickListener(this);

        ImageView share = findViewById(R.id.id_detail_infor);
        share.setOnClickListener(this);

        ImageView back= findViewById(R.id.id_detail_back);
        back.setOnClickListener(this);

        mChatContentListView = findViewById(R.id.id_chat_room_list_teacher);

        // Any touch on the message list hides the soft keyboard; returning false lets the list
        // still scroll and handle the touch.
        mChatContentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(@NonNull View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                return false;
            }
        });

        mContentRly = findViewById(R.id.id_chat_detail_content);

        // The dialog is built up front so OnJoinResult can just show it.
        createDialog();
    }

    /**
     * Builds a new long, centered Toast around the shared toastView on each call.
     */
    private void showToast(){
        Toast toast=new Toast(this);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }


    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.id_detail_back:
                // Sets the live_can_update flag before leaving; the back key and both dialog
                // buttons do the same.
                UpdateContent.getUpdateContent().update(UpdateContent.live_can_update,true);
                finishActivity();
                break;
            case R.id.id_detail_infor:
                // A visitor status below 1 opens the login prompt instead of the info page.
                if(UserContent.getUserContent(this).getVisitor_status()<1){
                    LoginView.showView(this,"后才能继续操作哟");
                }else {
                    Intent intent=new Intent(this,LiveInfoActivity.class);
                    intent.putExtra("liveID",""+liveID);
                    intent.putExtra("","");
                    startActivityForResult(intent,DETAIL_CODE);
                }
                break;
            case R.id.id_detail_title:

                // Sharing needs room data, shareUrl and intro all present; otherwise the click
                // does nothing.
                if(mLiveRoomBean!=null&&mLiveRoomBean.getData()!=null&&shareUrl!=null&&mLiveRoomBean.getData().getIntro()!=null){

                    LiveShareUtils.shareLiveInfo(this, mLiveRoomBean.getData().getTitle(), shareUrl, mLiveRoomBean.getData().getSmallImageUrl(), mLiveRoomBean.getData().getIntro());
                }
                break;
            case R.id.id_chat_detail_share_img:

                if(mLiveRoomBean!=null&&mLiveRoomBean.getData()!=null&&shareUrl!=null&&mLiveRoomBean.getData().getIntro()!=null){

                    LiveShareUtils.shareLiveInfo(this, mLiveRoomBean.getData().getTitle(), shareUrl, mLiveRoomBean.getData().getSmallImageUrl(), mLiveRoomBean.getData().getIntro());
                }
                break;
        }
    }

    /**
     * Supplied by the bottom bar in showBottom; stays null until room info succeeds.
     */
    IOnKeyDownListener onKeyDownListener;

    /**
     * Builds the input bar into mContentRly and registers this activity as its DVDMessage
     * receiver, so the user's sent messages come back through onRecive.
     */
    private void showBottom(LiveRoomData roomData) {

        onKeyDownListener=new ChartRoomBottomBuilder().bindContentView(mContentRly).bindDVDMessageReciver(this).bindLiveState(false).bindRoominfo(roomData)
                .build(this,R.id.id_chat_detail_contentInput).getOnKeyDownListener();
    }

    /**
     * The bottom bar sees each key first. If it does not consume the key, the first back press
     * finishes the activity and other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean result=false;
        if(onKeyDownListener!=null){
            result=onKeyDownListener.onKeyDown(keyCode,event);
        }

        if(!result){
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                UpdateContent.getUpdateContent().update(UpdateContent.live_can_update,true);
                finishActivity();
                result=true;
            }else{
                result=super.onKeyDown(keyCode, event);
            }
        }
        return result;
    }

    /**
     * Holds the jump to the live screen only when timetodo fired while the activity was paused;
     * otherwise it is posted at once and cleared.
     */
    @Nullable
    private Runnable timetodoRunnable;

    /**
     * If resumed, shows the toast and posts the jump with a 3000 ms delay. If paused, keeps the
     * runnable for onResume to post.
     */
    @Override
    public void timetodo() {

       timetodoRunnable=new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ChatRoomDetailActivity.this, ChatRoomLiveActivity.class);
                intent.putExtra("liveID",liveID);
                intent.putExtra("shareUrl",shareUrl);
                startActivity(intent);
                finishActivity();
            }
        };

        if(onResume){
            showToast();
            handler.postDelayed(timetodoRunnable,3000);
            // Cleared after posting so a later onResume does not post the jump a second time.
            timetodoRunnable=null;
        }
    }

    /**
     * True from onResume until onPause; timetodo uses it to decide between posting now and
     * deferring.
     */
    boolean onResume;

    @Override
    protected void onResume() {
        onResume=true;
        if(timetodoRunnable!=null){
            showToast();
            handler.postDelayed(timetodoRunnable,3000);
            timetodoRunnable=null;
        }
        super.onResume();

        // Marks this live id as "in room" while visible; onPause clears the mark.
        LiveSpUtil.setIsInRoom(this,String.valueOf(liveID),true);
    }

    @Override
    protected void onPause() {
        onResume=false;
        super.onPause();
        LiveSpUtil.setIsInRoom(this,String.valueOf(liveID),false);
    }

    /**
     * Releases LiveTopTime before finishing, so it makes no further timetodo calls.
     */
    private void finishActivity(){
        if(liveTopTime!=null){
            liveTopTime.release();
        }

        finish();
    }


    /**
     * Keeps the list scrolled to the newest row whenever the adapter reports a change.
     */
    class AdapterChage implements IAdapterOnChage{

        @Override
        public void adapterDataOnChage() {
            moveAdapter();
        }
    }

    /**
     * Messages from the bottom bar: type 1 goes on as message content, type 2 is a recorded voice
     * file, type 3 is a set of local images, and other types are ignored.
     */
    @Override
    public void onRecive(@NonNull DVDMessage message, int surplus) {
        switch (message.getType()){

            case 1:
                disPoseSendMessage(message);
                break;
            case 2:

                VoiceDVDMessage dvdMessage= (VoiceDVDMessage) message;

                String filePath=dvdMessage.getFileName();

                // Recorded length in seconds; disPoseVoiceMessage rounds it up.
                float time=dvdMessage.getScond();

                // A voice message with no file path is not sent.
                if(filePath!=null)
                disPoseVoiceMessage(new File(filePath),time);
                break;
            case 3:

                ImageDVDMessage imageDVDMessage= (ImageDVDMessage) message;

                disPoseImageMessage(imageDVDMessage.getLocalImageSet().getLocalImagesOfAll());

                break;
        }
    }

    /**
     * Removes queued handler work, stops media playback and unregisters this screen's listeners
     * from the shared connection manager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        handler.removeCallbacksAndMessages(null);

        MediaPlayerManage mediaPlayerManage=MediaPlayerManage.getInstence();

        if(mediaPlayerManage!=null){
            mediaPlayerManage.protectStop();
        }

        ChatRoomConnectManager.getInstance().unregisterReceiveMessageListener();
        ChatRoomConnectManager.getInstance().unRegisterConnectStatusListener();
    }

    private void moveAdapter(){
        // Adapter count equals the last list position because the header takes position 0, e.g. 5
        // messages occupy positions 1 to 5 and getCount() returns 5.
        mChatContentListView.setSelection(chatRoomAdapter.getCount());
        mChatContentListView.smoothScrollToPosition(chatRoomAdapter.getCount());
    }

    private void disPoseVoiceMessage(@NonNull File file,float time) {

        // Rounds the duration up to whole seconds, e.g. 2.1 becomes 3 and 4.0 stays 4.
        int duration= (int) Math.ceil(time);
        VoiceMessage voiceMessage = VoiceMessage.obtain(Uri.fromFile(file), duration);

        disPoseSendMessage(voiceMessage);
    }

    /**
     * Sends one ImageMessage per image that has both a thumbnail path and a normal path; images
     * missing either are skipped.
     */
    private void disPoseImageMessage(@Nullable List<LocalImage> localImages) {

        if(imgeHeadUrl==null){

            imgeHeadUrl="";
        }

        if(localImages!=null&&localImages.size()>0){
            for(int j=0;j<localImages.size();j++){

                String thir="";
                String nom="";

                if(localImages.get(j)!=null&&localImages.get(j).getThumbImage()!=null&&localImages.get(j).getThumbImage().getPath()!=null){
                    thir=localImages.get(j).getThumbImage().getPath();
                }

                if(localImages.get(j)!=null&&localImages.get(j).getNormalImage()!=null&&localImages.get(j).getNormalImage().getPath()!=null){
                    nom=localImages.get(j).getNormalImage().getPath();
                }

                if(!thir.equals("")&&!nom.equals("")){
                    ImageMessage imageMessage = ImageMessage.obtain(Uri.fromFile(new File(thir)),Uri.fromFile(new File(nom)));
                    disPoseSendMessage(imageMessage);
                }
            }
        }
    }

    /**
     * 显示融云发出去的消息
     * @param messageContent
     */
    private void disPoseSendMessage(MessageContent messageContent) {

        // Refreshes the factory's live and room ids before building the ChatData, because the
        // factory is shared.
        initMessageUserInfor();

        ChatData chatData=chatDataFactory.createSendChatData(messageContent);
        // Sent messages are appended directly on the calling thread, unlike received ones, which
        // go through the handler.
        chatRoomAdapter.setAdapterData(chatData);
        moveAdapter();
    }

    /**
     * 处理来自融云的消息
     * @param message
     */
    private void disPoseReceiveMessage(io.rong.imlib.model.Message message){

        // Same id refresh as for sent messages, so received ChatData carries the current live and
        // room ids.
        initMessageUserInfor();

        ChatData chatData=chatDataFactory.createReciveChatData(message);

        // The data is handed to the handler with what 2 instead of the adapter, so the adapter is
        // updated on the handler's thread.
        android.os.Message m=new android.os.Message();
        m.obj=chatData;
        m.what=2;

        handler.sendMessage(m);
    }

    /**
     * Copies the activity's liveID (as a string) and roomID into the shared factory.
     */
    private void initMessageUserInfor(){
        chatDataFactory.setLiveID(String.valueOf(liveID));
        chatDataFactory.setRoomID(roomID);
    }

    /**
     * Built in initView and shown by OnJoinResult for the join error code 23410.
     */
    Dialog mDialag;

    private void createDialog() {

        // Confirm opens the H5 review page and finishes; cancel finishes the main top activities
        // through DVDActivityManager. Both set live_can_update and dismiss the dialog.
        mDialag = BnDialogGenerator.createDefaultDialog(ChatRoomDetailActivity.this, "", null, "", "", new OnBnDialogViewClickListener() {
            @Override
            public boolean onClick(@NonNull View view) {
                switch (view.getId()) {
                    case R.id.confirm_tv:
                        UpdateContent.getUpdateContent().update(UpdateContent.live_can_update,true);
                        startH5();
                        finish();
                        if(mDialag!=null){
                            mDialag.dismiss();
                        }
                        break;
                    case R.id.cancel_tv:
                        UpdateContent.getUpdateContent().update(UpdateContent.live_can_update,true);
                        DVDActivityManager.getInstance().finishMainTopActivities();
                        if(mDialag!=null){
                            mDialag.dismiss();
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Runs on the UI thread; a null code does nothing, code 23410 shows mDialag, and any other
     * code shows a failure toast.
     */
    @Override
    public void OnJoinResult(@Nullable final RongIMClient.ErrorCode code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(code!=null){
                    if (code.getValue() == 23410) {
                        if(mDialag!=null){
                            mDialag.show();
                        }
                    } else {
                        ToastCommom.createToastConfig().ToastShow(ChatRoomDetailActivity.this, "进入大厅失败");
                    }
                }
            }
        });
    }

    /**
     * Opens LiveH5Activity with the review URL passed through UrlUtil.generateUrl and with the
     * intro and small image; it does nothing without room data.
     */
    public void startH5(){
        if(null != mLiveRoomBean){
            LiveRoomData data = mLiveRoomBean.getData();
            if(null != data){
                String url = data.getReviewUrl();
                String intro = data.getIntro();
                String imgHead = data.getSmallImageUrl();
                Intent intent = new Intent(this, LiveH5Activity.class);
                intent.putExtra("cururl",UrlUtil.generateUrl(this, url));
                intent.putExtra("live_h5_flag",true);
                intent.putExtra("tolessonpage",true);
                intent.putExtra("intro",intro);
                intent.putExtra("headimg",imgHead);
                startActivity(intent);
            }
        }
    }
}
