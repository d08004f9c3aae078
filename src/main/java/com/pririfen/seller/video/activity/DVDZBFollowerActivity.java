/*
 * Runs the viewer side of a live video room. It builds the stream screen with the chat list, the
 * streamer header, the viewer avatar strip, and the praise, bonus, share and follow controls, then
 * keeps them in step with playback, messaging and room commands. Taps and chat input become text
 * or command messages passed to sendMessage. Sent messages return through onMessageSendSuccess and
 * received ones through onReceiveMessage. Both append to the chat list, change counters in the
 * shared mRoomInfoData and redraw the header through initCommData. initData and the handlers use
 * views found in createView, so createView must have run before room data arrives.
 */
package com.pririfen.seller.video.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;
import com.pririfen.common.dvduikit.roundLayout.BnRoundLayout;
import com.pririfen.seller.R;
import com.pririfen.seller.mvc.view.IOnResultView;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.ToastCommom;
import com.pririfen.seller.video.adapter.DVDMessageAdapter;
import com.pririfen.seller.video.adapter.base.DVDZBMsgQueAdapter;
import com.pririfen.seller.video.adapter.base.DVDZBPlayerAdapter;
import com.pririfen.seller.video.adapter.base.DVDZBVideoAdapter;
import com.pririfen.seller.video.adapter.message.IMessageSendCallBack;
import com.pririfen.seller.video.animator.PeriscopeLayout;
import com.pririfen.seller.video.component.ChatInputBar;
import com.pririfen.seller.video.component.DVDZBLiveHeadListView;
import com.pririfen.seller.video.component.DVDZBVLiveBroadAdmin;
import com.pririfen.seller.video.component.DVDZBVLiveBroadGuest;
import com.pririfen.seller.video.component.DVDZBVLiveBroadUser;
import com.pririfen.seller.video.component.IDVDZBHeadListCallBack;
import com.pririfen.seller.video.component.SendBonusManage;
import com.pririfen.seller.video.model.DVDZBLiveAdapterManager;
import com.pririfen.seller.video.model.DVDZBNetManager;
import com.pririfen.seller.video.model.bean.UserInfo;
import com.pririfen.seller.video.model.bean.VLiveCommonValueData;
import com.pririfen.seller.video.model.bean.VLiveRoomInfoData;
import com.pririfen.seller.video.model.exception.MisfitArgumentException;
import com.pririfen.seller.video.model.exception.ShowLogException;
import com.pririfen.seller.video.model.message.DVDZBBonusMessage;
import com.pririfen.seller.video.model.message.DVDZBCommandMessage;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.pririfen.seller.video.model.message.DVDZBSystemMessage;
import com.pririfen.seller.video.model.message.DVDZBTextMessage;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONException;

/**
 * One activity-level click listener serves the header, close, share, praise and bonus views, and
 * onClick tells them apart by view id.
 */
public class DVDZBFollowerActivity extends DVDZBVideoActivity implements View.OnClickListener {

    private static final String LOG_TAG = "DVDZBFollowerActivity";
    /**
     * Taken from the manager singleton in onCreate before init runs, because createMsgQueAdapter
     * looks up the message adapter through this field.
     */
    private DVDZBLiveAdapterManager adapterManager;
    private DVDMessageAdapter DVDMessageAdapter;
    private ListView lvLiveVideoMessages;
    private ChatInputBar chatInputBar;
    /**
     * Set while a follow request is in flight, so repeated taps send no second request. It is
     * cleared in onFinish whatever the result.
     */
    private boolean isFollowing;
    /**
     * The first praise tap sends RC_FIRST_PRAISE and each later tap sends RC_PRAISE. This class
     * never resets the flag.
     */
    private boolean isPraised;
    private DVDZBLiveHeadListView headListView;
    private SendBonusManage mSendBonusManage;
    private SimpleDraweeView sdvLiveVideoHead;
    private TextView tvLiveVideoPv;
    private TextView tvLiveVideoBonusNum;
    private TextView tvLiveVideoLivedTime;
    private View brlLiveVideoState;
    private TextView tvLiveVideoState;
    private TextView tvLiveVideoLiverName;
    private TextView tvVLivePraisenum;
    private PeriscopeLayout praiseNnimatorLayout;
    private View brlLiveVideoHeadFollow;
    /**
     * Shared room state, stored in initData and null before that. The message handlers change its
     * counters in place, then call initCommData to redraw from it.
     */
    private VLiveRoomInfoData mRoomInfoData;
    /**
     * Captured as a side effect of createVideoAdapter. onPauseVideo and onRestarVideo check it for
     * null.
     */
    private DVDZBPlayerAdapter.PlayerControler mControler;

    /**
     * A tap on an avatar in the head list opens that user's card through toShowBroadUser.
     */
    @NonNull
    IDVDZBHeadListCallBack<UserInfo> headListCallBack = new IDVDZBHeadListCallBack<UserInfo>() {
        @Override
        public void onCallBack(UserInfo info) {
            toShowBroadUser(info);
        }
    };

    /**
     * This screen reports false for both the review flag and the streamer flag.
     */
    @Override
    protected boolean isReview() {
        return false;
    }

    @Override
    protected boolean isLiver() {
        return false;
    }

    @Override
    protected int getVideoContainerId() {
        return R.id.fl_live_video;
    }

    @Override
    protected int getCurtainId() {
        return R.id.v_livevideo_gradient;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before init so that the adapter lookups made during setup find the field filled.
        adapterManager = DVDZBLiveAdapterManager.getAdapterManager();
        init(savedInstanceState);
    }

    @Override
    protected View createView(Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not applied here.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_livevideo_stream, null);
        lvLiveVideoMessages = (ListView) view.findViewById(R.id.lv_livevideo_messages);
        DVDMessageAdapter = new DVDMessageAdapter(getApplicationContext());
        lvLiveVideoMessages.setAdapter(DVDMessageAdapter);
        DVDMessageAdapter.setRightHand(this);

        sdvLiveVideoHead = (SimpleDraweeView) view.findViewById(R.id.sdv_livevideo_head);
        tvLiveVideoLiverName = (TextView) view.findViewById(R.id.tv_livevideo_livername);
        tvLiveVideoPv = (TextView) view.findViewById(R.id.tv_livevideo_pv);
        tvLiveVideoBonusNum = (TextView) view.findViewById(R.id.tv_livevideo_bonusnum);
        tvLiveVideoLivedTime = (TextView) view.findViewById(R.id.tv_livevideo_livedtime);
        brlLiveVideoState = view.findViewById(R.id.brl_livevideo_state);
        tvLiveVideoState = (TextView) view.findViewById(R.id.tv_livevideo_state);
        brlLiveVideoHeadFollow = view.findViewById(R.id.brl_livevideo_head_follow);

        // The follow button starts visible, and initCommData hides it once the room data says the
        // viewer already follows.
        brlLiveVideoHeadFollow.setVisibility(View.VISIBLE);
        brlLiveVideoHeadFollow.setOnClickListener(this);

        View praiseGroup = view.findViewById(R.id.group_livevideo_praise);
        praiseGroup.setOnClickListener(this);
        tvVLivePraisenum = (TextView) praiseGroup.findViewById(R.id.tv_vlive_praisenum);
        praiseNnimatorLayout = (PeriscopeLayout) praiseGroup.findViewById(R.id.praise_animator_layout);

        View bonusView = view.findViewById(R.id.fl_livevideo_bonus);
        bonusView.setVisibility(View.VISIBLE);
        bonusView.setOnClickListener(this);

        view.findViewById(R.id.brl_livevideo_praise).setVisibility(View.GONE);

        view.findViewById(R.id.fl_livevideo_close).setOnClickListener(this);
        view.findViewById(R.id.fl_livevideo_share).setOnClickListener(this);
        view.findViewById(R.id.sdv_livevideo_head).setOnClickListener(this);
        // The camera switch is hidden, and so is the separate praise view above; praise goes
        // through the praise group instead.
        view.findViewById(R.id.fl_livevideo_switchcamera).setVisibility(View.GONE);

        chatInputBar = (ChatInputBar) view.findViewById(R.id.chat_input_bar);
        // The input bar is shown only while the keyboard is expanded and hidden again when it
        // shrinks. The chat button below only expands the keyboard.
        chatInputBar.setPanelStatusListener(new ChatInputBar.PanelStatusListener() {
            @Override
            public void onKeyboardExpanded(ChatInputBar input) {
                chatInputBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardShrinked(ChatInputBar input) {
                chatInputBar.setVisibility(View.GONE);
            }

            @Override
            public void sendMsg(ChatInputBar input, BnRoundLayout iv, String content) {
                DVDZBTextMessage msg = new DVDZBTextMessage(content);
                // On success the text goes through onMessageSendSuccess and lands in the chat
                // list. On error a ShowLogException shows its log as a toast, and any other error
                // only reaches onMessageSendFailure, which logs the code.
                sendMessage(msg, new IMessageSendCallBack() {

                    @Override
                    public void onSuccess(DVDZBMessage msg, int code) {
                        onMessageSendSuccess(msg);
                    }

                    @Override
                    public void onError(DVDZBMessage msg, int code, Throwable error) {
                        BLog.nLogd(DVDZBFollowerActivity.class, "sendMsg...onError");
                        if(error instanceof ShowLogException) {
                            String log = ((ShowLogException) error).getLog();
                            ToastCommom.createToastConfig().ToastShow(getApplicationContext(), log);
                        }else {
                            onMessageSendFailure(code);
                        }
                    }
                });
            }
        });

        ImageView chatInputBtn = (ImageView) view.findViewById(R.id.iv_chat_input_btn);
        chatInputBtn.setVisibility(View.VISIBLE);
        chatInputBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatInputBar.expandKeyboard();
            }
        });
        return view;
    }

    /**
     * The argument is ignored and the field from createView is returned, so this is null if called
     * before createView.
     */
    @Override
    protected TextView getTimingView(View mView) {
        return tvLiveVideoLivedTime;
    }

    @Override
    protected TextView getBonusView(View mView) {
        return tvLiveVideoBonusNum;
    }

    @Override
    protected void initData(@NonNull VLiveRoomInfoData itemData) {
        super.initData(itemData);
        mRoomInfoData = itemData;
        showHeaderList(itemData);

        initCommData(itemData);

        DVDMessageAdapter.init(itemData);
        DVDMessageAdapter.notifyDataSetChanged();

        mSendBonusManage = new SendBonusManage(DVDZBFollowerActivity.this, itemData);
        mSendBonusManage.setRightHand(this);
        addComponent(mSendBonusManage);
    }

    /**
     * Redraws the whole header from the room data and is called after every counter change. For
     * example, pv 42 shows "42人", and praise 7 shows "7".
     */
    private void initCommData(@NonNull VLiveRoomInfoData itemData) {
        boolean isFollow = itemData.isIsFollow();
        if (isFollow) {
            brlLiveVideoHeadFollow.setVisibility(View.GONE);
        }else {
            brlLiveVideoHeadFollow.setVisibility(View.VISIBLE);
        }

        tvLiveVideoLiverName.setText(itemData.getUserName());
        String result = String.format("%d人", itemData.getPv());
        tvLiveVideoPv.setText(result);
        tvVLivePraisenum.setText(String.valueOf(itemData.getPraiseNum()));
        tvLiveVideoBonusNum.setText(String.format("红包 %s", itemData.getTotalBonus()));

        String headImage = itemData.getHeadImage();
        // The image view's tag holds the last URL loaded. Frequent redraws after each praise or
        // arrival therefore skip reloading an unchanged head image, and an empty URL leaves the
        // current image as it is.
        String tagUrl = (String) sdvLiveVideoHead.getTag();
        if (!TextUtils.isEmpty(headImage)) {
            if (!TextUtils.equals(tagUrl, headImage)) {
                sdvLiveVideoHead.setImageURI(Uri.parse(headImage));
                sdvLiveVideoHead.setTag(headImage);
            }
        }
    }

    @NonNull
    @Override
    protected DVDZBMsgQueAdapter createMsgQueAdapter(VLiveRoomInfoData itemData) {
        // Looked up by a fixed key. The cast throws ClassCastException if that key holds another
        // adapter type.
        return (DVDZBMsgQueAdapter) adapterManager.getAdapter("adapter_rongimAdapter");
    }

    @NonNull
    @Override
    protected DVDZBVideoAdapter createVideoAdapter(VLiveRoomInfoData itemData) {
        // The local manager is the same singleton as the field. The player controller is kept here
        // for the pause and resume handlers.
        String key = getAdapterKey(itemData);
        DVDZBLiveAdapterManager adapterManager = DVDZBLiveAdapterManager.getAdapterManager();
        DVDZBPlayerAdapter playerAdapter = (DVDZBPlayerAdapter) adapterManager.getAdapter(key);
        mControler = playerAdapter.getControler();
        return playerAdapter;
    }

    @NonNull
    private String getAdapterKey(VLiveRoomInfoData itemData) {
        return "adapter_tx_liveplayerAdapter";
    }

    private void showHeaderList(@NonNull VLiveRoomInfoData itemData) {
        //添加头像部分
        FrameLayout fl_livevideo_headerlist = (FrameLayout) findViewById(R.id.fl_livevideo_headerlist);
        headListView = new DVDZBLiveHeadListView(getApplicationContext());
        headListView.setIDVDZBHeadListCallBack(headListCallBack);
        headListView.setList(itemData.getUserList());
        View headerList = headListView.getListView();
        fl_livevideo_headerlist.addView(headerList);
        addComponent(headListView);
    }

    @NonNull
    @Override
    protected DVDZBVLiveBroadUser createBroadUser(@NonNull VLiveRoomInfoData itemData) {
        // Role 3 gets the admin user card, and every other role gets the guest card.
        int userRole = itemData.getUserRole();
        if(userRole == 3) {
            return new DVDZBVLiveBroadAdmin(this, itemData);
        }else {
            return new DVDZBVLiveBroadGuest(this, itemData);
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.sdv_livevideo_head:
                toShowBroadUser(null);
                break;
            case R.id.fl_livevideo_close:
                tryToLeaveRoom(mRoomInfoData);
                break;
            case R.id.brl_livevideo_head_follow:
                followLiver();
                break;
            case R.id.group_livevideo_praise:
                if(!isPraised) {
                    isPraised = true;
                    sendMessage(new DVDZBCommandMessage("RC_FIRST_PRAISE"));
                }else {
                    DVDZBCommandMessage msg = new DVDZBCommandMessage("RC_PRAISE");
                    sendMessage(msg);
                }
                break;
            case R.id.fl_livevideo_share:
                toShare();
                break;
            case R.id.fl_livevideo_bonus:
                // The bonus manager exists only after initData, so taps before that do nothing.
                if(mSendBonusManage != null) {
                    mSendBonusManage.showPopupWindow(v);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void tryToLeaveRoom(VLiveRoomInfoData itemData) {
        onLeaveRoom(itemData);
    }

    //关注主播
    private void followLiver() {
        // Does nothing while a request is pending or before room data has arrived.
        if(!isFollowing && mRoomInfoData != null) {
            isFollowing = true;
            IOnResultView<VLiveCommonValueData> callback = new IOnResultView<VLiveCommonValueData>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResult(@NonNull VLiveCommonValueData data) {
                    int value = data.getValue();
                    // Only a value of 1 counts as success. It announces the follow with
                    // RC_ATTENTION, marks the room followed, and redraws so the follow button
                    // disappears.
                    if(value == 1) {
                        DVDZBCommandMessage msg = new DVDZBCommandMessage("RC_ATTENTION");
                        sendMessage(msg);
                        mRoomInfoData.setIsFollow(true);
                        initCommData(mRoomInfoData);

                        ToastCommom.createToastConfig().ToastShow(getApplicationContext(), "关注成功");
                    }
                }

                @Override
                public void onFinish(boolean isOk) {
                    // Runs whatever the outcome, so a failed follow can be retried.
                    isFollowing = false;
                }
            };
            DVDZBNetManager.getInstance().vLiveFollow(getApplicationContext(), mRoomInfoData.getUserId(), false, callback);
        }
    }

    @Override
    protected void onLeaveRoom(VLiveRoomInfoData itemData) {
        // RC_LEAVE is sent before super.onLeaveRoom handles the leave.
        DVDZBCommandMessage msg = new DVDZBCommandMessage("RC_LEAVE");
        sendMessage(msg);

        super.onLeaveRoom(itemData);
    }

    /**
     * Appends, notifies, then scrolls to the last index, count minus one. If addItemData throws,
     * the list is neither refreshed nor scrolled.
     */
    private void updateMessageList(DVDZBMessage msg) throws MisfitArgumentException {
        DVDMessageAdapter.addItemData(msg);
        DVDMessageAdapter.notifyDataSetChanged();
        lvLiveVideoMessages.smoothScrollToPosition(DVDMessageAdapter.getCount() - 1);
    }

    @Override
    protected void onPauseVideo() {
        if(mControler != null) {
            mControler.pause();
        }
    }

    @Override
    protected void onRestarVideo() {
        if(mControler != null) {
            mControler.resume();
        }
    }

    @Override
    protected void onEnterRoomFailure() {
        super.onEnterRoomFailure();
        try {
            // Puts a local system notice in the chat when entering the message room fails. The
            // notice is added only to the list and not sent.
            updateMessageList(new DVDZBSystemMessage("消息服务器连接失败，您将无法发送或收到直播中的任何消息；重新进入直播间，可重连消息服务器"));
        } catch (MisfitArgumentException e) {
            BLog.error(e.getMessage());
        }
    }

    @Override
    protected void onVideoStatusChanged(int status, int message) {
        super.onVideoStatusChanged(status, message);
        // Message codes 1 and 3 show the state banner. Code 20001 hides it and sets its text for
        // the next time it is shown. Other codes leave it unchanged.
        switch (message) {
            case 1:
            case 3:
                brlLiveVideoState.setVisibility(View.VISIBLE);
                break;
            case 20001:
                brlLiveVideoState.setVisibility(View.GONE);
                tvLiveVideoState.setText("加载中···");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMsgStatusChanged(int status, int message) {
        super.onMsgStatusChanged(status, message);
        // When the message channel reports 20001, the viewer announces itself with RC_COMEIN.
        // Other viewers count it as a new arrival in onReceiveMessage.
        if(message == 20001) {
            DVDZBCommandMessage msg = new DVDZBCommandMessage("RC_COMEIN");
            sendMessage(msg);
        }
    }


    @Override
    protected void onMessageSendSuccess(DVDZBMessage msg) {
        // Own messages are echoed into the chat list here, not when sent. Both praise commands are
        // treated the same way: they raise the local count, for example from 7 to 8, redraw it,
        // and float a heart.
        try {
            updateMessageList(msg);
        } catch (MisfitArgumentException e) {
            Log.e(LOG_TAG, "", e);
        }
        if(msg instanceof DVDZBCommandMessage) {
            String command = ((DVDZBCommandMessage) msg).getCommand();
            if("RC_PRAISE".equals(command)) {
                mRoomInfoData.setPraiseNum(mRoomInfoData.getPraiseNum() + 1);
                initCommData(mRoomInfoData);
                praiseNnimatorLayout.addHeart();
            } else if("RC_FIRST_PRAISE".equals(command)) {
                mRoomInfoData.setPraiseNum(mRoomInfoData.getPraiseNum() + 1);
                initCommData(mRoomInfoData);
                praiseNnimatorLayout.addHeart();
            }
        }
    }

    @Override
    protected void onMessageSendFailure(int code) {
        BLog.logd("onMessageSendFailure:%d", code);
    }

    @Override
    public void onHandle(Object obj, int id) {
        super.onHandle(obj, id);
        if(obj instanceof DVDZBCommandMessage) {
            String command = ((DVDZBCommandMessage) obj).getCommand();
            if("RC_ATTENTION".equals(command)) {
                if(id == 1) {
                    sendMessage((DVDZBCommandMessage) obj);
                    mRoomInfoData.setIsFollow(true);
                }else{
                    mRoomInfoData.setIsFollow(false);
                }
                initCommData(mRoomInfoData);
            }else {
                try {
                    toShowBonus((DVDZBCommandMessage) obj);
                } catch (MisfitArgumentException e) {
                    BLog.log(e.getMessage());
                }
                sendMessage((DVDZBMessage) obj);
            }
        }else if(obj instanceof DVDZBMessage) {
            sendMessage((DVDZBMessage) obj);
        }else if(obj instanceof DVDZBUserInfo) {
            if(id == R.id.tv_messageque_name) {
                toShowBroadUser(UserInfo.convertFrom((DVDZBUserInfo) obj));
            }
        }
    }

    /**
     * Throws for any command other than RC_BONUS, which callers use as a filter. A command named
     * RC_BONUS must be a DVDZBBonusMessage, or the cast below throws ClassCastException, which
     * callers do not catch.
     */
    private void toShowBonus(@NonNull DVDZBCommandMessage obj) throws MisfitArgumentException {
        if(!"RC_BONUS".equals(obj.getCommand())) {
            throw new MisfitArgumentException();
        }
        BLog.log("bonus", "------------");
        DVDZBBonusMessage msg = (DVDZBBonusMessage) obj;
        // The total is kept as a string. It is read with getPrice, the bonus is added as a double,
        // and the sum is stored back through DVDTextUtils.getPriceStr. For example, a total of 10.5
        // plus a price of 2 passes 12.5 to DVDTextUtils.getPriceStr.
        double curBonus = getPrice(mRoomInfoData.getTotalBonus());
        double price;
        try {
            // The bonus bean is parsed from the message only when it is not already present. A
            // JSON failure becomes MisfitArgumentException, so the total is left unchanged.
            DVDZBBonusMessage.BonusBean bonusBean = msg.getBonusBean();
            if(bonusBean == null) {
                bonusBean = msg.parseBonusBean();
            }
            price = bonusBean.getPrice();
         } catch (JSONException e) {
            throw new MisfitArgumentException(e.getMessage());
        }
        mRoomInfoData.setTotalBonus(DVDTextUtils.getPriceStr(curBonus + price));
        initCommData(mRoomInfoData);
    }

    @Override
    public void onReceiveMessage(DVDZBMessage msg, int left) {
        super.onReceiveMessage(msg, left);
        BLog.log("onReceiveMessage:" + msg);
        try {
            updateMessageList(msg);
        } catch (MisfitArgumentException e) {
        }
        if(catchDisableMessage(msg)) {

        }else if(catchAllowedMessage(msg)){

        }else if(msg instanceof DVDZBCommandMessage) {
            try {
                toShowBonus((DVDZBCommandMessage) msg);
            } catch (MisfitArgumentException e) {
                BLog.error(e.getMessage());
            }
            String command = ((DVDZBCommandMessage) msg).getCommand();
            // An arrival adds the sender's avatar when user info is present and raises the viewer
            // count, for example from 42 to 43.
            if("RC_COMEIN".equals(command)) {
                BLog.log("onReceiveMessage:" + msg);
                DVDZBUserInfo userInfo = msg.getUserInfo();
                if(userInfo != null && headListView != null) {
                    UserInfo convertFrom = UserInfo.convertFrom(userInfo);
                    headListView.add(convertFrom);
                }
                if(mRoomInfoData != null) {
                    mRoomInfoData.setPv(mRoomInfoData.getPv() + 1);
                    initCommData(mRoomInfoData);
                }
            }else if("RC_LEAVE".equals(command)) {
                // A leave removes the sender's avatar from the head list.
                DVDZBUserInfo userInfo = msg.getUserInfo();
                if(userInfo != null && headListView != null) {
                    UserInfo convertFrom = UserInfo.convertFrom(userInfo);
                    headListView.remove(convertFrom);
                }
            }else if("RC_PRAISE".equals(command)) {
                if(mRoomInfoData != null) {
                    mRoomInfoData.setPraiseNum(mRoomInfoData.getPraiseNum() + 1);
                    initCommData(mRoomInfoData);
                    praiseNnimatorLayout.addHeart();

                }
            }else if("RC_FIRST_PRAISE".equals(command)) {
                if(mRoomInfoData != null) {
                    mRoomInfoData.setPraiseNum(mRoomInfoData.getPraiseNum() + 1);
                    praiseNnimatorLayout.addHeart();
                    initCommData(mRoomInfoData);
                }
            }else if("RC_VIDEO_END".equals(command)) {
                // The streamer ending the video hands the room data to onVideoComplete.
                onVideoComplete(mRoomInfoData);
            }else if("RC_PAUSE".equals(command)) {
                // A pause shows the banner with its message and pauses the player. A relive only
                // resets the text and resumes; the banner's visibility is left to
                // onVideoStatusChanged.
                tvLiveVideoState.setText("主播暂时离开，马上回来");
                brlLiveVideoState.setVisibility(View.VISIBLE);
                mControler.pause();
            }else if("RC_RELIVE".equals(command)) {
                tvLiveVideoState.setText("加载中···");
                mControler.resume();
            }
        }
    }
}
