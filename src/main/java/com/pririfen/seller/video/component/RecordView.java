/*
 * Shows a card at the bottom of the screen for one user in a live room, with follow and report
 * actions. showUserCard decides whether the card is for the signed-in user and asks LiveApi for
 * that user's details; showWithDetail then binds the details and shows the dialog. The follow
 * button calls the follow API. When the followed user is the live owner, it passes an attention
 * message to the handler set through setMessageSender. The report button opens a confirm dialog
 * that reports the user, with the result going to reportCallback. Both actions read userDetail2,
 * so they depend on an earlier fetch.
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
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.user.DVDUserDetailData;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.httpV3.model.vlive.create.SimpleUserInfo;
import com.pririfen.seller.livevideo.UserIndexLauncher;
import com.pririfen.seller.live.adapter.LiveApi;
import com.pririfen.seller.model.IntTriple;
import com.pririfen.seller.callback2.StartCallback;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.support.MessageCallback;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.util.templibrary.Window.DialogHelper;
import com.pririfen.seller.util.templibrary.Window.dialog.ConfigDialog;
import com.pririfen.seller.video.model.bean.VLiveCommonValueData;
import com.pririfen.seller.video.model.message.DVDZBAttentionMessage;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;

public class RecordView extends LiveUserCardDialog {
    private ILImageView headView;

    /**
     * liveInfo is needed by the report call, the head click and showUserCard. The screen size is
     * read once here and later used to widen the dialog window. The four listed ids are routed to
     * onClick.
     */
    public RecordView(Activity activity, DVDVLiveCreateData liveInfo) {
        super(activity);
        this.liveInfo = liveInfo;
        screenSize2 = StatusBarUtil.getScreenSize(activity);
        activity2 = activity;


        // Inflated with the application context and no parent, so the card's views exist before
        // the dialog is built around them.
        View view = inflateCardView(activity.getApplicationContext());
        ConfigDialog.Builder builder = new ConfigDialog.Builder();
        builder.context(activity);
        builder.setClickListener(this, new int[]{
                R.id.iv_livevideo_close,
                R.id.tv_broaduser_leftbtn,
                R.id.sdv_livevideo_head,
                R.id.tv_broaduser_rightbtn
        });
        // A full-screen pop theme with bottom, horizontally centred gravity; back press and an
        // outside touch both cancel the card.
        builder.theme(R.style.BnDialog_DefaultDialog_FullScreen_Pop);
        builder.cancelable(true);
        builder.canceledOnTouchOutside(true);
        builder.gravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        builder.view(view);

        reportDialog = builder.build();

        // On confirm, the user held in userDetail2 is reported for this live id, and the result
        // goes to reportCallback.
        confirmDialog = DialogHelper.createConfirmDialogWithCallback(activity, "确定举报？", "TA 一定是有做出格的事啦！", "取消", "确定", new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                LiveApi.getInstance().reportUser(liveInfo.getLiveId(), userDetail2.getUserId(), reportCallback);
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Looks up every view that bindUserDetail and showUserCard write to, and keeps them in fields.
     */
    private View inflateCardView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_review_livevideo_broaduser, null);
        bottomLayout = view.findViewById(R.id.fl_broaduser_bottom);
        usernameView = (TextView) view.findViewById(R.id.tv_livevideo_username);
        fanCountView = (TextView) view.findViewById(R.id.tv_livevideo_fan);
        followCountView = (TextView) view.findViewById(R.id.tv_livevideo_follow);
        leftButton2 = (TextView) view.findViewById(R.id.tv_broaduser_leftbtn);
        rightButton = (TextView) view.findViewById(R.id.tv_broaduser_rightbtn);
        headView = (ILImageView) view.findViewById(R.id.sdv_livevideo_head);
        officialIconView = (ImageView) view.findViewById(R.id.official_identity_icon);
        introView = (TextView) view.findViewById(R.id.tv_broaduser_intro);
        return view;
    }




    @Override
    protected void onHeadClick(View v) {
        // Uses the live owner's id from liveInfo, whichever user the card shows, with request code
        // 10000.
        UserIndexLauncher.startUserIndexForResult(activity2, String.valueOf(liveInfo.getUserId()), 10000);
    }

    @Override
    protected void onFollowClick(View v) {
        // The follow flag before the call is passed to followUser and reused in onResult to choose
        // the message status.
        final boolean follow = userDetail2.isFollow();
        LiveApi.getInstance().followUser(userDetail2.getUserId(), follow, new StartCallback<VLiveCommonValueData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(boolean b) {
                // When called with true, this shows the failure toast; either way the card is
                // dismissed.
                if(b){
                    ToastUtils.showLong("关注失败,请重新关注");

                }
                if (reportDialog != null) {
                    reportDialog.dismiss();
                }
            }

            @Override
            public void onResult(VLiveCommonValueData value) {
                // A value of 1 means success; any other value shows the failure toast.
                if (value.getValue() == 1) {
                    // An attention message is only built when the card's user is the live owner.
                    if (userDetail2 != null && (liveInfo != null && userDetail2.getUserId() == liveInfo.getUserId())) {
                        // Status 1 when the user was not followed before the call, 0 when they
                        // were; follow == true gives 0.
                        int status = follow ? 0 : 1;



                        if (messageHandler != null) {
                            DVDZBUserInfo userInfo = new DVDZBUserInfo(userDetail2.getUserId(), userDetail2.getUserName(), userDetail2.getHeadImage());
                            DVDZBAttentionMessage dvdzbAttentionMessage = new DVDZBAttentionMessage(userInfo, follow);
                            messageHandler.onHandle(dvdzbAttentionMessage, status);
                        }

                    }

                } else {
                    ToastUtils.showLong("关注失败,请重新关注");
                }
            }
        });


    }

    @Override
    protected void onRightButtonClick(View v) {
        confirmDialog.show();
    }


    @Override
    public boolean onClick(View v) {
        // The head is ignored while isBlocked is true, which is before showUserCard runs or when
        // the card shows the signed-in user. Every id returns true.
        switch (v.getId()) {

            case R.id.sdv_livevideo_head:
                if (!isBlocked)
                    onHeadClick(v);
                break;
            case R.id.tv_broaduser_leftbtn:
                onFollowClick(v);
                break;
            case R.id.tv_broaduser_rightbtn:
                onRightButtonClick(v);
                break;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // showWithDetail checks reportDialog for null, so after this a late detail result no
        // longer shows the card.
        if (reportDialog != null) {
            reportDialog.dismiss();
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        reportDialog = null;
        activity2 = null;
    }

    /**
     * Starts true, so head clicks do nothing until showUserCard has set it.
     */
    private boolean isBlocked = true;
    private ConfigDialog reportDialog;
    /**
     * Cleared when a detail fetch starts and set when it returns; the follow and report actions
     * read it.
     */
    protected DVDUserDetailData userDetail2;
    protected final Point screenSize2;
    private Activity activity2;
    /**
     * True until the dialog window width has been set once, on the first show with a known screen
     * width.
     */
    private boolean widthApplied = true;
    private View bottomLayout;
    private TextView usernameView;
    private TextView fanCountView;
    private TextView followCountView;
    private TextView leftButton2;
    private DVDVLiveCreateData liveInfo;
    private ImageView officialIconView;
    @Override
    public void bindUserDetail(DVDUserDetailData detail) {
        bindOwnerBar(bottomLayout, detail);
        updateLeftButtonText(leftButton2, detail);
        updateDisableText(rightButton, detail);
        // Only verify == 1 shows the official icon; any other value hides it.
        int verify = detail.getVerify();
        if (verify == 1) {
            officialIconView.setVisibility(View.VISIBLE);
        } else {
            officialIconView.setVisibility(View.GONE);
        }


        // The division by 1000 is integer division, so the decimal is cut, not rounded. For
        // example, 129999 becomes 129, then 12.9万; 10000 gives 1.0万; 9999 fails the check and
        // stays 9999人.
        int followNum = detail.getFollowNum();
        int fansNum = detail.getFansNum();
        // Counts of 10000 or more are shown in units of 万 with one decimal
        String followText = (followNum / 10000 > 0 ? (String.valueOf(followNum / 1000 * 1.0f / 10.0f) + "万") : (followNum + "人"));
        String fansText = (fansNum / 10000 > 0 ? (String.valueOf(fansNum / 1000 * 1.0f / 10.0f) + "万") : (fansNum + "人"));


        followCountView.setText(followText);
        fanCountView.setText(fansText);
        usernameView.setText(detail.getUserName());
        String headImage = detail.getHeadImage();
        headView.loadUrl(headImage);
        // A missing intro clears the text, so the reused view does not keep the previous user's
        // intro.
        if (!TextUtils.isEmpty(detail.getIntro())) {
            introView.setText(detail.getIntro());
        } else {
            introView.setText("");
        }
    }


    @Override
    protected void updateLeftButtonText(TextView leftButton, DVDUserDetailData detail) {
        // Followed users get grey "已关注" text; others get pink "关注". The colours are opaque ARGB.
        if (detail.isFollow()) {
            leftButton.setText("已关注");
            leftButton.setTextColor(0xFF666666);
        } else {
            leftButton.setText("关注");
            leftButton.setTextColor(0xFFFF4A7D);
        }
    }

    @Override
    protected void updateDisableText(TextView rightButton, DVDUserDetailData detail) {
        // The right button always shows the report label in grey, whatever the detail holds.
        rightButton.setText("举报");
        rightButton.setTextColor(0xFF666666);

    }

    TextView introView;
    private void bindOwnerBar(View view, DVDUserDetailData detail) {
    }

    MessageCallback messageHandler;

    @Override
    public void setMessageSender(MessageCallback messageHandler) {
        this.messageHandler = messageHandler;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void showUserCard(SimpleUserInfo userInfo) {

        DVDLog.h(RecordView.class, "DVDZBVLiveReviewBroadUser:show()");
        // With no userInfo the card is for the live owner. In both branches isBlocked is true when
        // the target is the signed-in user, and then the follow and report bar is hidden.
        if (userInfo == null) {
            int toUserId = liveInfo.getUserId();
            boolean isCurrentUser = UserSession.getInstance().isCurrentUser(String.valueOf(toUserId));
            isBlocked = isCurrentUser;
            if (isBlocked == true) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        } else {
            boolean isCurrentUser = UserSession.getInstance().isCurrentUser(String.valueOf(userInfo.getUserId()));
            isBlocked = isCurrentUser;
            if (isBlocked == true) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }

        // The triple is (live id, owner id, target id); for the owner's card the last two are
        // equal.
        IntTriple intTriple = null;
        int userId;
        if (userInfo == null) {
            userId = liveInfo.getUserId();
            intTriple = new IntTriple(liveInfo.getLiveId(), liveInfo.getUserId(), userId);

        } else {
            userId = userInfo.getUserId();
            intTriple = new IntTriple(liveInfo.getLiveId(), liveInfo.getUserId(), userInfo.getUserId());

        }
        LiveApi.getInstance().getUserDetail(intTriple, new StartCallback<DVDUserDetailData>() {
            @Override
            public void onStart() {
                // Drops the previous user's detail so it is not used while the new one loads.
                userDetail2 = null;
            }

            @Override
            public void onLoading(boolean b) {

            }

            @Override
            public void onResult(DVDUserDetailData detail) {
                userDetail2 = detail;
                showWithDetail(detail);
            }
        });
    }

    @Override
    public void showWithDetail(DVDUserDetailData detail) {
        bindUserDetail(detail);
        if (reportDialog != null) {
            reportDialog.show();
            // Applied only once: with a 1080-pixel screen, the window width becomes 1080 on the
            // first show and is left alone after that.
            if (widthApplied && screenSize2.x > 0) {
                widthApplied = false;
                WindowManager.LayoutParams attributes = reportDialog.getWindow().getAttributes();
                attributes.width = screenSize2.x;
                reportDialog.getWindow().setAttributes(attributes);

            }
        }
    }


    private ConfigDialog confirmDialog;
    /**
     * On value 1, the toast names the reported user, or shows only the prefix if userDetail2 was
     * cleared meanwhile.
     */
    StartCallback<VLiveCommonValueData> reportCallback = new StartCallback<VLiveCommonValueData>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onLoading(boolean b) {

        }

        @Override
        public void onResult(VLiveCommonValueData data) {
            if (data.getValue() == 1) {
                ToastUtils.showLong("你举报了" + (userDetail2 == null ? "" : userDetail2.getUserName()));
            } else {
                ToastUtils.showLong("举报失败");
            }
        }
    };

}
