/*
 * Runs the broadcaster side of a live video room. It inflates the room screen, takes the streaming
 * and message-queue adapters from the shared adapter manager, and fills in the header stats,
 * viewer head list and message list once room data arrives in initData. initData also registers a
 * heartbeat timer and an auto-leave component. Incoming messages are appended to the list, and
 * command messages update the praise, viewer and bonus counters kept in mRoomInfoData. Leaving the
 * room always goes through onLeaveRoom, whose isComplete latch makes the stop request and video
 * disconnect happen at most once. Resume, pause and restart send room commands or drive the stream
 * controller.
 */
package com.pririfen.seller.video.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.mvc.controler.DVDZBActivityLauncher;
import com.pririfen.seller.mvc.view.IOnResult;
import com.pririfen.seller.mvc.view.IOnResultView;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.ToastCommom;
import com.pririfen.seller.video.adapter.DVDMessageAdapter;
import com.pririfen.seller.video.adapter.base.DVDZBMsgQueAdapter;
import com.pririfen.seller.video.adapter.base.DVDZBStreamingAdapter;
import com.pririfen.seller.video.adapter.base.DVDZBVideoAdapter;
import com.pririfen.seller.video.animator.PeriscopeLayout;
import com.pririfen.seller.video.component.DVDZBLiveHeadListView;
import com.pririfen.seller.video.component.DVDZBTimingCom;
import com.pririfen.seller.video.component.DVDZBVLiveBroadAdmin;
import com.pririfen.seller.video.component.DVDZBVLiveBroadUser;
import com.pririfen.seller.video.component.IDVDZBHeadListCallBack;
import com.pririfen.seller.video.model.DVDZBLiveAdapterManager;
import com.pririfen.seller.video.model.DVDZBNetManager;
import com.pririfen.seller.video.model.bean.UserInfo;
import com.pririfen.seller.video.model.bean.VLiveCommonValueData;
import com.pririfen.seller.video.model.bean.VLiveRoomInfoData;
import com.pririfen.seller.video.model.exception.MisfitArgumentException;
import com.pririfen.seller.video.model.message.DVDZBBonusMessage;
import com.pririfen.seller.video.model.message.DVDZBCommandMessage;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONException;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;

public class DVDZBStreamActivity extends DVDZBVideoActivity implements View.OnClickListener {

    /**
     * Set only in createVideoAdapter; it stays null if the lookup or cast there fails, which is
     * why every use checks it for null first.
     */
    private DVDZBStreamingAdapter videoAdapter;
    private ListView lv_livevideo_messages;
    /**
     * The field has the same name as its class, so calls written as DVDMessageAdapter.x() resolve
     * to this instance, because Java prefers the variable over the type name.
     */
    private DVDMessageAdapter DVDMessageAdapter;
    /**
     * Built lazily on the first message-queue entry failure and reused by later failures.
     */
    private BnDialog msgQueEnterFailureDialog;
    private SimpleDraweeView sdv_livevideo_head;
    private TextView tv_livevideo_pv;
    private TextView tv_livevideo_praisenum;
    private TextView tv_livevideo_bonusnum;
    private TextView tv_livevideo_livedtime;
    /**
     * Null until initData runs. onLeaveRoom, onRestarVideo and toShowBonus read it without a null
     * check, so they need initData to have run first.
     */
    private VLiveRoomInfoData mRoomInfoData;
    private DVDZBLiveHeadListView headListView;
    private DVDZBLiveAdapterManager adapterManager;
    /**
     * Taken from videoAdapter after its camera facing is set; null when adapter setup failed.
     */
    private DVDZBStreamingAdapter.StreamController streamController;
    /**
     * One-way latch set by onLeaveRoom, so repeated close taps, cancel clicks or auto-leave runs
     * send the stop request only once.
     */
    private boolean isComplete;
    /**
     * Fallback heartbeat interval of 120000 ms (2 minutes), used when the server gives no positive
     * spacing.
     */
    private static final int defaultHeartTime = 2 * 60 * 1000;
    private PeriscopeLayout praise_animator_layout;

    @Override
    protected boolean isReview() {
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
        // The shared adapter manager is fetched before init runs, because createMsgQueAdapter
        // reads this field.
        super.onCreate(savedInstanceState);
        adapterManager = DVDZBLiveAdapterManager.getAdapterManager();
        init(savedInstanceState);

    }

    @Override
    protected View createView(Bundle savedInstanceState) {
        // Inflated without a parent; the caller places the returned view.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_livevideo_stream, null);
        lv_livevideo_messages = (ListView) view.findViewById(R.id.lv_livevideo_messages);
        DVDMessageAdapter = new DVDMessageAdapter(getApplicationContext());
        lv_livevideo_messages.setAdapter(DVDMessageAdapter);
        DVDMessageAdapter.setRightHand(this);
        sdv_livevideo_head = (SimpleDraweeView) view.findViewById(R.id.sdv_livevideo_head);
        tv_livevideo_pv = (TextView) view.findViewById(R.id.tv_livevideo_pv);
        tv_livevideo_praisenum = (TextView) view.findViewById(R.id.tv_livevideo_praisenum);
        tv_livevideo_bonusnum = (TextView) view.findViewById(R.id.tv_livevideo_bonusnum);
        tv_livevideo_livedtime = (TextView) view.findViewById(R.id.tv_livevideo_livedtime);
        View praiseView = view.findViewById(R.id.group_livevideo_praise);
        praise_animator_layout = (PeriscopeLayout) praiseView.findViewById(R.id.praise_animator_layout);
        // Inside the praise group only the heart animator stays in use; the sibling layout is
        // hidden.
        praiseView.findViewById(R.id.praise_br_layout).setVisibility(View.GONE);
        // All five clickable views route to onClick, which dispatches on the view id.
        view.findViewById(R.id.brl_livevideo_bonus).setOnClickListener(this);
        view.findViewById(R.id.fl_livevideo_close).setOnClickListener(this);
        view.findViewById(R.id.fl_livevideo_switchcamera).setOnClickListener(this);
        view.findViewById(R.id.fl_livevideo_share).setOnClickListener(this);
        view.findViewById(R.id.sdv_livevideo_head).setOnClickListener(this);

        return view;
    }

    @Override
    protected TextView getTimingView(View view) {
        // Returns the view cached in createView and ignores the argument.
        return tv_livevideo_livedtime;
    }

    @Override
    protected TextView getBonusView(View view) {
        return tv_livevideo_bonusnum;
    }


    @Override
    protected void initData(@NonNull final VLiveRoomInfoData data) {
        super.initData(data);
        mRoomInfoData = data;
        showHeaderList(data);
        initCommData(data);
        DVDMessageAdapter.init(data);
        DVDMessageAdapter.notifyDataSetChanged();
        int heartbeatSpacing = data.getHeartbeatSpacing();
        // Server spacing is given in seconds. For example, 30 gives 30000 ms, while 0 or a
        // negative value falls back to 120000 ms.
        long interval = heartbeatSpacing > 0 ? heartbeatSpacing * 1000 : defaultHeartTime;
        // Each tick sends a heartbeat for this live id, but only while the stream adapter exists
        // and has not completed.
        DVDZBTimingCom timingCom = new DVDZBTimingCom(0, interval, new DVDZBTimingCom.OnTimingListener() {
            @Override
            public void onTiming(long countTime) {
                if (null != videoAdapter && !videoAdapter.isComplete()) {
                    DVDZBNetManager.getInstance().vLiveHeadBeat(getApplicationContext(), String.valueOf(data.getLiveId()));
                }
            }
        });
        AutoCompleteCom autoCompleteCom = new AutoCompleteCom(data);
        addComponent(timingCom);
        addComponent(autoCompleteCom);
    }

    /**
     * Redraws the view, praise and bonus counters from data. Handlers call it again after each
     * change to a counter.
     */
    private void initCommData(@NonNull VLiveRoomInfoData data) {
        String pvText = String.format("", data.getPv());
        tv_livevideo_pv.setText(pvText);
        tv_livevideo_praisenum.setText(String.format("", data.getPraiseNum()));
        tv_livevideo_bonusnum.setText(String.format("", data.getTotalBonus()));
        String headImage = data.getHeadImage();
        // The tag remembers the last loaded URL, so the image is fetched only when a non-empty URL
        // differs from it. Identical repeats cause no reload.
        String tag = (String) sdv_livevideo_head.getTag();
        if (!TextUtils.isEmpty(headImage) && !TextUtils.equals(tag, headImage)) {
            sdv_livevideo_head.setImageURI(Uri.parse(headImage));
            sdv_livevideo_head.setTag(headImage);
        }
    }


    @NonNull
    @Override
    protected DVDZBMsgQueAdapter createMsgQueAdapter(VLiveRoomInfoData data) {
        // Fetched by a fixed key and cast without a check, despite the NonNull contract.
        return (DVDZBMsgQueAdapter) adapterManager.getAdapter("adapter_rongimAdapter");
    }

    @Override
    protected DVDZBVideoAdapter createVideoAdapter(VLiveRoomInfoData data) {
        String adapterKey = getAdapterKey(data);
        try {
            // Any exception from the lookup or cast is dropped. The method then returns whatever
            // videoAdapter holds, which may be null.
            videoAdapter = (DVDZBStreamingAdapter) DVDZBLiveAdapterManager.getAdapterManager().getAdapter(adapterKey);
            // The camera defaults to front when the launching intent has no isFront extra.
            boolean isFront = getIntent().getBooleanExtra("isFront", true);
            videoAdapter.setIsFront(isFront);
            streamController = videoAdapter.getStreamControler();
        } catch (Exception e) {
        }
        return videoAdapter;
    }

    @NonNull
    private String getAdapterKey(VLiveRoomInfoData data) {
        // Returns the same key for every room; data is not consulted.
        String adapterKey = "adapter_tx_streamingAdapter";
        return adapterKey;
    }

    private void showHeaderList(@NonNull VLiveRoomInfoData data) {
        // Looks the container up in the activity's content, not in the view built by createView.
        FrameLayout fl_livevideo_headerlist = (FrameLayout) this.findViewById(R.id.fl_livevideo_headerlist);
        headListView = new DVDZBLiveHeadListView(getApplicationContext());
        headListView.setIDVDZBHeadListCallBack(headListCallBack);
        headListView.setList(data.getUserList());
        fl_livevideo_headerlist.addView(headListView.getListView());
        // Registered as a component like the timer and auto-leave helpers; taps on heads reach
        // headListCallBack.
        addComponent(headListView);
    }

    @NonNull
    @Override
    protected DVDZBVLiveBroadUser createBroadUser(VLiveRoomInfoData data) {
        // The broadcaster gets the admin variant of the user card handler.
        return new DVDZBVLiveBroadAdmin(this, data);
    }

    @NonNull
    IDVDZBHeadListCallBack<UserInfo> headListCallBack = new IDVDZBHeadListCallBack<UserInfo>() {

        @Override
        public void onCallBack(UserInfo userInfo) {
            toShowBroadUser(userInfo);
        }
    };

    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        switch (id) {
            case R.id.sdv_livevideo_head:
                // Tapping the broadcaster's own head passes null instead of a viewer.
                toShowBroadUser(null);
                break;
            case R.id.brl_livevideo_bonus:
                if (null != mRoomInfoData) {
                    DVDZBActivityLauncher.forMyBonusList(DVDZBStreamActivity.this, mRoomInfoData.getLiveId());
                }
                break;
            case R.id.fl_livevideo_switchcamera:
                if (null != videoAdapter) {
                    videoAdapter.switchCamera();
                    // Shows a toast after every switch request.
                    ToastCommom.createToastConfig().ToastShow(getApplicationContext(), "");
                }
                break;
            case R.id.fl_livevideo_share:
                toShare();
                break;
            case R.id.fl_livevideo_close:
                // Closing goes through tryToLeaveRoom rather than calling onLeaveRoom directly.
                tryToLeaveRoom(mRoomInfoData);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onLeaveRoom(VLiveRoomInfoData data) {
        if (!isComplete) {
            isComplete = true;
            disConnectVideo();

            DVDZBNetManager.getInstance().vLiveStop(getApplicationContext(), mRoomInfoData.getLiveId(), new IOnResultView<VLiveCommonValueData>() {

                @Override
                public void onStart() {
                }

                @Override
                public void onResult(@NonNull VLiveCommonValueData data) {
                    // A value of 1 tells the room that the video ended and shows the completion
                    // screen. Any other value closes the activity at once.
                    if (data.getValue() == 1) {
                        sendMessage(new DVDZBCommandMessage("RC_VIDEO_END"));
                        onVideoComplete(mRoomInfoData);
                    } else {
                        finish();
                    }
                }

                @Override
                public void onFinish(boolean success) {
                    // Also closes the activity whenever the request reports success, independent
                    // of the value branch above.
                    if (success) {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume re-announces the broadcaster to the room.
        sendMessage(new DVDZBCommandMessage("RC_RELIVE"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Viewers are told of the pause only while the stream has not completed.
        if (null != videoAdapter && !videoAdapter.isComplete())
            sendMessage(new DVDZBCommandMessage("RC_PAUSE"));
    }

    @Override
    protected void onPauseVideo() {
        super.onPauseVideo();
        // Stops publishing through the controller; skipped when adapter setup failed.
        if (null != streamController)
            streamController.controlStop();
    }

    @Override
    protected void onRestarVideo() {
        super.onRestarVideo();
        Context applicationContext = getApplicationContext();
        String liveId = String.valueOf(mRoomInfoData.getLiveId());
        IOnResult callback = new IOnResult() {
            @Override
            public void onResult(Object data) {
            }

            @Override
            public void onFinish(boolean success) {
                if (null != streamController)
                    streamController.controlRestart();
            }

        };
        DVDZBNetManager.getInstance().vLiveReloadPush(applicationContext, liveId, callback);
    }

    @Override
    protected void onVideoStatusChanged(int type, final int code) {
        // No handling beyond the base class.
        super.onVideoStatusChanged(type, code);
    }

    @Override
    protected void onMsgStatusChanged(int type, int code) {
        super.onMsgStatusChanged(type, code);
        switch (code) {
            // For status 20001 the room gets the same RC_RELIVE command that is sent on resume.
            case 20001: {
                sendMessage(new DVDZBCommandMessage("RC_RELIVE"));
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onEnterRoomFailure() {
        super.onEnterRoomFailure();
        // The dialog cannot be dismissed by back or outside touch. Confirm retries entering the
        // message room, and cancel leaves through onLeaveRoom.
        if (null == msgQueEnterFailureDialog)
            msgQueEnterFailureDialog = BnDialogGenerator.alertDialogBuilder(this, null, "", "", "", new BnDialogGenerator.IOnClickListener() {
                @Override
                public void onConfirm() {
                    enterMsgQueRoom();
                }

                @Override
                public void onCancel() {
                    onLeaveRoom(mRoomInfoData);
                }
            }).setCancelable(false).setCanceledOnTouchOutside(false).create();
        msgQueEnterFailureDialog.show();
    }

    @Override
    protected void onMessageSendSuccess(DVDZBMessage message) {
        // Messages this broadcaster sends are appended locally. Rejections signalled by
        // MisfitArgumentException are ignored.
        try {
            updateMessageList(message);
        } catch (MisfitArgumentException e) {
        }
    }

    @Override
    public void onHandle(Object data, int id) {
        super.onHandle(data, id);
        if (data instanceof DVDZBUserInfo) {
            DVDZBUserInfo userinfo = (DVDZBUserInfo) data;
            switch (id) {
                case R.id.tv_messageque_name:
                    toShowBroadUser(UserInfo.convertFrom(userinfo));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onMessageSendFailure(int code) {
        // Send failures are only logged with their code.
        BLog.logd("onMessageSendFailure:%d", code);
    }

    private void updateMessageList(DVDZBMessage message) throws MisfitArgumentException {
        DVDMessageAdapter.addItemData(message);
        DVDMessageAdapter.notifyDataSetChanged();
        // Scrolls to the last index: with 5 items it scrolls to position 4.
        lv_livevideo_messages.smoothScrollToPosition(DVDMessageAdapter.getCount() - 1);
    }

    @Override
    public void onReceiveMessage(DVDZBMessage message, int flag) {
        // Every received message is appended to the list first; commands are then acted on below.
        super.onReceiveMessage(message, flag);
        BLog.log("onReceiveMessage:" + message);
        try {
            updateMessageList(message);
        } catch (MisfitArgumentException e) {
        }
        if (message instanceof DVDZBCommandMessage) {
            try {
                // toShowBonus throws for every command except RC_BONUS. The exception is only
                // logged, and processing continues with the command checks below.
                toShowBonus((DVDZBCommandMessage) message);
            } catch (MisfitArgumentException e) {
                BLog.error(e.getMessage());
            }
            String command = ((DVDZBCommandMessage) message).getCommand();
            BLog.log("onReceiveMessage...command:" + command);
            // Both praise commands add one to the stored count, redraw the counters and float one
            // heart.
            if ("RC_PRAISE".equals(command)) {
                if (null != mRoomInfoData) {
                    int praiseNum = mRoomInfoData.getPraiseNum() + 1;
                    mRoomInfoData.setPraiseNum(praiseNum);
                    initCommData(mRoomInfoData);
                    praise_animator_layout.addHeart();
                }
            } else if ("RC_FIRST_PRAISE".equals(command)) {
                if (null != mRoomInfoData) {
                    int praiseNum = mRoomInfoData.getPraiseNum() + 1;
                    mRoomInfoData.setPraiseNum(praiseNum);
                    initCommData(mRoomInfoData);
                    praise_animator_layout.addHeart();
                }
            } else if ("RC_COMEIN".equals(command)) {
                // A viewer arriving adds a head to the list and raises the view count by one, for
                // example from 41 to 42.
                DVDZBUserInfo userInfo = message.getUserInfo();
                BLog.log("onReceiveMessage:" + message);
                if (null != userInfo && null != headListView) {
                    UserInfo head = UserInfo.convertFrom(userInfo);
                    headListView.add(head);
                }
                if (null != mRoomInfoData) {
                    mRoomInfoData.setPv(mRoomInfoData.getPv() + 1);
                    initCommData(mRoomInfoData);
                }
            } else if ("RC_LEAVE".equals(command)) {
                // A viewer leaving removes the head, but the view count is left unchanged.
                DVDZBUserInfo userInfo = message.getUserInfo();
                if (null != userInfo && null != headListView) {
                    UserInfo head = UserInfo.convertFrom(userInfo);
                    headListView.remove(head);
                }
            }
        }
    }

    /**
     * Adds the received bonus to the running total. For example, a stored total of 10 and a price
     * of 2.5 give 12.5, which is formatted back to a string by getPriceStr.
     */
    private void toShowBonus(@NonNull DVDZBCommandMessage message) throws MisfitArgumentException {
        String command = message.getCommand();
        if ("RC_BONUS".equals(command)) {
            // RC_BONUS commands must arrive as DVDZBBonusMessage instances, because this cast is
            // unguarded.
            DVDZBBonusMessage bonusMessage = (DVDZBBonusMessage) message;
            double myBonusNum = getPrice(mRoomInfoData.getTotalBonus());
            double price = 0;
            try {
                price = bonusMessage.parseBonusBean().getPrice();
            } catch (JSONException e) {
                // JSON parse failures are rethrown as MisfitArgumentException, so the caller's
                // catch logs them.
                throw new MisfitArgumentException(e.getMessage());
            }
            mRoomInfoData.setTotalBonus(DVDTextUtils.getPriceStr(myBonusNum + price));
            initCommData(mRoomInfoData);
        } else
            throw new MisfitArgumentException();
    }

    /**
     * Leaves the room automatically when the screen stays partially invisible for the room's
     * timeout, given in seconds.
     */
    class AutoCompleteCom implements com.lanvovio.templibrary.Common.c.a_2 {

        @NonNull
        Handler handler = new Handler();
        @Nullable
        Runnable autoLeaveRunnable = new Runnable() {
            @Override
            public void run() {
                onLeaveRoom(mRoomInfoData);
            }
        };
        VLiveRoomInfoData vLiveRoomInfoData;

        public AutoCompleteCom(VLiveRoomInfoData vLiveRoomInfoData) {
            this.vLiveRoomInfoData = vLiveRoomInfoData;
        }

        @Override
        public void onBecomesPartiallyInvisible() {
            // A negative timeout is clamped to 0, which leaves at once. A timeout of 30 schedules
            // the leave after 30000 ms.
            int timeout = Math.max(vLiveRoomInfoData.getTimeout(), 0);
            if (timeout > 0) {
                handler.postDelayed(autoLeaveRunnable, timeout * 1000);
            } else if (timeout == 0 && null != autoLeaveRunnable)
                autoLeaveRunnable.run();
        }

        @Override
        public void onBecomesVisible() {
            // Coming back into view cancels a pending automatic leave.
            handler.removeCallbacks(autoLeaveRunnable);
        }

        @Override
        public void onBecomesTotallyInvisible() {

        }

        @Override
        public void onBecomesVisibleFromTotallyInvisible() {

        }

        @Override
        public void onDestroy() {
            // Cancels any pending leave. Clearing the runnable also makes a later zero-timeout
            // call skip running it.
            handler.removeCallbacks(autoLeaveRunnable);
            autoLeaveRunnable = null;
        }
    }

}
