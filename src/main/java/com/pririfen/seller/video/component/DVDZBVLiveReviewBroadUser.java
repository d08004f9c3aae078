/*
 * Shows a full-width profile dialog at the bottom of a live-video review room, with follow and
 * report buttons. show() picks the target user (the room host when none is given), fetches that
 * user's details, stores them in userDetail and calls showDialog. showDialog then fills the views
 * through resetBroad. The follow and report actions read the stored userDetail, so they rely on a
 * fetch having finished first. A successful follow or unfollow of the room host is passed to the
 * IRightHand handler as an attention message, and onDestroy dismisses both dialogs.
 */
package com.pririfen.seller.video.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.user.DVDUserDetailData;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.httpV3.model.vlive.create.SimpleUserInfo;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.mvc.view.IOnResultView;
import com.pririfen.seller.ui.IRightHand;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;
import com.pririfen.seller.video.DVDZBActivityStartHelper;
import com.pririfen.seller.video.model.DVDZBNetManager;
import com.pririfen.seller.video.model.bean.VLiveCommonValueData;
import com.pririfen.seller.video.model.message.DVDZBAttentionMessage;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;
import com.pririfen.seller.video.model.parameter.UserDetailPara;
import com.facebook.drawee.view.SimpleDraweeView;

public class DVDZBVLiveReviewBroadUser extends DVDZBVLiveBroadUser {

    @Nullable
    private Activity mContext;

    private View flBroaduserBottom;
    private ImageView officialIdentityIcon;
    private TextView tvLivevideoUsername;
    private TextView tvLivevideoFan;
    private TextView tvLivevideoFollow;
    private TextView tvBroaduserLeftbtn;
    //添加个人简介的TextView
    TextView mIntroTextView;
    private SimpleDraweeView sdvLivevideoHead;
    private BnDialog reportDialog;
    IRightHand rightHand;
    /**
     * Lets showDialog widen the dialog window to the screen width on the first qualifying show
     * only.
     */
    private boolean isFirstShow = true;
    /**
     * Display size is read once in the constructor; an x of 0 means the window is never widened.
     */
    protected final Point screenPoint;

    @Nullable
    private BnDialog mDialog;

    /**
     * Details of the user being shown. onStart of a new fetch sets this to null and onResult sets
     * it again, so it is null while a fetch is running.
     */
    @Nullable
    protected DVDUserDetailData userDetail;
    /**
     * Whether the shown user is the logged-in user. It decides whether the bottom button bar is
     * visible and whether tapping the avatar opens a homepage.
     */
    private boolean isMySelf = true;
    private DVDVLiveCreateData mRoomInfo;
    @Override
    public IRightHand getRightHand() {
        return rightHand;
    }

    @Override
    public void setRightHand(IRightHand rightHand) {
        this.rightHand = rightHand;
    }

    @Override
    @Nullable
    protected DVDUserDetailData getUserDetail(){
        return userDetail;
    }

    @Override
    protected DVDVLiveCreateData getRoomInfo(){
        return mRoomInfo;
    }

    public DVDZBVLiveReviewBroadUser(@NonNull Activity context, DVDVLiveCreateData roomInfoData){
        super(context);
        this.mRoomInfo = roomInfoData;
        screenPoint = StatusBarUtil.getDisplaySize(context);
        mContext = context;
        // Views are inflated and their fields bound before the dialog is built, so every view
        // field is set once construction ends.
        View view=createDialogView(context.getApplicationContext());
        // Clicks on close, follow, avatar and report are routed to onClick. The dialog can be
        // closed with back or by touching outside it, and it is reused for every show.
        mDialog=new BnDialog.Builder()
                .bindContext(context)
                //绑定点击监听
                .bindOnClickListener(this,R.id.iv_livevideo_close,R.id.tv_broaduser_leftbtn,R.id.sdv_livevideo_head,R.id.tv_broaduser_rightbtn)
                .setThemeId(R.style.BnDialog_DefaultDialog_FullScreen_Pop)
                //设置点击返回
                .setCancelable(true)
                //设置点击外部
                .setCanceledOnTouchOutside(true)
                //设置gravity
                .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                //绑定内容视图
                .bindContentView(view)
                .create();

        // Confirmation dialog for reporting. Confirming sends a complaint for this live room and
        // the currently loaded user, and resultView reports the answer.
        reportDialog= BnDialogGenerator.createDefaultDialog(context, "确定举报？", "TA 一定是有做出格的事啦！","取消","确定", new BnDialogGenerator.IOnClickListener() {
            @Override
            public void onConfirm() {
                DVDZBNetManager.newInstance().vLiveComplaints(
                        roomInfoData.getLiveId(),userDetail.getUserId(),resultView);
            }

            @Override
            public void onCancel() {
            }
        });

    }

    /**
     * 构建dialog的父View
     * @param context
     * @return
     */
    private View createDialogView(Context context) {
        View view=LayoutInflater.from(context).inflate(R.layout.dialog_review_livevideo_broaduser,null);
        flBroaduserBottom=view.findViewById(R.id.fl_broaduser_bottom);
        tvLivevideoUsername= view.findViewById(R.id.tv_livevideo_username);
        tvLivevideoFan= view.findViewById(R.id.tv_livevideo_fan);
        tvLivevideoFollow= view.findViewById(R.id.tv_livevideo_follow);
        tvBroaduserLeftbtn= view.findViewById(R.id.tv_broaduser_leftbtn);
        tvBroaduserRightbtn=(TextView)view.findViewById(R.id.tv_broaduser_rightbtn);
        sdvLivevideoHead= view.findViewById(R.id.sdv_livevideo_head);
        officialIdentityIcon = view.findViewById(R.id.official_identity_icon);
        //添加简介的TextView
        mIntroTextView= view.findViewById(R.id.tv_broaduser_intro);
        return view;
    }

    /**
     * 点击事件
     * @param view
     * @return
     */
    @Override
    public boolean onClick(@NonNull View view) {
        switch (view.getId()){
            case R.id.tv_broaduser_leftbtn:
                onLeftBtnClick(view);
                break;
            case R.id.sdv_livevideo_head:
                // The avatar opens a homepage only when the shown user is someone else.
                if(!isMySelf)
                onBroadUserClick(view);
                break;
            case  R.id.tv_broaduser_rightbtn:
                onRightBtnClick(view);
                break;
        }
        return true;
    }

    /**
     * 当左边按钮被点击
     */
    @Override
    protected void onLeftBtnClick(View view) {

            //点击关注按钮
            final boolean toCancelFollow = userDetail.isFollow();
            // The follow state at click time decides the request: true means unfollow. The same
            // captured flag later picks message type 0 (unfollow) or 1 (follow), even if
            // userDetail changes meanwhile.
            DVDZBNetManager.newInstance().vLiveFollow(userDetail.getUserId(), toCancelFollow, new IOnResultView<VLiveCommonValueData>() {
                @Override
                public void onResult(@NonNull VLiveCommonValueData vLiveCommonValueData) {
                    // A value of 1 means the server accepted the change; any other value shows a
                    // failure toast.
                    if (vLiveCommonValueData.getValue() == 1) {
                        //userDetail 警告可能为空
                        if (userDetail != null) {
                            // Only a change to the room host's follow state is forwarded to the
                            // handler, as an attention message built from the stored user details.
                            if ( mRoomInfo!= null && userDetail.getUserId() == mRoomInfo.getUserId()) {
                                int type = toCancelFollow ? 0 : 1;
                                if (rightHand != null) {
                                    DVDZBUserInfo user = new DVDZBUserInfo(userDetail.getUserId(), userDetail.getUserName(), userDetail.getHeadImage());
                                    DVDZBAttentionMessage message = new DVDZBAttentionMessage(user, toCancelFollow);
                                    rightHand.onHandle(message, type);
                                }
                            }
                        }
                    }else {
                        DVDToastUtil.toastLong("关注失败,请重新关注");
                    }
                }
                @Override
                public void onStart() {
                }
                @Override
                public void onFinish(boolean isSuccess) {
                    if(isSuccess){
                        DVDToastUtil.toastLong("关注失败,请重新关注");
                    }
                    // The profile dialog closes after every follow request ends. The null check
                    // matters because onDestroy sets mDialog to null.
                    if(mDialog!=null){
                        mDialog.dismiss();
                    }
                }
            });
    }

    /**
     * 当右边按钮被点击
     */
    @Override
    protected void onRightBtnClick(View view) {
        reportDialog.show();//显示举报信息
    }

    /**
     * 当头像被点击
     */
    @Override
    protected void onBroadUserClick(View view) {
        //打开当前主播的主页
        DVDZBActivityStartHelper.openUserIndexForResult(mContext,String.valueOf(mRoomInfo.getUserId()),10000);
    }

    /**
     * 显示弹出框
     * @param userInfo
     */
    @Override
    public void show(@Nullable SimpleUserInfo userInfo) {
        BLog.nLogd(this.getClass(), "DVDZBVLiveReviewBroadUser:show()");
        int userId=0;
        // Target user id: the room host's id when no user is passed, otherwise the passed user's
        // id.
        if(userInfo==null ){
            //用户为空时获取主播的信息
            userId=mRoomInfo.getUserId();
            // The bottom follow/report bar is hidden when the target is the logged-in user and
            // shown otherwise.
            isMySelf=UserLocalData.getInstance().isCurrentUser(String.valueOf(userId));
            if(isMySelf){
                //是自己不显示底部按钮
                flBroaduserBottom.setVisibility(View.GONE);
            }else{
                flBroaduserBottom.setVisibility(View.VISIBLE);
            }
        }else{
            isMySelf=UserLocalData.getInstance().isCurrentUser(String.valueOf(userInfo.getUserId()));
            if(isMySelf){
                //是自己不显示底部按钮
                flBroaduserBottom.setVisibility(View.GONE);
            }else{
                flBroaduserBottom.setVisibility(View.VISIBLE);
            }
            userId=userInfo.getUserId();
        }
        // The request carries the live id, the host's id and the target's id; when the target is
        // the host, the last two are equal.
        UserDetailPara userDetailPara=new UserDetailPara(mRoomInfo.getLiveId(),mRoomInfo.getUserId(),userId);
        DVDZBNetManager.newInstance().vLiveUserDetail(userDetailPara, new IOnResultView<DVDUserDetailData>() {
            @Override
            public void onResult(@NonNull DVDUserDetailData userDetail) {
                // Stored before showing, so the follow and report actions act on the user now on
                // screen.
                DVDZBVLiveReviewBroadUser.this.userDetail=userDetail;
                showDialog(userDetail);
            }

            @Override
            public void onStart() {
                // Drops the previous user's details while the new fetch is running.
                userDetail=null;
            }

            @Override
            public void onFinish(boolean isSuccess) {

            }
        });
    }

    /**
     * 重置底部view
     * @param bottomView
     */
    private void resetBottom(View bottomView, DVDUserDetailData data) {
    }

    /**
     * 重置左边按钮
     * @param view
     * @param data
     */
    @Override
    protected void resetLetBtn(@NonNull TextView view, @NonNull DVDUserDetailData data) {
        // A followed user gets the grey "已关注" label; otherwise the button shows "关注" in the accent
        // colour.
        if(data.isFollow()){
            view.setText("已关注");
            view.setTextColor(0xFF666666);
        }else{
            view.setText("关注");
            view.setTextColor(0xFFFF4A7D);
        }
    }

    /**
     * 重置右边按钮
     * @param view
     * @param data
     */
    @Override
    protected void resetRightBtn(@NonNull TextView view, DVDUserDetailData data) {
            view.setText("举报");
            view.setTextColor(0xFF666666);
    }

    /**
     * 重置Broad
     * @param data
     */

    @Override
    public void resetBroad(@NonNull DVDUserDetailData data) {
        resetBottom(flBroaduserBottom,data);
        resetLetBtn(tvBroaduserLeftbtn,data);
        resetRightBtn(tvBroaduserRightbtn,data);
        // A verify value of 1 shows the official badge; any other value hides it.
        if(data.getVerify()==1){
            officialIdentityIcon.setVisibility(View.VISIBLE);
        }else{
            officialIdentityIcon.setVisibility(View.GONE);
        }
        int followNum=data.getFollowNum();
        int fansNum=data.getFansNum();
        String follow;
        String fan;
        // Counts of 10000 or more are shown in units of ten thousand with one truncated decimal.
        // For example, 12345 / 1000 = 12, then 12 / 10 = 1.2, giving "1.2万". A count of 9999 stays
        // "9999人".
        if(followNum/10000>0){
            follow=String.valueOf(followNum/1000*1.0f/10.0f)+"万";
        }else{
            follow=String.valueOf(followNum)+"人";
        }
        // Fan counts use the same ten-thousand rule as follow counts.
        if(fansNum/10000>0){
            fan=String.valueOf(fansNum/1000*1.0f/10.0f)+"万";
        }else{
            fan=String.valueOf(fansNum)+"人";
        }
        tvLivevideoFollow.setText(follow);
        tvLivevideoFan.setText(fan);
        tvLivevideoUsername.setText(data.getUserName());
        String url=data.getHeadImage();
        // An empty URL clears the avatar instead of being parsed.
        if(!TextUtils.isEmpty(url)){
            sdvLivevideoHead.setImageURI(Uri.parse(url));
        }else{
            sdvLivevideoHead.setImageURI("");
        }

        // An empty intro clears the text, so the reused dialog doesn't keep an earlier user's
        // intro.
        if(!android.text.TextUtils.isEmpty(data.getIntro())) {
            mIntroTextView.setText(data.getIntro());
        }else{
            mIntroTextView.setText("");
        }


    }

    /**
     * 显示用户dialog
     * @param data
     */
    @Override
    public void showDialog(@NonNull DVDUserDetailData data) {
        // Views are filled before showing, so the dialog opens with the new user's data.
        resetBroad(data);
        if (mDialog != null) {
            mDialog.show();
            // The width is set after show() and only on the first show with a known screen width;
            // later shows reuse the same window settings.
            if (isFirstShow && screenPoint.x > 0) {
                isFirstShow = false;
                WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
                params.width = screenPoint.x;
                mDialog.getWindow().setAttributes(params);
            }
        }
    }

    @Override
    public void onBecomesPartiallyInvisible() {

    }

    @Override
    public void onBecomesVisible() {

    }

    @Override
    public void onBecomesTotallyInvisible() {

    }

    @Override
    public void onBecomesVisibleFromTotallyInvisible() {

    }
    /**
     * Dismisses both dialogs and clears references; the follow callback checks mDialog for null before dismissing.
     */
    @Override
    public void onDestroy() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (reportDialog != null) {
            reportDialog.dismiss();
        }
        mDialog = null;
        mContext = null;
    }

    @NonNull
    IOnResultView<VLiveCommonValueData> resultView=new IOnResultView<VLiveCommonValueData>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onResult(@NonNull VLiveCommonValueData vLiveCommonValueData) {
            if(vLiveCommonValueData.getValue()==1){
                DVDToastUtil.toastLong("你举报了"+(userDetail==null?"":userDetail.getUserName()));
            }else{
                DVDToastUtil.toastLong("举报失败");
            }
        }

        @Override
        public void onFinish(boolean isSuccess) {
        }
    };




}
