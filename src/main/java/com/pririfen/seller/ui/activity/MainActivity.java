/*
 * Hosts the app's main tab screen. A FragmentSwitcher shows one fragment per tab index, 0 to 6.
 * Tab clicks, broadcasts, intent extras and restored state all go through moveToTarget, and the
 * switcher's callback, groupListener, then selects the tab view, sets the status bar style and
 * swaps the title bar view. Data loading starts on the first onResume, or on a push launch when
 * the sticky PushEvent arrives. initData runs once and refreshOnResume runs on every load, and
 * initData must come first because it creates alarmReceiver, which refreshOnResume registers and
 * onPause unregisters. EventBus handlers react to skin, account, guide and red-dot events, and
 * onDestroy releases receivers, the alarm task and cached data.
 */
package com.pririfen.seller.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pririfen.common.dvdhttp.bean.DVDFailureResult;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.logger.Logger;
import com.pririfen.seller.R;
import com.pririfen.seller.advertisement.UserFlagCache;
import com.pririfen.seller.advertisement.adplayer.AdPlayerManager;
import com.pririfen.seller.bean.CollegeGoTopEvent;
import com.pririfen.seller.bean.DynamicGoTopEvent;
import com.pririfen.seller.bean.HomePageGoTopEvent;
import com.pririfen.seller.bean.LivingGoTopEvent;
import com.pririfen.seller.bean.NewTabGoTopEvent;
import com.pririfen.seller.bean.ProfileGoTopEvent;
import com.pririfen.seller.bean.UserChangeEvent;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.course.bean.GuideEvent;
import com.pririfen.seller.course.util.StringRegistry;
import com.pririfen.seller.db.bean.AlarmTimeLimitDb;
import com.pririfen.seller.dvdbusiness.push.PushEvent;
import com.pririfen.seller.dvdservice.HybridService.HybridManager;
import com.pririfen.seller.dvdservice.VideoService.videolist.bean.RedDoitBean;
import com.pririfen.seller.dvdservice.skinservice.bean.ChangeSkin;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.home.index.IndexDataManager;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.index.request.bean.IndexPageBean;
import com.pririfen.seller.live.adapter.LivePermissionHelper;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.feed.command.RecycledPoolHolder;
import com.pririfen.seller.skin.SkinManager;
import com.pririfen.seller.player.cache.AlarmTaskManager;
import com.pririfen.seller.player.cache.AudioFloatingManager;
import com.pririfen.seller.player.cache.PlayerServiceConnector;
import com.pririfen.seller.receiver.AlarmBroadCastReceiver;
import com.pririfen.seller.support.CityVersionChecker;
import com.pririfen.seller.support.MessageCallback;
import com.pririfen.seller.callback.SelectionListener;
import com.pririfen.seller.template.view.SaleRemindDialog;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.ui.fragment.FragmentRecord;
import com.pririfen.seller.ui.fragment.NavigationNode;
import com.pririfen.seller.ui.fragment.tab.FragmentSwitcher;
import com.pririfen.seller.ui.view.MyTabHost;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.video.activity.DVDZBVLivePushActivity;
import com.pririfen.seller.video.component.ApplyVideoDialog;
import com.pririfen.service.dvdaccount.AccountDataChangedEvent;
import com.pririfen.service.push.PushNotifier;
import com.pririfen.service.push.bean.HMSEventBean;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.http.call.ResultCall;
import app.http.call.ResultCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Only one instance is kept. If ActivityTracker does not report this as the single instance of the
 * class, onCreate finishes it before building views, so fragmentGroup stays null and onDestroy
 * returns early.
 */
public class MainActivity extends CubeFragmentActivity {
    /**
     * Boolean launch extra that onCreate copies into pushLaunch, so the first onResume skips
     * loading.
     */
    public static final String PUSH_TAG = "push_tag";
    /**
     * Int extra that initData reads to choose the start tab, and the bundle key that
     * executeOptions reads; it holds one of the FRAGMENT_INDEX_* values.
     */
    public static final String FRAGMENT_INDEX = "index";
    /**
     * Boolean launch extra; when it is true, onCreate calls moveToFront.
     */
    public static final String MOVE_TO_FRONT = "moveToFront";
    /**
     * String launch extra that initData passes to DVDCommandFactory.
     */
    public static final String EXTRA_EXECUTE_COMMAND = "command";
    public static final String COMPONENT_DEFAULT = "com.pririfen.seller.defaultLaunchActivity";
    public static final String COMPONENT_APPLICATION = "com.pririfen.seller.ui.activity.LaunchActivity";
    /**
     * These seven indexes are mapped to the same tab view ids in three switches: moveToTarget,
     * groupListener and tabClickListener. A new tab has to be added to all three.
     */
    public static final int FRAGMENT_INDEX_HOME = 0;
    public static final int FRAGMENT_INDEX_LIVEING = 1;
    public static final int FRAGMENT_INDEX_COLLEGE = 2;
    public static final int FRAGMENT_INDEX_PROFILE = 3;
    public static final int FRAGMENT_INDEX_NEW_TAB = 4;
    public static final int FRAGMENT_INDEX_BOOK_STORE = 5;
    public static final int FRAGMENT_INDEX_DYNAMIC = 6;

    /**
     * Created in initView and replaced on each skin change; getCurrentId gives the index of the
     * tab on screen.
     */
    private FragmentSwitcher fragmentGroup;
    /**
     * Set only once, by setHomeIncidentInterface. It receives 1 when a tab-jump broadcast asks to
     * open the scrolled home, and 2 whenever a non-home tab is clicked.
     */
    private SelectionListener homeIncidentListener;
    /**
     * Passes the Boolean in msg.obj to setLightStatusBar. The WeakReference lets a delayed message
     * outlive the activity without keeping it reachable, and such a message is dropped once the
     * activity is gone. Every message must carry a Boolean, or the cast fails.
     */
    static class RedDotHandler extends Handler {
        private final WeakReference<MainActivity> activityRef;

        RedDotHandler(MainActivity activity){
            activityRef=new WeakReference<>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            if (activityRef.get() != null) {
                boolean showRed = (boolean) msg.obj;
                activityRef.get().setLightStatusBar(showRed);
            }
        }
    }
    /**
     * Set by the first back press on the home tab, so a second press exits. onPause and both
     * pushFragmentToBackStack overrides clear it.
     */
    private boolean exitPending;
    private MyTabHost mainTabHost;
    /**
     * Created lazily by scheduleRedDotRefresh and then reused.
     */
    private RedDotHandler messageHandler;
    private AlarmBroadCastReceiver alarmReceiver;
    /**
     * Set to this activity in onCreate; the alarm dialog uses it as its context.
     */
    private Context appContext;
    private AlarmTaskManager alarmTaskManager;
    private FrameLayout guideLayout;
    private AdPlayerManager adPlayer = new AdPlayerManager();
    /**
     * True once the index page request has finished, whether it succeeded or failed. Ads are
     * loaded only after that; onUserDataChanged resets it for a new request.
     */
    private boolean indexLoaded = false;
    /**
     * Lets loadData run initData exactly once, on its first call.
     */
    private boolean firstResume = true;
    /**
     * Holds the value that the delayed onResume task reads from UserSession.getVisitorStatus.
     */
    private int unreadCount;

    /**
     * First call: one-time setup, then the per-resume refresh. Every later call: only the refresh.
     * Both onResume and onPushLoad call it, so whichever comes first triggers initData.
     */
    private void loadData(){
        if (firstResume) {
            firstResume = false;
            initData();
            refreshOnResume();
        } else {
            refreshOnResume();
        }
    }

    /**
     * Shared by initData and onUserDataChanged. Both outcomes mark the index as loaded and start
     * ad loading, so ads wait for the request to finish but not for it to succeed.
     */
    private ResultCallback<IndexPageBean> indexCallback=new ResultCallback<IndexPageBean>() {
        @Override
        public void onFailure(ResultCall<IndexPageBean> resultCall, DVDFailureResult<IndexPageBean> dvdFailureResult) {
            indexLoaded = true;
            if (adPlayer != null) {
                adPlayer.loadAll();
            }
        }

        @Override
        public void onSuccess(ResultCall<IndexPageBean> resultCall, IndexPageBean indexPageBean) {
            indexLoaded = true;
            if (adPlayer != null) {
                adPlayer.loadAll();
            }
        }
    };
    /**
     * One-time setup: starts the index and city requests, registers the main receiver, starts
     * alarm monitoring, runs a launch command, opens customer service if the launch intent asks
     * for it, and picks the start tab.
     */
    private void initData() {
        IndexDataManager.getInstance().requestIndexPage(indexCallback);
        new CityVersionChecker().requestCityVersion();
        // This may replay a broadcast intent embedded in the launch intent, including a tab jump.
        // The moveToTarget call at the end of this method still runs afterwards, so it decides the
        // final tab.
        registerMainReceiver();

        alarmTaskManager = new AlarmTaskManager();
        alarmTaskManager.start();
        // Created here but registered only in refreshOnResume, so alarms reach the dialog only
        // while the activity is resumed.
        alarmReceiver = new AlarmBroadCastReceiver();
        //报警服务广播回调 对该消息进行弹框提示
        alarmReceiver.setOrderAlarmListener(new AlarmBroadCastReceiver.OrderAlarmListener() {
            @Override
            public void onAlarm(AlarmTimeLimitDb alarmTimeLimitDb) {
                SaleRemindDialog.showAlarmDialog(appContext,alarmTimeLimitDb);
            }
        });
        PlayerServiceConnector.getInstance();
        PreferenceUtil.putString(EssentialManager.getInstance().getAppContext(), "referer", "");
        String command = getIntent().getStringExtra(EXTRA_EXECUTE_COMMAND);
        // The command runs only if the factory returns one and checkAppUpdate(true) returns true.
        DVDCommand dvdCommand = DVDCommandFactory.createCommand(this, command);
        if(dvdCommand != null) {
            if(dvdCommand.checkAppUpdate(true)) {
                dvdCommand.executeCommand();
            }
        }
        LocalSettings.getInstance().setCloseActivity(false);
        //七鱼客服消息处理
        try {
            // Opens the service screen with an empty consult source. Any exception is logged so
            // that setup continues.
            if(getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
                Unicorn.openServiceActivity(this, "", new ConsultSource("", "", ""));
            }
        } catch (Exception ignored) {
            Logger.error("LBActivity", "", ignored);
        }
        //调转到客户端选择的tab
        moveToTarget(getIntent().getIntExtra(FRAGMENT_INDEX, fragIndex));
        HybridManager.fetchRemoteConfig();
    }
    /** 页面onResume时刷新数据 */
    private void refreshOnResume() {
        // Registered on every resume and paired with the unregister in onPause, so registrations
        // don't pile up.
        LocalBroadcastManager.getInstance(this).registerReceiver(alarmReceiver, new IntentFilter("alarm_action"));

        // Refreshes the current fragment, then queues the status bar style for that tab.
        if (fragmentGroup != null) {
            fragmentGroup.resumeCurrent();
            scheduleRedDotRefresh();
        }
        // On the first load the index request has usually not finished yet, so indexCallback loads
        // the ads instead. Later resumes reload them here.
        if (adPlayer != null && indexLoaded){
            adPlayer.loadAll();
        }
    }

    /**
     * Works out the status bar flag the same way groupListener does. Any tab other than 0 gives
     * true. Tab 0 gives true only when there is no "0" skin bean. Tab 3 always gives false. So
     * home with a skin gives false, tab 2 gives true and tab 3 gives false. The result is applied
     * 50 ms later through RedDotHandler.
     */
    private void scheduleRedDotRefresh() {
        boolean showRed = fragmentGroup.getCurrentId() != 0;
        if (fragmentGroup.getCurrentId() == 0
                && SkinManager.getInstance().getSkinBean("0") == null) {
            showRed = true;
        }
        if (fragmentGroup.getCurrentId() == 3) {
            showRed = false;
        }
        Message message = new Message();
        message.obj = showRed;
        if (messageHandler == null) {
            messageHandler = new RedDotHandler(this);
        }
        messageHandler.sendMessageDelayed(message, 50);
    }

    /**
     * If the bundle carries a broadcast intent, it is replayed through mainReceiver. Before
     * initData has registered the receiver, mainReceiver is null and the intent is dropped.
     * Otherwise a FRAGMENT_INDEX value other than the -1 default switches tabs, and without either
     * key nothing happens.
     */
    public void executeOptions(Bundle bundle) {
        Intent intent = bundle.getParcelable("com.pririfen.seller.BROADCAST_INTENT");
        if(intent != null) {
            if(mainReceiver != null) {
                mainReceiver.onReceive(this, intent);
            }
        } else {
            //回调页面跳转
            int index = bundle.getInt(FRAGMENT_INDEX, -1);
            if(index != -1) {
                moveToTarget(index);
            }
        }

    }

    /** 注册广播 */
    private MainBroadcastReceiver mainReceiver;

    /**
     * Chooses its work from the intent action: tab jump, show apply result, apply for video, or
     * enter room. Actions it doesn't know are ignored.
     */
    private class MainBroadcastReceiver extends BroadcastReceiver {
        private LivePermissionHelper applyVideoHelper;

        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.pririfen.seller.intent.MAIN_TAB_JUMP".equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                if(bundle != null) {
                    // If the index key is missing, getInt returns 0, so the jump goes to the home
                    // tab.
                    int tabIndex = bundle.getInt("com.pririfen.seller.JUMP_MAIN_TAB_INDEX");
                    moveToTarget(tabIndex);
                    if (bundle.getBoolean("com.pririfen.seller.intent.action_open_scroll_home", false)
                            && homeIncidentListener != null) {
                        homeIncidentListener.onPositionSelected(1);
                    }
                }
            } else if("com.pririfen.seller.intent.SHOW_APPLY_RESULT".equals(intent.getAction())) {
                DVDLog.logWithClass(MainBroadcastReceiver.class, "ACTION_SHOW_APPLY_RESULT..");
                // Closes every other tracked activity before switching tabs and showing the result
                // dialog.
                ActivityTracker.getInstance().finishOtherActivities(MainActivity.class);
                int tabIndex = intent.getIntExtra("com.pririfen.seller.JUMP_MAIN_TAB_INDEX", 0);
                moveToTarget(tabIndex);
                String extra = intent.getStringExtra("com.pririfen.seller.EXTRA");
                Activity topActivity = ActivityTracker.getInstance().getTopActivity();
                // The dialog needs an activity that is still alive, so it uses this activity when
                // the tracker has no top activity or that one is finishing.
                Activity curActivity = (topActivity != null && !topActivity.isFinishing()) ?
                        topActivity : MainActivity.this;
                ApplyVideoDialog dialog = new ApplyVideoDialog(curActivity, extra);
                dialog.show();
                forwardNotification(context, intent);
            } else if ("com.pririfen.seller.intent.ACTION_APPLY_VIDEO".equals(intent.getAction())) {
                // Created on the first apply broadcast and reused for later ones.
                if (applyVideoHelper == null) {
                    applyVideoHelper = new LivePermissionHelper(MainActivity.this);
                }
                applyVideoHelper.checkPermission();
                forwardNotification(context, intent);
            } else if ("com.pririfen.seller.intent.ENTER_ROOM_COMMAND_CALLBACK".equals(intent.getAction())) {
                // Handled only when isFront() returns true. Otherwise the whole broadcast is
                // ignored and its notification stays.
                if (isFront()) {
                    Bundle bundle = intent.getBundleExtra("com.pririfen.seller.BUNDLE");
                    if (bundle != null) {
                        int id = bundle.getInt("com.pririfen.seller.NOTIFICATION_ID");
                        PushNotifier.newInstance().cancelNotification(context, id);
                    }
                    DVDVLiveCreateData data = (DVDVLiveCreateData) intent.getSerializableExtra(
                            "com.pririfen.seller.ENTER_ROOM_DATA");
                    if(data != null) {
                        DVDZBVLivePushActivity.showAcitivity(MainActivity.this, data);
                    }
                }
            }
        }

        /**
         * Cancels the push notification whose id is in the intent's bundle extra. Without the
         * bundle nothing happens, and a missing id key reads as 0.
         */
        private void forwardNotification(Context context, Intent intent) {
            Bundle bundle = intent.getBundleExtra("com.pririfen.seller.BUNDLE");
            if (bundle != null) {
                int id = bundle.getInt("com.pririfen.seller.NOTIFICATION_ID");
                PushNotifier.newInstance().cancelNotification(context, id);
            }
        }
    }

    /**
     * Builds the filter for the four actions this receiver handles. The category does not block
     * intents that carry no categories, since those still match.
     */
    private void registerMainReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addCategory("main.pririfen.seller");
        filter.addAction("com.pririfen.seller.intent.MAIN_TAB_JUMP");
        filter.addAction("com.pririfen.seller.intent.SHOW_APPLY_RESULT");
        filter.addAction("com.pririfen.seller.intent.ENTER_ROOM_COMMAND_CALLBACK");
        filter.addAction("com.pririfen.seller.intent.ACTION_APPLY_VIDEO");
        mainReceiver = new MainBroadcastReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // only broadcasts of this app are delivered
            registerReceiver(mainReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below that API level there is no export flag, so the receiver is registered without
            // one.
            registerReceiver(mainReceiver, filter);
        }
        // Replays a broadcast intent carried in the launch intent, so a launch can trigger the
        // same actions as a live broadcast.
        Intent intent = getIntent().getParcelableExtra("com.pririfen.seller.BROADCAST_INTENT");
        if(intent != null) {
            mainReceiver.onReceive(this, intent);
        }
    }

    /**
     * Holds at most one child: the title bar view of the current tab.
     */
    private ViewGroup titleBarContainer;

    /**
     * FragmentSwitcher calls this after a switch. An unknown index is logged and returns without
     * changing the title bar. The tab is selected, and the status bar style set, only if the tab
     * host has that tab's view. The title bar view is then always replaced; a null view leaves the
     * container empty.
     */
    private FragmentSwitcher.OnSwitchListener groupListener = new FragmentSwitcher.OnSwitchListener() {
        @Override
        public void onSwitched(int index, int where) {
            int targetViewId;
            boolean showRed = true;
            switch (index) {
                case FRAGMENT_INDEX_HOME: {
                    showRed = SkinManager.getInstance().getSkinBean("0") == null;
                    targetViewId = R.id.maintab_index;
                    break;
                }
                case FRAGMENT_INDEX_LIVEING: {
                    targetViewId = R.id.maintab_live_video;
                    break;
                }
                case FRAGMENT_INDEX_COLLEGE: {
                    targetViewId = R.id.maintab_live_lesson;
                    break;
                }
                case FRAGMENT_INDEX_PROFILE: {
                    targetViewId = R.id.maintab_mine;
                    showRed = false;
                    break;
                }
                case FRAGMENT_INDEX_NEW_TAB: {
                    targetViewId = R.id.maintab_activity;
                    break;
                }
                case FRAGMENT_INDEX_BOOK_STORE: {
                    targetViewId = R.id.maintab_book_store;
                    break;
                }
                case FRAGMENT_INDEX_DYNAMIC: {
                    targetViewId = R.id.maintab_dynamic;
                    break;
                }
                default: {
                    Logger.info("LBActivity", "onGroupChanged: ");
                    return;
                }
            }
            if (mainTabHost.findViewById(targetViewId) != null) {
                setLightStatusBar(showRed);
                mainTabHost.selectTab(targetViewId);
            }
            View tabFlag = fragmentGroup.getFragmentView(index);
            if (titleBarContainer.getChildCount() > 0) {
                titleBarContainer.removeAllViews();
            }
            if (tabFlag != null) {
                titleBarContainer.addView(tabFlag);
            }
        }
    };

    /**
     * Index of the start tab that initData uses; onCreate replaces it with the saved value after
     * recreation.
     */
    private int fragIndex = FRAGMENT_INDEX_HOME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second instance finishes at once, before EventBus registration, so its onDestroy has
        // nothing to release.
        if (!ActivityTracker.getInstance().isSingleActivityOfClass(MainActivity.class)) {
            finish();
            return;
        }
        if (savedInstanceState != null) {
            fragIndex = savedInstanceState.getInt("state_frag_index", 0);
        }
        // The guard keeps a second register call from failing if this instance is already
        // subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_main_v4);
        MobclickAgent.setCheckDevice(true);
        initStatusBar();
        setLightStatusBar(true);
        popToRoot(null);
        if (getIntent().getBooleanExtra(MOVE_TO_FRONT, false)) {
            moveToFront();
        }
        // On a push launch the first onResume skips loadData. Data then loads when the PushEvent
        // the push posted arrives through onPushLoad.
        pushLaunch = getIntent().getBooleanExtra(PUSH_TAG, false);
        // Must be set before initData creates the alarm listener that uses it.
        appContext = this;
        initView();
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
//x5内核提前加载，如果失败，在onViewInitFinished回调中根据是否加载成功写入标志位，下次进入程序时先从标志位中读取预加载状态，如果是上次失败再重复试一次，如果成功则直接通过
        String x5Bol = PreferenceUtil.getString(getApplicationContext(), "x5_loadsuccess", "-1");
        // "-1" means no result has been recorded yet. Initialization runs only when the last
        // recorded result was "0" or QbSdk.canLoadX5 returns false. On a first run where canLoadX5
        // is true, nothing is started.
        if (TextUtils.equals(x5Bol,"0") || !QbSdk.canLoadX5(getApplicationContext())) {
            Log.i("X5Log", "initX5Environment:" + x5Bol);
            QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                    Log.i("X5Log", "onCoreInitFinished");
                }

                @Override
                public void onViewInitFinished(boolean b) {
                    // Stores "1" or "0", which the check above reads on the next launch.
                    PreferenceUtil.putString(getApplicationContext(), "x5_loadsuccess", b ? "1" : "0");
                    Log.i("X5Log", "onViewInitFinished:" + b);
                }
            });
        }
        UserSession.getInstance().getVisitorStatus();
    }

    /**
     * Called from onCreate and again from onChangeSkin. Each call creates a new FragmentSwitcher
     * and binds the tab host again.
     */
    private void initView() {
        titleBarContainer = findViewById(R.id.fl_titlebar);
        mainTabHost = findViewById(R.id.ll_maintabs);
        guideLayout = findViewById(R.id.fl_homepage_guide);
        // The empty listener makes the guide overlay clickable, so taps on the overlay don't reach
        // the views beneath it.
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        guideLayout.findViewById(R.id.iv_guide_konw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideLayout.setVisibility(View.GONE);
            }
        });
        fragmentGroup = new FragmentSwitcher(this);
        fragmentGroup.setListener(groupListener);
        mainTabHost.setTabs(tabClickListener);
    }

    /**
     * Maps the clicked tab view to its index and ignores any other id. A new tab is switched to;
     * clicking the current tab posts that tab's go-top event instead.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            final int tabIndex;
            switch (id) {
                case R.id.maintab_index: {
                    tabIndex = FRAGMENT_INDEX_HOME;
                    break;
                }
                case R.id.maintab_live_video: {
                    tabIndex = FRAGMENT_INDEX_LIVEING;
                    break;
                }
                case R.id.maintab_live_lesson: {
                    tabIndex = FRAGMENT_INDEX_COLLEGE;
                    break;
                }
                case R.id.maintab_mine: {
                    tabIndex = FRAGMENT_INDEX_PROFILE;
                    break;
                }
                case R.id.maintab_activity: {
                    tabIndex = FRAGMENT_INDEX_NEW_TAB;
                    break;
                }
                case R.id.maintab_book_store: {
                    tabIndex = FRAGMENT_INDEX_BOOK_STORE;
                    break;
                }
                case R.id.maintab_dynamic: {
                    tabIndex = FRAGMENT_INDEX_DYNAMIC;
                    break;
                }
                default: {
                    return;
                }
            }
            // Every non-home click sends 2 to the home listener, even when the tab is already
            // selected.
            if (tabIndex != 0) {
                if (homeIncidentListener != null) {
                    homeIncidentListener.onPositionSelected(2);
                }
            }
            if (fragmentGroup.getCurrentId() != tabIndex) {
                moveToTarget(tabIndex);
                // Clicking into the home tab reloads ads with priority, but only after the index
                // request has finished.
                if (tabIndex == FRAGMENT_INDEX_HOME) {
                    if (adPlayer != null && indexLoaded) {
                        adPlayer.loadPriority();
                    }
                }
                // With a "0" skin bean present, index 4 is logged as 998. Otherwise the index is
                // logged as it is: with a skin, tab 4 logs 998 and tab 2 logs 2.
                if (SkinManager.getInstance().getSkinBean("0") != null) {
                    if (tabIndex == 4) {
                        LogUtil.logListItemClick(998);
                    } else {
                        LogUtil.logListItemClick(tabIndex);
                    }
                } else {
                    LogUtil.logListItemClick(tabIndex);
                }
                if (tabIndex == FRAGMENT_INDEX_LIVEING) {
                    LogUtil.logCourseEnter();
                }
            } else {
                // The book store tab has no case here, so clicking it again does nothing.
                switch (tabIndex) {
                    case FRAGMENT_INDEX_HOME: {
                        EventBus.getDefault().post(new HomePageGoTopEvent());
                        break;
                    }
                    case FRAGMENT_INDEX_LIVEING: {
                        EventBus.getDefault().post(new LivingGoTopEvent());
                        break;
                    }
                    case FRAGMENT_INDEX_COLLEGE: {
                        EventBus.getDefault().post(new CollegeGoTopEvent());
                        break;
                    }
                    case FRAGMENT_INDEX_PROFILE: {
                        EventBus.getDefault().post(new ProfileGoTopEvent());
                        break;
                    }
                    case FRAGMENT_INDEX_NEW_TAB: {
                        EventBus.getDefault().post(new NewTabGoTopEvent());
                        break;
                    }
                    case FRAGMENT_INDEX_DYNAMIC: {
                        EventBus.getDefault().post(new DynamicGoTopEvent());
                        break;
                    }
                }
            }
        }
    };
    /**
     * True from onCreate on a push launch until the first onResume, which clears it instead of
     * loading.
     */
    private boolean pushLaunch = false;

    @Override
    public void finish() {
        // Also clears the recycled pool when the activity finishes, besides the clearing in
        // onDestroy.
        super.finish();
        /**
         * 关闭页面时回收RecycledPool
         */
        RecycledPoolHolder.clearRecycledPool();
    }

    @SuppressLint("ObsoleteSdkInt")
    public boolean moveToFront() {
        if(!isFinishing() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if(am != null) {
                am.moveTaskToFront(getTaskId(), 0);
                return true;
            }
        }
        return false;
    }


    /**
     * The index must be one of the seven constants, and its tab view must exist in the tab host;
     * otherwise the call is only logged. For example, 9 is logged as unknown. Exceptions from
     * switchTo are logged and swallowed. The call needs initView to have run, and the switch
     * reaches groupListener.
     */
    public void moveToTarget(int targetIndex) {
        int id;
        switch (targetIndex) {
            case FRAGMENT_INDEX_HOME: {
                id = R.id.maintab_index;
                break;
            }
            case FRAGMENT_INDEX_LIVEING: {
                id = R.id.maintab_live_video;
                break;
            }
            case FRAGMENT_INDEX_COLLEGE: {
                id = R.id.maintab_live_lesson;
                break;
            }
            case FRAGMENT_INDEX_PROFILE: {
                id = R.id.maintab_mine;
                break;
            }
            case FRAGMENT_INDEX_NEW_TAB: {
                id = R.id.maintab_activity;
                break;
            }
            case FRAGMENT_INDEX_BOOK_STORE: {
                id = R.id.maintab_book_store;
                break;
            }
            case FRAGMENT_INDEX_DYNAMIC: {
                id = R.id.maintab_dynamic;
                break;
            }
            default: {
                Logger.info("LBActivity", "moveToTarget: unknown target " + targetIndex);
                return;
            }
        }
        if (mainTabHost.findViewById(id) != null) {
            try {
                fragmentGroup.switchTo(NavigationNode.obtain(targetIndex));
            } catch (Exception e) {
                Logger.error("LBActivity", "moveToTarget: ", e);
            }
        } else {
            Logger.info("LBActivity", "moveToTarget: no target tab[" + targetIndex + "]");
        }
    }

    public int getCurrentIndex() {
        return fragmentGroup.getCurrentId();
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.frag_main;
    }

    @Override
    public void pushFragmentToBackStack(Class<?> clazz, Object info, MessageCallback callback) {
        super.pushFragmentToBackStack(clazz, info, callback);
        exitPending = false;
    }

    /**
     * The first listener stays; later calls are ignored.
     */
    public void setHomeIncidentInterface(SelectionListener homeIncidentListener) {
        if (this.homeIncidentListener == null) {
            this.homeIncidentListener = homeIncidentListener;
        }
    }

    @Override
    protected boolean handleBackPress() {
        if(guideLayout.getVisibility() == View.VISIBLE){
            guideLayout.setVisibility(View.GONE);
        }
        if (fragmentGroup.getCurrentId() != FRAGMENT_INDEX_HOME) {
            moveToTarget(FRAGMENT_INDEX_HOME);
            return true;
        }
        if (exitPending) {
            ActivityTracker.getInstance().finishAll();
            if(!isFinishing()) {
                finish();
            }
        } else {
            showExitHint();
            exitPending = true;
        }
        return true;
    }

    @Override
    protected boolean showExitHint() {
        ToastUtils.showShort("\u518d\u6b21\u70b9\u51fb\u8fd4\u56de\u952e\u9000\u51faApp");
        return true;
    }

    @Override
    public void pushFragmentToBackStack(FragmentRecord root) {
        super.pushFragmentToBackStack(root);
        exitPending = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(fragmentGroup != null) {
            fragmentGroup.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeSkin(ChangeSkin skin){
        int position = fragmentGroup.getCurrentId();
        initView();
        moveToTarget(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseGuideEvent(GuideEvent guideEvent){
        if(fragmentGroup.getCurrentId() ==1) {
            guideLayout.setVisibility(View.VISIBLE);
            int top = guideEvent.getTop() + ScreenUtils.dpToPx(85);
            int left = guideEvent.getLeft() - ScreenUtils.dpToPx(140);
            ImageView iv = guideLayout.findViewById(R.id.iv_course_tip);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv.getLayoutParams();
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            iv.setLayoutParams(layoutParams);
            PreferenceUtil.putString(this, "course_index_guide","1");
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHMSConnectFailed(final HMSEventBean bean){
        // Removing the sticky event first makes it handled once, and keeps it from being delivered
        // again on a later registration.
        EventBus.getDefault().removeStickyEvent(bean);
        final Activity activity = ActivityTracker.getInstance().getTopActivity();
        // Shows the dialog only on a live top activity. Confirm opens a VIEW intent, and any
        // failure to start it is printed.
        if(activity != null && !activity.isFinishing()){
            ContentDialogParams params = new ContentDialogParams();
            params.setContent("\u534e\u4e3a\u79fb\u52a8\u670d\u52a1\u66f4\u65b0\u5931\u8d25\uff01\u8bf7\u4f7f\u7528\u6d4f\u89c8\u5668\u66f4\u65b0\uff0c\u786e\u8ba4\u66f4\u65b0\u5417\uff1f");
            params.setLeftTextRes(R.string.default_cancel);
            params.setRightTextRes(R.string.default_confirm);
            ContentDialog contentDialog = new ContentDialog(activity,params);
            contentDialog.setRightClickListener(new ContentDialog.OnRightClickListener() {
                @Override
                public void onClick2(View view) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("http://a.vmall.com/app/C10132067"));
                        activity.startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
            contentDialog.show();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onPushLoad(PushEvent load) {
        EventBus.getDefault().removeStickyEvent(load);
        loadData();
    }
    //显示mine个人页面的小红点
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedDoit(RedDoitBean bean){
        if (TextUtils.isEmpty( PreferenceUtil.getString(this, "mine_doit_red", ""))){
            mainTabHost.setShowRedMine(false);
        }else {
            mainTabHost.setShowRedMine(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!pushLaunch) {
            loadData();
            if (TextUtils.isEmpty(PreferenceUtil.getString(this, "mine_doit_red", ""))) {
                mainTabHost.setShowRedMine(false);
            } else {
                mainTabHost.setShowRedMine(true);
            }
            //延迟刷新消息未读数
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int unreadCount = 0;
                    try {
                        unreadCount = UserSession.getInstance().getVisitorStatus();
                        MainActivity.this.mainTabHost.setTabs(tabClickListener);
                        MainActivity.this.unreadCount = unreadCount;
                    } catch (Exception ignored) {
                    }
                }
            }, 500);

        } else {
            pushLaunch = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (fragmentGroup != null) {
            outState.putInt("state_frag_index", fragmentGroup.getCurrentId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDataChanged(AccountDataChangedEvent event) {
        if (event.hasChangedKey(
                "key_shopName",
                "key_visitor_status",
                "key_headImage")
                ) {
            indexLoaded =false;
            IndexDataManager.getInstance().requestIndexPage(indexCallback);
        }
        PreferenceUtil.putString(this, "home_share_card", "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserPositionChange(UserChangeEvent event){
        mainTabHost.updateTabIcons(event.getUserPosition());
    }

    @Override
    protected void onPause() {
        super.onPause();
        exitPending = false;
        if (alarmReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(alarmReceiver);
        }
        if(adPlayer != null) {
            adPlayer.cancelTask();
        }
    }

    @Override
    protected void popOrFinish() {
        if(getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fragmentGroup == null) {
            return;
        }
        ToastUtils.cancel();
        RecycledPoolHolder.clearRecycledPool();
        EventBus.getDefault().unregister(this);
        if (alarmReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(alarmReceiver);
        }
        if (alarmTaskManager != null) {
            alarmTaskManager.stop();
        }
        if (mainReceiver != null) {
            unregisterReceiver(mainReceiver);
        }
        if (fragmentGroup != null) {
            fragmentGroup.destroyAll();
        }
        // The floating player is hidden only when getCachedInstance returns an instance.
        if (AudioFloatingManager.getCachedInstance() != null) {
            AudioFloatingManager.getInstance().hideFloat();
        }
        StringRegistry.clear();
        UserFlagCache.clear();
        IndexDataManager.getInstance().clear();
    }
}
