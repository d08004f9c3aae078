/*
 * Shows a bottom card about one user in a live room: name, follow and fan counts, head image,
 * verify icon and intro, plus follow and right-side action buttons. show() decides which bottom
 * bar fits the viewer, then loads the user's details from LiveApi. When onResult arrives, it binds
 * them and shows the dialog, and userDetail holds those details for the click handlers. Subclasses
 * give the right button its meaning by overriding onRightButtonClick and updateDisableText. Follow
 * changes are sent to the room through messageSender only when the target user owns the live.
 */
package com.pririfen.seller.video.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.LifecycleComponent;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.callback2.StartCallback;
import com.pririfen.seller.httpV3.model.user.DVDUserDetailData;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.httpV3.model.vlive.create.SimpleUserInfo;
import com.pririfen.seller.livevideo.UserIndexLauncher;
import com.pririfen.seller.live.adapter.LiveApi;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.model.IntTriple;
import com.pririfen.seller.support.MessageCallback;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.util.templibrary.Window.dialog.ConfigDialog;
import com.pririfen.seller.util.templibrary.Window.dialog.OnViewClickListener;
import com.pririfen.seller.video.model.bean.VLiveCommonValueData;
import com.pririfen.seller.video.model.message.DVDZBAttentionMessage;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;

public class LiveUserCardDialog implements LifecycleComponent, OnViewClickListener {
    private ConfigDialog dialog;
    /**
     * Cleared by the first showWithDetail that resizes the window, so the width is set only once.
     */
    private boolean firstShow = true;
    private View bottomOwnerBar;
    private TextView fansText;
    private TextView followText;
    private TextView usernameText;
    private TextView leftButton;
    protected TextView rightButton;
    private ImageView verifyIcon;
    private ILImageView headImage;
    private View anchorBottomBar;
    private TextView anchorFollowButton;
    /**
     * True while the card shows the viewer themselves. It starts true, is recomputed by each
     * show(), and blocks head clicks while set.
     */
    private boolean isSelf = true;
    private Activity activity;
    private DVDVLiveCreateData liveData;
    /**
     * Screen size read at construction. Its width becomes the dialog width on the first show,
     * provided it is greater than zero.
     */
    protected final Point screenSize;
    /**
     * Details of the user on the card. It is nulled when a load starts and set when the load
     * returns, and click handlers and subclasses expect it to be loaded.
     */
    protected DVDUserDetailData userDetail;
    TextView introText;

    /**
     * Set through setMessageSender; while it is null, no room messages are sent.
     */
    MessageCallback messageSender;

    public LiveUserCardDialog(Activity activity, DVDVLiveCreateData liveData) {
        this.liveData = liveData;
        screenSize = StatusBarUtil.getScreenSize(activity);
        this.activity = activity;
        // Inflates the card with the application context, while the dialog itself is built with
        // the activity.
        View view = inflateCardView(activity.getApplicationContext());
        ConfigDialog.Builder builder = new ConfigDialog.Builder();
        builder.context(activity);
        // Clicks on these ids go to onClick below, whose boolean result is returned to
        // ConfigDialog.
        builder.setClickListener(this, R.id.iv_livevideo_close, R.id.tv_broaduser_leftbtn,
                R.id.tv_broaduser_rightbtn, R.id.sdv_livevideo_head,
                R.id.tv_broadanchor_btn);
        builder.theme(R.style.BnDialog_DefaultDialog_FullScreen_Pop);
        builder.cancelable(true);
        builder.canceledOnTouchOutside(true);
        builder.gravity(Gravity.BOTTOM);
        builder.view(view);
        dialog = builder.build();
    }

    /**
     * Sets only screenSize. The dialog, views, liveData and activity stay null, so show and
     * bindUserDetail cannot be used on an instance built this way.
     */
    public LiveUserCardDialog(Activity activity) {
        screenSize = StatusBarUtil.getScreenSize(activity);
    }

    private View inflateCardView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_livevideo_broaduser, null);
        anchorBottomBar = rootView.findViewById(R.id.fl_broadanchor_bottom);
        anchorFollowButton = rootView.findViewById(R.id.tv_broadanchor_btn);
        bottomOwnerBar = rootView.findViewById(R.id.fl_broaduser_bottom);
        usernameText = rootView.findViewById(R.id.tv_livevideo_username);
        fansText = (TextView) rootView.findViewById(R.id.tv_livevideo_fan);
        followText = (TextView) rootView.findViewById(R.id.tv_livevideo_follow);
        leftButton = rootView.findViewById(R.id.tv_broaduser_leftbtn);
        rightButton = rootView.findViewById(R.id.tv_broaduser_rightbtn);
        headImage = rootView.findViewById(R.id.sdv_livevideo_head);
        verifyIcon = rootView.findViewById(R.id.official_identity_icon);
        introText = rootView.findViewById(R.id.tv_broadanchor_intro);
        return rootView;
    }

    private boolean isSelfLive() {
        String userId = UserSession.getInstance().getUserId();
        // Compares the ids as strings, so a null session user id gives false.
        return String.valueOf(liveData.getUserId()).equals(userId);
    }

    private boolean isSelfUser(SimpleUserInfo user) {
        String userId = UserSession.getInstance().getUserId();
        return String.valueOf(user.getUserId()).equals(userId);
    }

    private void sendAttentionMessage(DVDUserDetailData user, boolean isFollow) {
        if(messageSender != null) {
            DVDZBUserInfo userInfo = new DVDZBUserInfo(user.getUserId(), user.getUserName(), user.getHeadImage());
            DVDZBAttentionMessage msg = new DVDZBAttentionMessage(userInfo, isFollow);
            // The second argument is 1 when the pre-request state was not followed, and 0
            // otherwise.
            messageSender.onHandle(msg, !isFollow ? 1 : 0);
        }
    }

    protected void onHeadClick(View v) {
        if(userDetail != null) {
            // Opens the user's page for a result with request code 10000. Without loaded details,
            // only an error toast is shown.
            UserIndexLauncher.startUserIndexForResult(activity, String.valueOf(userDetail.getUserId()), 10000);
        } else {
            ToastUtils.showLongResource(R.string.global_error_msg_for_params);
        }
    }

    protected DVDVLiveCreateData getLiveData() {
        return liveData;
    }

    protected void onFollowClick(View v) {
        // Reads the follow state before the request and passes it to followUser, so userDetail
        // must be loaded when this runs.
        final boolean isFollow = userDetail.isFollow();
        LiveApi.getInstance().followUser(userDetail.getUserId(), isFollow, new StartCallback<VLiveCommonValueData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(VLiveCommonValueData vLiveCommonValueData) {
                if (vLiveCommonValueData.getValue() == 1) {
                    // Only a follow change on the live owner is sent to the room, and the message
                    // carries the pre-request follow state.
                    if(userDetail.getUserId() == liveData.getUserId()) {
                        sendAttentionMessage(userDetail, isFollow);
                    }
                } else {
                    ToastUtils.showLong("关注失败,请重新关注");
                }
            }

            @Override
            public void onLoading(boolean b) {
                if (b) {
                    ToastUtils.showLong("关注失败,请重新关注");
                }
                // Every onLoading call, true or false, closes the card; when the value is true,
                // the failure toast is shown first.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public boolean onClick(View view) {
        // Returned to ConfigDialog. Every id except the right button returns true, including the
        // close id, which has no case of its own.
        boolean quitDialog = true;
        switch (view.getId()) {
            case R.id.tv_broaduser_leftbtn:
                onFollowClick(view);
                break;
            case R.id.tv_broaduser_rightbtn:
                quitDialog = false;
                onRightButtonClick(view);
                break;
            case R.id.sdv_livevideo_head:
                if (!isSelf) {
                    onHeadClick(view);
                }
                break;
            case R.id.tv_broadanchor_btn:
                onFollowClick(view);
                break;
        }
        return quitDialog;
    }

    @Override
    public void onResume3() {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // After this, showWithDetail still binds the views but no longer shows anything.
        dialog = null;
        activity = null;
    }

    @Override
    public void onRestart() {

    }

    /**
     * Uses the opposite color pairing to updateLeftButtonText: here the followed label gets
     * 0xFFFF4A7D, while there it gets 0xFF666666.
     */
    protected void updateAnchorFollowText(TextView v, DVDUserDetailData userDetail) {
        if(userDetail.isFollow()) {
            v.setText("已关注");
            v.setTextColor(0xFFFF4A7D);
        } else {
            v.setText("关注");
            v.setTextColor(0xFF666666);
        }
    }

    /**
     * Binds every view from user, so it only works on an instance built with the two-argument
     * constructor.
     */
    public void bindUserDetail(DVDUserDetailData user) {
        bindOwnerBar(bottomOwnerBar, user);
        updateLeftButtonText(leftButton, user);
        updateDisableText(rightButton, user);
        updateAnchorFollowText(anchorFollowButton, user);
        if (user.getVerify() == 1) {
            verifyIcon.setVisibility(View.VISIBLE);
        } else {
            verifyIcon.setVisibility(View.GONE);
        }
        int followCount = user.getFollowNum();
        int fansCount = user.getFansNum();
        String followText = "";
        // Counts of 10000 or more are shown in 万 with one decimal, truncated rather than rounded.
        // For example, 12345 / 1000 = 12, then 12 / 10f = 1.2, giving "1.2万"; 10999 gives "1.0万",
        // and 9999 stays "9999人".
        if (followCount / 10000 > 0) {
            float followWan = (followCount / 1000) * 1.0f / 10;
            followText = String.valueOf(followWan) + "万";
        } else {
            followText = String.valueOf(followCount) + "人";
        }
        String fansText = "";
        if (fansCount / 10000 > 0) {
            float fansWan = (fansCount / 1000) * 1.0f / 10;
            fansText = String.valueOf(fansWan) + "万";
        } else {
            fansText = String.valueOf(fansCount) + "人";
        }
        this.followText.setText(followText);
        this.fansText.setText(fansText);
        this.usernameText.setText(user.getUserName());
        String headUrl = user.getHeadImage();
        this.headImage.loadUrl(headUrl);
        // An empty intro writes an empty string, so text from a previously shown user does not
        // remain.
        if (!TextUtils.isEmpty(user.getIntro())) {
            introText.setText(user.getIntro());
        } else {
            introText.setText("");
        }
    }

    protected void updateLeftButtonText(TextView v, DVDUserDetailData user) {
        if(user.isFollow()) {
            v.setText("已关注");
            v.setTextColor(0xFF666666);
        } else {
            v.setText("关注");
            v.setTextColor(0xFFFF4A7D);
        }
    }

    protected void updateDisableText(TextView v, DVDUserDetailData user) {
        if (user.isDisable()) {
            v.setText("已禁言");
            v.setTextColor(0xFFFF4A7D);
        } else {
            v.setText("禁言");
            v.setTextColor(0xFF666666);
        }
    }

    /**
     * Both subclasses in this package override this method; the base version throws.
     */
    protected void onRightButtonClick(View v) {
        throw new NullPointerException();
    }

    private void bindOwnerBar(View view, DVDUserDetailData user) {

    }

    public void setMessageSender(MessageCallback sender) {
        messageSender = sender;
    }

    /**
     * A null user means the live owner's card. The viewer then sees no bar on their own live, the
     * anchor bar when liveData's user role is 3, and the owner bar otherwise. A non-null user gets
     * the owner bar unless it is the viewer. The lookup sends the live id, the owner id and the
     * target id, and the dialog appears only after onResult.
     */
    public void show(SimpleUserInfo user) {
        int uid;
        DVDLog.logDebugWithClass(getClass(), "DVDZBVLiveBroadUser:show()");
        if(user == null) {
            uid = liveData.getUserId();
            isSelf = isSelfLive();
            if(isSelf) {
                bottomOwnerBar.setVisibility(View.GONE);
                anchorBottomBar.setVisibility(View.GONE);
            } else {
                if(liveData.getUserRole() == 3) {
                    anchorBottomBar.setVisibility(View.VISIBLE);
                    bottomOwnerBar.setVisibility(View.GONE);
                } else {
                    anchorBottomBar.setVisibility(View.GONE);
                    bottomOwnerBar.setVisibility(View.VISIBLE);
                }
            }
        } else {
            isSelf = isSelfUser(user);
            if (isSelf) {
                bottomOwnerBar.setVisibility(View.GONE);
                anchorBottomBar.setVisibility(View.GONE);
            } else {
                bottomOwnerBar.setVisibility(View.VISIBLE);
                anchorBottomBar.setVisibility(View.GONE);
            }
            uid = user.getUserId();
        }
        IntTriple ids = new IntTriple(liveData.getLiveId(), liveData.getUserId(), uid);
        LiveApi.getInstance().getUserDetail(ids, new StartCallback<DVDUserDetailData>() {
            @Override
            public void onStart() {
                // Cleared at the start of each load, so the previous user's details are not reused
                // while the new ones load.
                userDetail = null;
            }

            @Override
            public void onResult(DVDUserDetailData userDetailData) {
                userDetail = userDetailData;
                showWithDetail(userDetailData);
            }

            @Override
            public void onLoading(boolean b) {
            }
        });
    }

    public void showWithDetail(DVDUserDetailData user) {
        bindUserDetail(user);
        if (dialog != null) {
            dialog.show();
            // Sets the window width to the screen width on the first show, after which firstShow
            // stays false. A zero width leaves the theme's width in place and the resize is tried
            // again on the next show.
            if (firstShow && screenSize.x > 0) {
                firstShow = false;
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = screenSize.x;
                dialog.getWindow().setAttributes(params);
            }
        }
    }
}
