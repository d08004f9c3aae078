/*
 * Base screen for a live or replayed video room, left abstract so subclasses supply the layout,
 * the adapters and the callbacks. Dialogs are built in onCreate, but the room itself is wired only
 * by init, which is final and is not called here, so a subclass calls it after onCreate. init
 * inflates the view, finds the video container, the optional curtain and the timing view, then
 * reads the "vLiveRoomData" intent extra and passes it to initData. initData creates the
 * message-queue adapter, video adapter, prize-user, timer, share and network components and
 * registers each through addComponent. Adapter status changes return through two IStatusObserver
 * fields and drive the dialogs, the curtain and the end-of-video screen, while network changes are
 * debounced through the Handler. The isDisable flag, seeded from room data and updated by incoming
 * ban or unban messages, blocks text messages in the two-argument sendMessage.
 */
package com.pririfen.seller.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.pririfen.seller.ui.IRightHand;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.lanvovio.templibrary.a.a.d_2;
import com.pririfen.seller.R;
import com.pririfen.seller.mvc.controler.DVDZBActivityLauncher;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.BnDateUtils;
import com.pririfen.seller.video.adapter.DVDZBOperationCallBack;
import com.pririfen.seller.video.adapter.base.DVDZBMessageQueParams;
import com.pririfen.seller.video.adapter.base.DVDZBMsgQueAdapter;
import com.pririfen.seller.video.adapter.base.DVDZBVideoAdapter;
import com.pririfen.seller.video.adapter.base.IStatusObserver;
import com.pririfen.seller.video.adapter.base.VideoParams;
import com.pririfen.seller.video.adapter.message.IMessageObserver;
import com.pririfen.seller.video.adapter.message.IMessageSendCallBack;
import com.pririfen.seller.video.component.DVDNetStatusCom;
import com.pririfen.seller.video.component.DVDZBBroadShareCom;
import com.pririfen.seller.video.component.DVDZBTimingCom;
import com.pririfen.seller.video.component.DVDZBVLiveBroadUser;
import com.pririfen.seller.video.model.bean.UserInfo;
import com.pririfen.seller.video.model.bean.VLiveRoomInfoData;
import com.pririfen.seller.video.model.exception.AccountException;
import com.pririfen.seller.video.model.exception.MisfitArgumentException;
import com.pririfen.seller.video.model.exception.ShowLogException;
import com.pririfen.seller.video.model.message.DVDZBAllowedSendMsg;
import com.pririfen.seller.video.model.message.DVDZBCommandMessage;
import com.pririfen.seller.video.model.message.DVDZBDisableSendMsg;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.pririfen.seller.video.model.message.DVDZBTextMessage;

import pririfen.share.DVDZBShareInforData;
import pririfen.share.DVDZBShareable;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;

/**
 * desc:视频直播界面
 */
public abstract class DVDZBVideoActivity extends d_2 implements IRightHand, IMessageObserver {


    /**
     * 自动关闭直播
     */
    public static final int REQUESTCODE_VIDEO_FINISHING = 1000;
    /**
     * Message code for the debounced network-change messages that the handler field receives.
     */
    private static int WHAT_NET_CHANGE = 100;//网络切换
    protected abstract View createView(Bundle savedInstanceState);
    /**
     * 创建视频
     */
    protected abstract DVDZBVideoAdapter createVideoAdapter(VLiveRoomInfoData vLiveRoomInfoData);
    protected abstract  void onMessageSendSuccess(DVDZBMessage vLiveRoomInfoData);
    protected abstract  void onMessageSendFailure(int errorCode);
    protected abstract  int getVideoContainerId();
    protected abstract  int getCurtainId();
    protected abstract DVDZBVLiveBroadUser createBroadUser(VLiveRoomInfoData vLiveRoomInfoData);
    /**
     * Set only in initData; toShare dereferences it, so toShare needs initData to have run.
     */
    private DVDZBBroadShareCom broadShareCom;

    /**
     * Stays null when createBroadUser returns null; toShowBroadUser then does nothing.
     */
    private DVDZBVLiveBroadUser broadUser;//中奖用户
    private BnDialog confirmDialog;//退出提醒会话框
    @Nullable
    private DVDZBMsgQueAdapter msgQueAdapter;//消息队列
    private ViewGroup videoContainer;
    private VLiveRoomInfoData vLiveRoomInfoData;
    /**
     * Stays true until a resume finds videoAdapter non-null, so videoAdapter.start runs exactly
     * once even if earlier resumes happen before init has created the adapter.
     */
    private boolean isFirstResume = true;
    /**
     * Seeded in initData from the room data, then switched by catchDisableMessage and
     * catchAllowedMessage.
     */
    private boolean isDisable;//是否禁言
    private DVDZBVideoAdapter videoAdapter;

    @Nullable
    private TextView timingView;//计时View

    /**
     * Both dialogs are built in onCreate and are later queried with isShowing by the status and
     * network handlers, which therefore rely on onCreate having run first.
     */
    private BnDialog netDialog;
    private BnDialog disConnectDialog;
    private View curtainView;


    /**
     * Mirrors whether curtainView is visible, so showCurtain and hideCurtain only act when the
     * state actually changes.
     */
    private boolean curtainShown;
    private final Object curtainLock = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is set before super.onCreate so it is already in place when any
        // content is attached.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // The dialog listeners read the vLiveRoomInfoData field when clicked rather than now, so
        // they see the room set later by init.
        netDialog = createNetDialog();
        disConnectDialog = createDisConnectDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards the single start; VideoParams is built from whatever room data initData stored.
        if (isFirstResume) {
            if (videoAdapter != null) {
                VideoParams videoParams = new VideoParams(vLiveRoomInfoData);
                videoAdapter.start(videoParams);
                isFirstResume = false;
            }
        }
    }

    /**
     * 创建视频断开会话框
     */
    private BnDialog createDisConnectDialog() {
       // Cancelable and outside-touch are both off, so the user must choose either to restart the
       // video through onRestarVideo or to leave through onLeaveRoom.
       disConnectDialog = BnDialogGenerator.alertDialogBuilder(this, "", null, isReview() ? "" : (isLiver() ? "" : ""), "", new BnDialogGenerator.IOnClickListener() {

            @Override
            public void onConfirm() {
                onRestarVideo();
            }

            @Override
            public void onCancel() {
                onLeaveRoom(vLiveRoomInfoData);
            }
        }).setCanceledOnTouchOutside(false).setCancelable(false).create();
        return disConnectDialog;
    }

    /**
     * 创建视频非wifi会话框
     */
    private BnDialog createNetDialog() {
        // Same button behaviour as the disconnect dialog; onNetStatusChanged shows it after
        // pausing the video.
        netDialog = BnDialogGenerator.alertDialogBuilder(this, "", "", isReview() ? "" : (isLiver() ? "" : ""), "", new BnDialogGenerator.IOnClickListener() {
            @Override
            public void onConfirm() {
              onRestarVideo();
            }

            @Override
            public void onCancel() {
                onLeaveRoom(vLiveRoomInfoData);
            }
        }).setCanceledOnTouchOutside(false).setCancelable(false).create();
        return  netDialog;
    }

    /**
     * Hooks called while the dialogs are built in onCreate, so an override cannot depend on fields
     * that init sets; the base versions return true.
     */
    protected boolean isReview(){//是否回看直播
        return true;
    }
    protected boolean isLiver(){//是否主播
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back goes through tryToLeaveRoom, so the owner of the room is asked to confirm before
        // leaving.
        tryToLeaveRoom(vLiveRoomInfoData);
    }

    protected final void init(Bundle savedInstanceState) {
        View rootView = createView(savedInstanceState);
        setContentView(rootView);

        timingView = getTimingView(rootView);
        videoContainer = (ViewGroup) rootView.findViewById(getVideoContainerId());
        int curtainId = getCurtainId();
        // A curtain id of 0 means the layout has no curtain; curtainShown starts from the view's
        // current visibility.
        if(curtainId != 0){
            curtainView = rootView.findViewById(curtainId);
            BLog.log("curtainView:" + curtainView);
            curtainShown = curtainView != null && curtainView.getVisibility() == View.VISIBLE;
        }

        //处理video数据
        VLiveRoomInfoData roomInfoData =  (VLiveRoomInfoData) getIntent().getSerializableExtra("vLiveRoomData");
        // Without the extra nothing else is wired, and both adapters stay null.
        if(roomInfoData != null) {
            initData(roomInfoData);
        }
    }

    /**
     * Optional hook; when it returns null, initTimingTask creates no timer.
     */
    @Nullable
    protected TextView getTimingView(View contentView) {
        return null;
    }
    @Nullable
    protected TextView getBonusView(View contentView) {
        return null;
    }

    @Override
    public void onReceiveMessage(DVDZBMessage message, int left) {

    }

    /**
     * 拦截禁言
     * @param message
     * @return true 代表已处理，false 代表未处理
     */
    protected final boolean catchDisableMessage(DVDZBMessage message) {
        DVDZBDisableSendMsg disableSendMsg;
        try {
            disableSendMsg = DVDZBDisableSendMsg.obtain(message);
        } catch (com.lanvovio.templibrary.b.a.a_2 e) {
            BLog.nLog(getClass(), e.getMessage());
            return false;
        }
        if (disableSendMsg == null || disableSendMsg.getDisableUserInfo() == null) {
            return true;
        }

        String disableUserId = disableSendMsg.getDisableUserInfo().getUserId();
        if (UserContent.getUserContent(this).isMySelf(disableUserId)) {
            isDisable = true;
        }

        return true;
    }


    /**
     * 拦截移除禁言
     * @param message
     * @return true 代表已处理，false 代表未处理
     */
    protected final boolean catchAllowedMessage(DVDZBMessage message) {
        DVDZBAllowedSendMsg allowedSendMsg;
        try {
            allowedSendMsg = DVDZBAllowedSendMsg.obtain(message);
        } catch (com.lanvovio.templibrary.b.a.a_2 e) {
            BLog.nLog(getClass(), e.getMessage());
            return false;
        }

        if (allowedSendMsg == null || allowedSendMsg.getAllowedUserInfo() == null) {
            return true;
        }

        String allowedUserId = allowedSendMsg.getAllowedUserInfo().getUserId();
        if (UserContent.getUserContent(this).isMySelf(allowedUserId)) {
            isDisable = false;
        }

        return true;
    }

    @NonNull
    IStatusObserver videoObserver = new IStatusObserver() {
        @Override
        public void onStatusChanged(int oldStatus, int newStatus) {
            onVideoStatusChanged(oldStatus,newStatus);
        }

        @Override
        public void onExceptionThrow(Throwable t) {

        }
    };

    /**
     * Ignored once isClosed reports true. Status 4 shows the disconnect dialog, 30001 opens the
     * end-of-video screen, 20001 hides the curtain, and any other status is only logged.
     */
    protected void onVideoStatusChanged(int oldStatus, int newStatus) {
        if (!isClosed()) {
            BLog.logd("videoObserver:%d-->%d", oldStatus, newStatus);
            switch (newStatus) {
                case 4:
                    // The disconnect dialog is not stacked on top of an open network dialog.
                    if(!netDialog.isShowing()) {
                        disConnectDialog.show();
                    }
                    break;
                case 30001:
                    onVideoComplete(vLiveRoomInfoData);
                    break;
                case 20001:
                    hideCurtain();
                    break;
            }
        }
    }

    protected void showCurtain(){
        // The lock keeps the flag check and the visibility change together; repeated calls do
        // nothing while the curtain is already shown.
        synchronized (curtainLock) {
            if (curtainView != null && !curtainShown) {
                BLog.log("showCurtain");
                curtainShown = true;
                curtainView.setVisibility(View.VISIBLE);
            }
        }
    }
    protected void hideCurtain(){
        synchronized (curtainLock) {
            if (curtainView != null && curtainShown) {
                BLog.log("hideCurtain");
                curtainShown = false;
                curtainView.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    IStatusObserver msgQueObserver = new IStatusObserver() {
        @Override
        public void onStatusChanged(int oldStatus, int newStatus) {
            onMsgStatusChanged(oldStatus,newStatus);
        }

        @Override
        public void onExceptionThrow(Throwable t) {
            onMsgThrowException(t);
        }
    };

    protected  void onMsgStatusChanged(int oldStatus,int newStatus) {
        BLog.logd("msgQueObserver:%d-->%d", oldStatus, newStatus);
        // Status 2 makes the queue join the chat room; success and failure then set the adapter's
        // status to 20001 or 4.
        if (newStatus == 2) {
            enterMsgQueRoom();
        }
    }

    protected void enterMsgQueRoom() {
        if (msgQueAdapter != null) {
            msgQueAdapter.enterRoom(new DVDZBOperationCallBack() {
                @Override
                public void onSuccess() {
                    onEnterRoomSuccess();
                }

                @Override
                public void onFailure(int errorCode) {
                    onEnterRoomFailure();
                }
            });
        }
    }

    protected void onEnterRoomSuccess() {
        if (msgQueAdapter != null) {
            msgQueAdapter.setCurStatus(20001);
        }
    }

    protected void onEnterRoomFailure() {
        if (msgQueAdapter != null) {
            msgQueAdapter.setCurStatus(4);
        }
    }

    /**
     * Only AccountException is handled. Both connections are dropped, then a dialog that cannot be
     * dismissed closes the activity on either button.
     */
    protected void onMsgThrowException(Throwable t) {
        if (t instanceof AccountException) {
            if (msgQueAdapter != null)
                msgQueAdapter.disconnect();
            if (videoAdapter != null)
                videoAdapter.disconnect();
            BnDialog dialog = BnDialogGenerator.alertDialogBuilder(this, "", null, "", "", new BnDialogGenerator.IOnClickListener() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            }).setCancelable(false).setCanceledOnTouchOutside(false).create();
            dialog.show();
        }
    }

    /**
     * showVideo runs first so that msgQueAdapter and videoAdapter exist before the other
     * components are built; shareInforData is handed to the share component.
     */
    protected void initData(@NonNull VLiveRoomInfoData vLiveRoomInfoData) {
        this.vLiveRoomInfoData = vLiveRoomInfoData;
        isDisable = vLiveRoomInfoData.isDisable();
        //构建视频消息
        showVideo(vLiveRoomInfoData);
        //构建中奖用户
        initBroadUser(vLiveRoomInfoData);
        //构建计时信息
        initTimingTask(vLiveRoomInfoData);

        //根据分享信息
        DVDZBShareInforData shareInforData = new DVDZBShareInforData(this, vLiveRoomInfoData);
        // Each change removes any pending network message and posts the new one 1000 ms later, so
        // a burst of changes collapses into the last one. For example, if the network goes to 3G
        // and then disconnects within 300 ms, only the disconnect is handled.
        DVDNetStatusCom netStatusCom = new DVDNetStatusCom(this) {
            @Override
            protected void onNetStatusChanged(int netType, int netStatus) {
                Message message = Message.obtain();
                message.what = WHAT_NET_CHANGE;
                message.obj = new int[]{netType, netStatus};
                DVDZBVideoActivity.this.handler.removeMessages(WHAT_NET_CHANGE);
                DVDZBVideoActivity.this.handler.sendMessageDelayed(message, 1000);
            }
        };
        broadShareCom = new DVDZBBroadShareCom(this,shareInforData);
        broadShareCom.setOnShareListener(onShareListener);
        addComponent(broadShareCom);
        addComponent(netStatusCom);
    }



    @NonNull
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == WHAT_NET_CHANGE) {
                int[] params = (int[]) msg.obj;
                onNetStatusChanged(params[0], params[1]);
            }
        }
    };
    /**
     * 3G pauses the video and shows the network dialog, and a disconnect shows the disconnect
     * dialog; both are skipped while the disconnect dialog is already open, and other statuses are
     * ignored.
     */
    protected void onNetStatusChanged(int netType, int netStatus) {
        if (!isClosed()) {
            if (netStatus == DVDNetStatusCom.STATUS_CONNECT_3G) {
                if (!disConnectDialog.isShowing()) {
                    onPauseVideo();
                    netDialog.show();
                }
            } else if (netStatus == DVDNetStatusCom.STATUS_DISCONNECT) {
                if (!disConnectDialog.isShowing()) {
                    disConnectDialog.show();
                }
            }
        }
    }
    protected void onPauseVideo(){//暂停视频

    }
    protected void onRestarVideo(){//重新开始视频

    }
    /**
     * Creates no timer when there is no timing view. The timer is built from the room's datetime,
     * while elapsed time is measured from startTime.
     */
    protected void initTimingTask(@NonNull final VLiveRoomInfoData vLiveRoomInfoData) {
        if (timingView != null) {
            final long enterTime = vLiveRoomInfoData.getDatetime();
            final long startTime =  vLiveRoomInfoData.getStartTime();
            DVDZBTimingCom.OnTimingListener onTimingListener = new DVDZBTimingCom.OnTimingListener() {
                @Override
                public void onTiming(long millis) {
                    if (videoAdapter != null) {
                        // Once the video adapter reports complete, ticks no longer update the room
                        // data or the label, so the last values stay fixed.
                        if (!videoAdapter.isComplete()) {//计时暂停
                            // Worked example: with startTime 1000000 and millis 1065000, time is
                            // 65000. That value becomes the duration, and BnDateUtils.timing
                            // formats it for the label; the int cast wraps for differences above
                            // Integer.MAX_VALUE.
                            long time = millis - startTime;
                            //记录回看秒数
                            vLiveRoomInfoData.setDuration((int) time);
                            //记录回看时刻
                            vLiveRoomInfoData.setDatetime(millis);
                            //构建已广播时刻
                            vLiveRoomInfoData.setEndTime(millis);


                            String enter = BnDateUtils.timing(time);
                            if (timingView != null) {
                                timingView.setText(enter);
                            }
                        }
                    }
                }
            };
            DVDZBTimingCom timingCom = new DVDZBTimingCom(enterTime,onTimingListener);
            addComponent(timingCom);
        }
    }

    /**
     * Room status 1 opens the finishing screen and any other status opens the replay-stop screen;
     * both use REQUESTCODE_VIDEO_FINISHING, so onActivityResult closes this activity when that
     * screen returns.
     */
    protected void onVideoComplete(@NonNull VLiveRoomInfoData vLiveRoomInfoData) {
        BLog.nLog(getClass(), "onVideoComplete...duration:%d", vLiveRoomInfoData.getDuration());
        if (vLiveRoomInfoData.getStatus() == 1) {
            DVDZBActivityLauncher.forVLiveFinishing(DVDZBVideoActivity.this, vLiveRoomInfoData, REQUESTCODE_VIDEO_FINISHING,false);
        } else {
            DVDZBActivityLauncher.forReViewLiveStop(DVDZBVideoActivity.this, vLiveRoomInfoData, REQUESTCODE_VIDEO_FINISHING);

        }
    }
    /**
     * 离开房间
     */
    protected void onLeaveRoom(VLiveRoomInfoData vLiveRoomInfoData) {
        finish();
    }



    /**
     * The owner check compares the room's numeric userId, as a string, with the current user. The
     * confirm dialog is created once and reused, and its cancel button just closes it; other users
     * leave at once.
     */
    protected void tryToLeaveRoom(@NonNull VLiveRoomInfoData vLiveRoomInfoData) {
       final VLiveRoomInfoData data = vLiveRoomInfoData;
        if (UserContent.getUserContent(this).isMySelf(String.valueOf(vLiveRoomInfoData.getUserId()))) {//是主播本人
            if (confirmDialog == null) {
                confirmDialog = BnDialogGenerator.createDefaultDialog(this, "", null,
                        "", "", new BnDialogGenerator.IOnClickListener() {
                            @Override
                            public void onConfirm() {
                                onLeaveRoom(data);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
            confirmDialog.show();
        } else {
            onLeaveRoom(data);
        }
    }

    @NonNull
    DVDZBShareable.IOnShareListener onShareListener = new DVDZBShareable.IOnShareListener() {
        @Override
        public void onSuccess() {
            BLog.log("onShareListener...onSuccess");
            sendMessage(new DVDZBCommandMessage("RC_SHARE"));
        }
        @Override
        public void onError(@NonNull Exception e) {
            BLog.error(e.getMessage());
        }
    };

    /**
     * 显示视频
     */
    private void showVideo(@NonNull VLiveRoomInfoData vLiveRoomInfoData) {
        //消息连接
        msgQueAdapter = createMsgQueAdapter(vLiveRoomInfoData);
        if (msgQueAdapter != null) {
            addComponent(msgQueAdapter);
            msgQueAdapter.setMessageObserver(this);
            msgQueAdapter.setStatusObserver(msgQueObserver);
            DVDZBMessageQueParams messageQueParams = new DVDZBMessageQueParams(vLiveRoomInfoData.getChatroomId());
            msgQueAdapter.start(messageQueParams);
        }
        //视频连接
        videoAdapter = createVideoAdapter(vLiveRoomInfoData);
        if (videoAdapter != null) {
            addComponent(videoAdapter);
            videoAdapter.setStatusObserver(videoObserver);
            // The adapter is prepared before its view is taken, and the view is then filled to
            // match the container; videoContainer must have been found by init.
            videoAdapter.prepare(this);

            View videoView = videoAdapter.getVideoView();
            ViewUtil.release(videoView);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoView.setLayoutParams(layoutParams);
            videoContainer.addView(videoView);
        }
    }

    @Nullable
    protected DVDZBMsgQueAdapter createMsgQueAdapter(VLiveRoomInfoData vLiveRoomInfoData) {
        return null;
    }

    private void initBroadUser(VLiveRoomInfoData vLiveRoomInfoData) {
        broadUser = createBroadUser(vLiveRoomInfoData);
        if (broadUser != null) {
            broadUser.setRightHand(this);
            addComponent(broadUser);
        }
    }

    /**
     * 显示中奖者信息
     *
     * @param data
     */
    protected void toShowBroadUser(UserInfo data) {
        if (broadUser != null) {
            broadUser.show(data);
        }
    }

    /**
     * Only text messages are refused while banned, and only when a callback exists to receive
     * error -1 with the ban tip; commands and other messages still pass to the queue.
     */
    protected void sendMessage(DVDZBMessage dvdzbMessage, IMessageSendCallBack callBack) {
        BLog.nLog(getClass(), "sendMessage ... isDisable:" + isDisable);
        if (isDisable && callBack != null && dvdzbMessage instanceof DVDZBTextMessage) {//如果被禁言,不能发消息
            BLog.nLogd(getClass(), "by haiyun");
            callBack.onError(dvdzbMessage, -1, ShowLogException.obtain(R.string.disable_sendmsg_vlive_tip));
            return;
        }
        if (msgQueAdapter != null) {
            msgQueAdapter.sendMessage(dvdzbMessage, callBack);
        }
    }

    /**
     * This overload does not consult isDisable. Praise commands (RC_FIRST_PRAISE, RC_PRAISE) are
     * reported as sent even when sending fails or no queue exists; other messages report the
     * queue's error code, or -1 when there is no queue.
     */
    protected void sendMessage(final DVDZBMessage dvdzbMessage) {
        boolean isPriceClick = false;
        if (dvdzbMessage instanceof DVDZBCommandMessage) {
            String command = ((DVDZBCommandMessage) dvdzbMessage).getCommand();
            //1-2、如果是【点赞】的消息，则发送后，成功后执行点赞命令。
            if ("RC_FIRST_PRAISE".equals(command) ||
                    "RC_PRAISE".equals(command)) {
                isPriceClick = true;
            }
        }

        if (msgQueAdapter != null) {
            final boolean finalIsPrice = isPriceClick;
            msgQueAdapter.sendMessage(dvdzbMessage,new IMessageSendCallBack(){
                @Override
                public void onSuccess(DVDZBMessage dvdzbMessage, int left) {
                    onMessageSendSuccess(dvdzbMessage);
                }

                @Override
                public void onError(DVDZBMessage sentMessage, int errorCode, Throwable errorMsg) {
                    //1-3、如果是【点赞】的消息，则发送后，即使失败也执行点赞命令。
                    if (finalIsPrice){
                        // The original message is reported, not the sentMessage passed back by the
                        // callback.
                        onMessageSendSuccess(dvdzbMessage);
                    } else {
                        onMessageSendFailure(errorCode);
                    }
                }

            } );
        } else {
            if (isPriceClick) {
                onMessageSendSuccess(dvdzbMessage);
            } else {
                onMessageSendFailure(-1);
            }
        }
    }

    /**
     * Retries only ban and unban commands handed back by the list; any other item is ignored.
     */
    @Override
    public void onHandle(Object item, int position) {
        //重新发送禁言、取消禁言命令
        if (item instanceof DVDZBCommandMessage) {
            DVDZBCommandMessage commandMessage = (DVDZBCommandMessage) item;
            String command = commandMessage.getCommand();
            if ("RC_DISABLEMSG".equals(command) ||
                    "RC_CANCELDISABLE".equals(command)) {
                sendMessage(commandMessage);
            }
        }
    }


    /**
     * @throws MisfitArgumentException 不符合规范的参数
     */
    protected double getPrice(@NonNull String input) throws MisfitArgumentException {
        try {
            return Double.valueOf(input);
        } catch (Exception e) {
            throw new MisfitArgumentException();
        }
    }

    protected void toShare() {
        broadShareCom.showBraodShare();
    }

    /**
     * Safe to call before init; without a queue adapter it does nothing.
     */
    protected final void disConnectMsgQue(){
        if(msgQueAdapter != null){
            msgQueAdapter.disconnect();
        }
    }

    protected final void disConnectVideo(){
        if(videoAdapter != null){
            videoAdapter.disconnect();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result code from the end-of-video screen closes this activity.
        if (requestCode == REQUESTCODE_VIDEO_FINISHING) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Removes this activity as the queue's message observer once the activity is destroyed.
        super.onDestroy();
        if(msgQueAdapter != null) {
            msgQueAdapter.setMessageObserver(null);
        }
    }
}
