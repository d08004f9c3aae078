/*
 * Shows one live-streaming user's profile: a list header with avatar, name, rank icons, follow and
 * fan counts and a follow button, above a paged list of that user's lives. onCreate reads the user
 * id from the intent, builds the views, then starts two separate requests through DVDZBNetManager:
 * the live list, answered by result, and the user detail, answered by detailResult. Load-more
 * repeats the list request with an offset, and each page is appended to the adapter. A follow tap
 * sends a follow or unfollow request whose answer, cancelResult, shows a toast and fetches the
 * detail again so the header shows the new state.
 */
package com.pririfen.seller.video.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pririfen.seller.ui.activity.ListViewActivity;
import com.pririfen.common.dvduikit.roundLayout.BnRoundLayout;
import com.lanvovio.templibrary.Widget.ContentPage;
import com.pririfen.seller.R;
import com.pririfen.seller.mvc.view.IOnResultView;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.CommonUtil;
import com.pririfen.seller.util.ToastCommom;
import com.pririfen.seller.video.adapter.DVDZBUserLiveVideoAdapter;
import com.pririfen.seller.video.model.DVDZBNetManager;
import com.pririfen.seller.video.model.bean.LiveListBean;
import com.pririfen.seller.video.model.bean.UserDetailData;
import com.pririfen.seller.video.model.bean.UserRank;
import com.pririfen.seller.video.model.bean.VLiveCommonValueData;
import com.pririfen.seller.video.model.bean.VLiveUserListData;
import com.pririfen.seller.video.model.parameter.VLiveUserLiveListPara;
import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 直播用户页
 */
public class DVDZBUserLiveActivity extends ListViewActivity implements View.OnClickListener {

    /**
     * Header widgets are bound by initHeaderView from the inflated list header, not from the
     * activity layout, and stay null until then; every callback below writes to them.
     */
    private TextView followStatusView;
    private SimpleDraweeView headView;
    private TextView userNameView;
    private TextView followView;
    private TextView fansView;
    private BnRoundLayout followLayout;
    private LinearLayout levelLayout;
    private TextView countView;
    private LinearLayout noVideoLayout;//没有录播的布局
    LinearLayout header;

    /**
     * Created in produceListView; its item count is the load-more offset and decides the footer
     * state and the empty-state view.
     */
    private DVDZBUserLiveVideoAdapter mDVDZBMineLiveVideoAdapter;
    /**
     * Id of the profile shown, from the "user_id" extra, 0 when the extra is absent; it is used by
     * both requests and passed on to the fans screens.
     */
    private int mUserId;
    /**
     * Latest detail response, null until the first one arrives; the follow tap does nothing while
     * it is null.
     */
    private UserDetailData mUserDetailData;
    public static final String IS_COMEFROM_FANS = "isComeFromFans";
    private LinearLayout mHeadFans;
    private LinearLayout mHeadFollow;
    /**
     * Values of the flag given to vLiveFollow: true (cancel) when the user is already followed,
     * false (follow) otherwise.
     */
    private static final boolean FOLLOW = false;
    private static final boolean CANCEL_FOLLOW = true;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only KitKat and later get a translucent status bar; older versions instead shift the
        // empty-state layout down in initView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_user_live);
        mUserId = getIntent().getIntExtra("user_id", 0);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initView() {
        noVideoLayout = (LinearLayout) findViewById(R.id.ll_no_video);
        header = (LinearLayout) findViewById(R.id.header);
        // Below KitKat, the empty-state layout gets a top margin of 286dp in pixels minus the
        // status bar height, e.g. density 2 gives 572.5 truncated to 572, minus a 50px bar, giving
        // 522.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            int resourceId = 0;
            int statusBarHeight = 0;
            resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            int h = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 286, getResources().getDisplayMetrics()) + 0.5);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, h - statusBarHeight, 0, 0);
            noVideoLayout.setLayoutParams(layoutParams);
        }

        PtrFrameLayout mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);
        // Horizontal drags are not taken as pull gestures, so sideways touches reach the content.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        producePtrFrameLayout(mPtrFrameLayout);
        ContentPage mContentPage = (ContentPage) findViewById(R.id.contentpage);
        produceContentPage(mContentPage);
    }

    @Override
    protected boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return false;
    }

    private void initData() {
        VLiveUserLiveListPara mVLiveUserLiveListPara = new VLiveUserLiveListPara(mUserId);
        // First page: no offset is set on the parameters, unlike onLoadMore.
        DVDZBNetManager.getInstance().vLiveUserLiveList(this, mVLiveUserLiveListPara, result);

        //设置用户头部
        initUserInfoData();
    }

    /**
     * 用户详情
     **/
    private void initUserInfoData() {
        DVDZBNetManager.getInstance().vLiveUserDetail(DVDZBUserLiveActivity.this, String.valueOf(mUserId), detailResult);
    }

    @Override
    public void onLoadMore() {
        VLiveUserLiveListPara mVLiveUserLiveListPara = new VLiveUserLiveListPara(mUserId);
        // The offset equals the items already held, e.g. 10 lives shown gives offset 10, so the
        // next page starts after them.
        mVLiveUserLiveListPara.setOffset(mDVDZBMineLiveVideoAdapter == null ? 0 : mDVDZBMineLiveVideoAdapter.getCount());
        DVDZBNetManager.getInstance().vLiveUserLiveList(this, mVLiveUserLiveListPara, result);
    }

    @NonNull
    IOnResultView<VLiveUserListData> result = new IOnResultView<VLiveUserListData>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish(boolean isOk) {
            // Ends the refresh or load-more indicator whether or not the request succeeded.
            refreshComplete();
        }

        @Override
        public void onResult(@NonNull VLiveUserListData data) {
            List<LiveListBean> liveList = data.getLiveList();
            // Pages are appended, never replacing earlier ones.
            mDVDZBMineLiveVideoAdapter.addLiveList(liveList);
            mDVDZBMineLiveVideoAdapter.notifyDataSetChanged();
            // The heading shows the total the server reports, not how many items are loaded.
            countView.setText("直播 (" + data.getCount() + ")");
            // An empty page gives state 1; otherwise fewer than 3 loaded items in total gives -1,
            // and 3 or more gives 0.
            if (liveList == null || liveList.size() == 0) {
                changeFooterViewState(1);
            } else {
                if (mDVDZBMineLiveVideoAdapter.getCount() < 3) {
                    changeFooterViewState(-1);
                } else {
                    changeFooterViewState(0);
                }
            }
            // With nothing loaded at all, state -1 overrides the choice above and the empty-state
            // layout replaces the count heading.
            int count = mDVDZBMineLiveVideoAdapter.getCount();
            BLog.log("count", count + "count");
            if (count == 0) {
                changeFooterViewState(-1);
                noVideoLayout.setVisibility(View.VISIBLE);
                countView.setVisibility(View.GONE);
            } else {
                noVideoLayout.setVisibility(View.GONE);
                countView.setVisibility(View.VISIBLE);
            }


        }
    };

    @NonNull
    IOnResultView<UserDetailData> detailResult = new IOnResultView<UserDetailData>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish(boolean isOk) {

        }

        @Override
        public void onResult(@NonNull UserDetailData data) {
            // Kept so the follow tap can read the current follow state and user id.
            mUserDetailData = data;
            refreshUserInfo(data);
        }
    };

    private void refreshUserInfo(@NonNull UserDetailData data) {
        // The follow button is hidden, but keeps its space, when the profile belongs to the
        // signed-in user.
        if (UserContent.getUserContent(this).isMySelf(String.valueOf(data.getUserId()))) {
            followLayout.setVisibility(View.INVISIBLE);
        }
        /**level*/
        int width = (int) CommonUtil.getDimes(this, R.dimen.user_rank);
        // One params object is shared by all rank icons; the left margin of 5 is in pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        params.leftMargin = 5;
        levelLayout.removeAllViews();
        Drawable drawable = CommonUtil.getDrawable(this, R.drawable.level_ic_rank);
        UserRank rank = data.getRank();
        if (rank != null) {
            // One icon per minor rank, each with its drawable level set to the major rank, e.g.
            // minor 3 and major 2 give three icons at level 2; no rank means no icons.
            for (int i = 0; i < rank.getMinor(); i++) {
                ImageView view = new ImageView(this);
                view.setImageDrawable(drawable);
                view.setLayoutParams(params);
                view.getDrawable().setLevel(rank.getMajor());
                levelLayout.addView(view);
            }
        }

        userNameView.setText(data.getUserName());
        if (!TextUtils.isEmpty(data.getHeadImage())) {
            headView.setImageURI(Uri.parse(data.getHeadImage()));
        }
        int follow = data.getFollowNum();
        int fans = data.getFansNum();
        String followStr = "";
        String fansStr = "";

        // At 10000 or more, the count is cut to thousands, then divided by 10 as a float, e.g.
        // 123456 gives 123, then "12.3万"; this truncates, so 15990 gives "1.5万". Below that it
        // shows the plain number, e.g. "9999人".
        if (follow / 10000 > 0) {
            followStr = String.valueOf(follow / 1000 * 1.0f / 10) + "万";
        } else {
            followStr = String.valueOf(follow) + "人";
        }
        if (fans / 10000 > 0) {
            fansStr = String.valueOf(fans / 1000 * 1.0f / 10) + "万";
        } else {
            fansStr = String.valueOf(fans) + "人";
        }

        followView.setText(followStr);
        fansView.setText(fansStr);
        // The button text follows the fetched follow state, so it only changes after a new detail
        // response.
        if (data.isFollow()) {
            followStatusView.setText("已关注");
        } else {
            followStatusView.setText("关注");
        }
    }


    @Override
    protected void produceListView(@NonNull ListView listView) {
        super.produceListView(listView);
        listView.setDivider(null);
        mDVDZBMineLiveVideoAdapter = new DVDZBUserLiveVideoAdapter(this, this);
        // When the adapter's listener fires, the activity runs removeAcitivity and returns true.
        mDVDZBMineLiveVideoAdapter.setRemoveListener(new DVDZBUserLiveVideoAdapter.removeActivity() {
            @Override
            public boolean removeGivenActivity() {
                removeAcitivity();
                return true;
            }
        });
        listView.setAdapter(mDVDZBMineLiveVideoAdapter);

    }
    public void removeAcitivity() {
        // Chooses which review activity class goes to removeGivenActivity: the liver review screen
        // if the profile is the signed-in user's, the guest one otherwise.
        if (UserContent.getUserContent(DVDZBUserLiveActivity.this).isMySelf(String.valueOf(mUserId))) {
            removeGivenActivity(DVDZBVLLiverReviewActivity.class);
        } else {
            removeGivenActivity(DVDZBVLGuesterReviewActivity.class);
        }
    }

    @Override
    protected View getListHeader(Context context) {
        // The header is inflated with no parent and handed to the base class, which binds every
        // header field before it is returned.
        View view = LayoutInflater.from(this).inflate(R.layout.item_user_live_header, null);
        initHeaderView(view);
        return view;
    }

    private void initHeaderView(@NonNull View view) {
        headView = (SimpleDraweeView) view.findViewById(R.id.iv_headpic);
        userNameView = (TextView) view.findViewById(R.id.tv_user_name);
        followView = (TextView) view.findViewById(R.id.tv_follow);
        fansView = (TextView) view.findViewById(R.id.tv_fans);
        followLayout = (BnRoundLayout) view.findViewById(R.id.rl_layout);
        levelLayout = (LinearLayout) view.findViewById(R.id.ll_mine_level);
        countView = (TextView) view.findViewById(R.id.tv_video_count);
        followStatusView = (TextView) view.findViewById(R.id.tv_follow_status);

        FrameLayout backLayout = (FrameLayout) view.findViewById(R.id.fr_back);
        mHeadFans = (LinearLayout) view.findViewById(R.id.id_user_live_fans);
        mHeadFollow = (LinearLayout) view.findViewById(R.id.id_user_live_follow);
        // All four header click targets are routed to onClick by view id.
        backLayout.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        mHeadFollow.setOnClickListener(this);
        mHeadFans.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.fr_back:
                onBackPressed();
                break;
            case R.id.rl_layout:
                // user details not loaded yet
                if (mUserDetailData == null) {
                    break;
                }
                // The request is the opposite of the current state: followed users get an
                // unfollow, others a follow.
                boolean followOp = mUserDetailData.isFollow() ? CANCEL_FOLLOW : FOLLOW;
                DVDZBNetManager.getInstance().vLiveFollow(this, mUserDetailData.getUserId(), followOp, cancelResult);
                break;
            case R.id.id_user_live_fans:

                Intent fansIntent = new Intent(DVDZBUserLiveActivity.this, DVDZBFansActivity.class);
                // Both buttons open the same screen with the profile's id; index 1 is sent from
                // the fans block and 0 from the follow block.
                fansIntent.putExtra("index", 1);
                fansIntent.putExtra("userID", mUserId);
                startActivity(fansIntent);
                break;
            case R.id.id_user_live_follow:
                Intent followIntent = new Intent(DVDZBUserLiveActivity.this, DVDZBFansActivity.class);
                followIntent.putExtra("index", 0);
                followIntent.putExtra("userID", mUserId);
                startActivity(followIntent);
                break;
            default:
                break;
        }
    }
    @NonNull
    IOnResultView<VLiveCommonValueData> cancelResult = new IOnResultView<VLiveCommonValueData>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish(boolean isOk) {

        }

        @Override
        public void onResult(@NonNull VLiveCommonValueData data) {
            // Value 1 and value 2 show different toasts for follow or unfollow; any other value
            // shows no toast. In every case the detail is fetched again so the button and counts
            // update.
            if (data.getValue() == 1) {
                if (data.isIsFollow()) {
                    ToastCommom.createToastConfig().ToastShow(DVDZBUserLiveActivity.this, "关注成功");
                } else {
                    ToastCommom.createToastConfig().ToastShow(DVDZBUserLiveActivity.this, "取消成功");
                }
            } else if (data.getValue() == 2) {
                if (data.isIsFollow()) {
                    ToastCommom.createToastConfig().ToastShow(DVDZBUserLiveActivity.this, "您已关注");
                } else {
                    ToastCommom.createToastConfig().ToastShow(DVDZBUserLiveActivity.this, "您已取消关注");
                }
            }
            //刷新关注按钮
            initUserInfoData();
        }
    };

}
