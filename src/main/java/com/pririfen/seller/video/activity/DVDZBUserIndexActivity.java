/*
 * Shows one user's profile. It parses the user id from the launching intent, then fires two
 * independent async requests, one for profile details and one for the first page of that user's
 * lives, and binds each result to the header or list as it arrives. Later pages load through a
 * scroll listener that requests more at an offset equal to the adapter's item count. A
 * sticky-header handler fades the large header pieces out and a compact title bar in as the list
 * scrolls, using ranges measured on the first scroll. Follow toggles update the cached detail
 * locally, and finish() reports the final follow state to the caller.
 */
package com.pririfen.seller.video.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.activityManager.ManageableActivity;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.user.DVDUserDetailData;
import com.pririfen.seller.httpV3.model.user.DVDUserDetailReceive;
import com.pririfen.seller.httpV3.model.user.DVDVLiveUserDetailSend;
import com.pririfen.seller.httpV3.model.vlive.DVDVLiveUserListData;
import com.pririfen.seller.httpV3.model.vlive.DVDVLiveUserLiveListReceiver;
import com.pririfen.seller.httpV3.model.vlive.DVDVLiveUserLiveListSend;
import com.pririfen.seller.adapter2.LiveUserListAdapter;
import com.pririfen.seller.adapter2.VLiveEntryNavigator;
import com.pririfen.seller.live.adapter.LiveApi;
import com.pririfen.seller.model.PagingParams;
import com.pririfen.seller.callback2.StartCallback;
import com.pririfen.seller.support.StatusBarHelper;
import com.pririfen.seller.adapter.LoadMoreScrollListener;
import com.pririfen.seller.ui.view.stick.DefaultStickHandler;
import com.pririfen.seller.ui.view.stick.StickFrameLayout;
import com.pririfen.seller.ui.view.stick.StickScrollListener;
import com.pririfen.seller.ui.view.stick.StickScrollState;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.video.model.bean.VLiveCommonValueData;
import com.pririfen.seller.video.model.bean.VLiveUserInfo;
import com.pririfen.seller.video.model.bean.VLiveUserListData;

import java.util.List;

public class DVDZBUserIndexActivity extends ManageableActivity {
    public final static String TAG = "DVDZBUserIndexActivity";
    /**
     * Key for the incoming user id, read as a String; the same key carries the id back as an int
     * in the result that finish() sets.
     */
    public final static String EXTRA_USER_ID = "userId";
    public final static String EXTRA_IS_FOLLOW = "isFollow";

    /**
     * Values sent as the "index" extra by openFansList: the follow-count row sends FOLLOW and the
     * fans-count row sends FANS.
     */
    public final static int FOLLOW = 0;
    public final static int FANS = 1;

    /**
     * Result code set by finish(), and only once a user detail has loaded.
     */
    public final static int ACTIVITY_RESULT_NORMAL = 100;

    private VLiveEntryNavigator navigator;
    private LiveUserListAdapter liveListAdapter;
    private LoadMoreScrollListener loadMoreHelper;

    /**
     * Last loaded profile. It stays null until the detail request succeeds, which keeps
     * toggleFollow a no-op and stops finish() from setting a result.
     */
    private DVDUserDetailData userDetail;

    /**
     * Stays -1 until parseUserId succeeds; finish() checks it before building the result.
     */
    private int userId = -1;

    // 用户是否是自己
    private boolean isSelf;
    // 状态栏高度
    private int statusBarHeight;

    // 标题粘附高度
    private int titleHeight;
    // 头部粘附高度
    private int stickStackHeight;

    /**
     * Scroll ranges for each fading piece, built lazily on the first scroll by HeaderStickHandler
     * and then reused; followStickRange stays null on the user's own profile.
     */
    private StickScrollState avatarStickRange;
    private StickScrollState nameStickRange;
    private StickScrollState followStickRange;
    private StickScrollState introStickRange;
    private StickScrollState tipsStickRange;
    private StickScrollState titleStickRange;

    private ImageView headerBgImage;
    private ILImageView headerAvatarImage, titleAvatarImage;
    private TextView headerNameText, titleNameText;
    private View headerOfficialIcon, titleOfficialIcon;
    private TextView headerIntroText;
    private TextView followNumberText, fansNumberText;
    private View titleLayout;
    private View headerTipsLayout;
    private View headerNameLayout;
    private View titleFollowLayout, headerFollowLayout;
    private TextView titleFollowStatusText, headerFollowStatusText;

    private TextView liveCountText;
    private ListView liveListView;
    private View emptyView;

    /**
     * The status bar is made translucent and its height read only on KitKat and later; on older
     * versions statusBarHeight stays 0, so the insets below add nothing.
     */
    private void readStatusBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper statusBarHelper = new StatusBarHelper(this);
            statusBarHelper.setTranslucentStatusBar();
            statusBarHeight = statusBarHelper.getStatusBarHeight();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readStatusBarHeight();
        // Stops before any layout is set when the id is missing or not an integer; parseUserId has
        // already called finish().
        if (parseUserId()) return;

        setContentView(R.layout.activity_vlive_user_index);

        // Both insets push content below the translucent status bar; they must run after
        // setContentView so the inset views exist.
        applyTitleTopInset();
        applyHeaderTopInset();

        findViewById(R.id.iv_vlive_user_index_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        headerBgImage = findViewById(R.id.iv_vlive_user_index_header_bg);
        headerAvatarImage = findViewById(R.id.sdv_vlive_user_index_header_head);
        titleAvatarImage = (ILImageView) findViewById(R.id.sdv_vlive_user_index_title_head);
        headerNameText = findViewById(R.id.tv_vlive_user_index_header_name);
        titleNameText = (TextView) findViewById(R.id.tv_vlive_user_index_title_name);
        headerOfficialIcon = findViewById(R.id.iv_vlive_user_index_header_official);
        titleOfficialIcon = findViewById(R.id.iv_vlive_user_index_title_official);
        headerIntroText = findViewById(R.id.tv_vlive_user_index_header_intro);
        followNumberText = (TextView) findViewById(R.id.tv_vlive_user_index_tips_follow_number);
        fansNumberText = (TextView) findViewById(R.id.tv_vlive_user_index_tips_fans_number);
        liveListView = findViewById(R.id.lv_vlive_user_index_lives);
        headerFollowLayout = findViewById(R.id.ll_vlive_user_index_header_follow);
        titleFollowLayout = findViewById(R.id.ll_vlive_user_index_title_follow);
        headerFollowStatusText = (TextView) findViewById(R.id.tv_vlive_user_index_header_follow_status);
        titleFollowStatusText = findViewById(R.id.tv_vlive_user_index_title_follow_status);

        headerNameLayout = findViewById(R.id.ll_vlive_user_index_header_name);
        headerTipsLayout = findViewById(R.id.ll_vlive_user_index_header_tips);
        titleLayout = findViewById(R.id.ll_vlive_user_index_title);
        // The compact title starts gone; applyInverseStickAlpha makes it visible once its alpha
        // rises above 0.
        titleLayout.setVisibility(View.GONE);

        // header
        View header = LayoutInflater.from(this).inflate(R.layout.layout_vlive_user_index_lives_header, null);
        liveCountText = header.findViewById(R.id.tv_vlive_user_index_list_count);
        // Added before any adapter is set, which older ListView versions require for header views.
        liveListView.addHeaderView(header);

        emptyView = findViewById(R.id.tv_vlive_user_index_lives_empty);

        if (isSelf) {
            // 如果是自己，不显示关注按钮
            headerFollowLayout.setVisibility(View.GONE);
            titleFollowLayout.setVisibility(View.GONE);
        } else {
            headerFollowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFollow();
                }
            });
            titleFollowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFollow();
                }
            });
        }

        // The follow and fans counters open the same fans screen for this profile's id, differing
        // only in the index they pass.
        findViewById(R.id.ll_vlive_user_index_tips_follow)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFansList(userId, FOLLOW);
                    }
                });
        findViewById(R.id.ll_vlive_user_index_tips_fans)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFansList(userId, FANS);
                    }
                });

        StickFrameLayout stickFrameLayout = findViewById(R.id.sfl_vlive_user_index);
        titleHeight = getResources().getDimensionPixelSize(R.dimen.vlive_user_index_title_height);
        // Height the sticky layout keeps pinned at the top: the title bar plus the status bar,
        // e.g. 48 + 24 = 72 px.
        stickStackHeight = titleHeight + statusBarHeight;
        stickFrameLayout.setStackHeight(stickStackHeight);
        stickFrameLayout.setStickHandler(new DefaultStickHandler() {
            @Override
            public boolean canStick(StickFrameLayout stickFrameLayout, View header, View content) {
                int contentId = R.id.lv_vlive_user_index_lives;
                // Looks the list up by id inside the header argument and lets the default handler
                // decide with it.
                return super.canStick(stickFrameLayout, header.findViewById(contentId), content);
            }
        });
        stickFrameLayout.setStickUIHandler(new HeaderStickHandler());

        // The two requests are independent and may finish in either order; each binds only its own
        // views.
        requestLiveList(userId);

        requestUserDetail(userId);
    }

    private void applyHeaderTopInset() {
        View top = findViewById(R.id.v_vlive_user_index_header_top);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) top.getLayoutParams();
        mlp.height = statusBarHeight;
        top.setLayoutParams(mlp);
    }

    private void applyTitleTopInset() {
        View titleTopInset = findViewById(R.id.v_vlive_user_index_title_top);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) titleTopInset.getLayoutParams();
        mlp.topMargin += statusBarHeight;
        titleTopInset.setLayoutParams(mlp);
    }

    /**
     * Returns true when the activity has been finished and onCreate must stop. isSelf compares the
     * session id with the parsed id re-rendered as a string, so an extra such as "007" becomes "7"
     * before the comparison.
     */
    private boolean parseUserId() {
        Intent intent = getIntent();
        String uid = intent.getStringExtra(EXTRA_USER_ID);
        if (TextUtils.isEmpty(uid)) {
            finish();
            return true;
        }
        try {
            userId = Integer.parseInt(uid);
            UserSession infoHelper = UserSession.getInstance();
            isSelf = TextUtils.equals(infoHelper.getUserId(), String.valueOf(userId));
        } catch (NumberFormatException e) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * A null list shows the empty view and leaves the adapter and load-more helper unset, so
     * scrolling triggers no paging. Otherwise a fresh adapter and navigator replace any earlier
     * ones, the load-more footer is attached, and the footer and empty states are derived from
     * this first page.
     */
    private void bindLiveList(List<VLiveUserInfo> liveList) {
        if (liveList != null) {
            liveListAdapter = new LiveUserListAdapter(this);
            navigator = new VLiveEntryNavigator(this);
            liveListAdapter.setListener(navigator);
            liveListAdapter.setUsers(liveList);
            // Always returns true, so selection is never blocked; closing the review screens is a
            // side effect of the check.
            liveListAdapter.setSelectCallback(new LiveUserListAdapter.SelectCallback() {
                @Override
                public boolean isSelectable() {
                    // 关闭已打开的回看页面
                    ActivityTracker.getInstance().finishActivitiesOfClass(DVDZBReviewPlayerActivity.class);
                    return true;
                }
            });
            liveListView.setAdapter(liveListAdapter);
            initLoadMore();
            updateLoadMoreState(liveList);
            updateEmptyState();
        } else {
            showEmptyView();
        }
    }

    /**
     * 预加载更多
     */
    private void initLoadMore() {
        LoadMoreScrollListener.LoadMoreCallback callback = new LoadMoreScrollListener.LoadMoreCallback() {
            @Override
            public boolean checkCanLoadMore() {
                // 总是允许加载更多
                return true;
            }

            @Override
            public void onLoadMore() {
                PagingParams params = new PagingParams(userId);
                // Offset is the adapter's own item count, with header and footer excluded, so
                // after 20 loaded entries the next request starts at 20.
                int offset = liveListAdapter == null ? 0 : liveListAdapter.getCount();
                params.setOffset(offset);

                StartCallback<VLiveUserListData> callback = new StartCallback<VLiveUserListData>() {
                    @Override
                    public void onLoading(boolean isSuccess) {
                        // Called with the outcome; the footer's loading state is cleared whether
                        // or not the request succeeded.
                        loadMoreHelper.finishLoading();
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResult(VLiveUserListData data) {
                        List<VLiveUserInfo> userInfos = data.getLiveList();
                        // 加载成功, 更新数据
                        liveListAdapter.addUsers(userInfos);
                        liveListAdapter.notifyDataSetChanged();
                        // The count label takes the total the server reports with each page, not
                        // the number of entries loaded so far.
                        setLiveCount(data.getCount());
                        updateLoadMoreState(userInfos);
                        updateEmptyState();
                    }

                };
                LiveApi.getInstance().getUserLiveList(params, callback);
            }
        };
        // The helper owns the footer view, and the same instance receives the footer states set by
        // updateLoadMoreState and updateEmptyState.
        loadMoreHelper = new LoadMoreScrollListener(this, callback);
        View footerView = loadMoreHelper.getFooterView();
        liveListView.setOnScrollListener(loadMoreHelper);
        liveListView.addFooterView(footerView);
    }

    /**
     * Must run after initLoadMore because it uses loadMoreHelper; with no entries it sets footer
     * state -1 as well as showing the empty view.
     */
    private void updateEmptyState() {
        if (liveListAdapter.getCount() == 0) {
            loadMoreHelper.setFooterState(-1);
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    /**
     * Footer state is chosen from the latest page: a null or empty page gives 1; otherwise fewer
     * than 3 entries in total give -1, e.g. a first page of 2; 3 or more give 0.
     */
    private void updateLoadMoreState(List<VLiveUserInfo> liveList) {
        if (liveList == null || liveList.size() == 0) {
            loadMoreHelper.setFooterState(1);
        } else if (liveListAdapter.getCount() < 3) {
            loadMoreHelper.setFooterState(-1);
        } else {
            loadMoreHelper.setFooterState(0);
        }
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * E.g. a count of 5 shows "直播 (5)".
     */
    private void setLiveCount(int count) {
        String text = "直播 (" + count + ")";
        liveCountText.setText(text);
    }

    /**
     * Fills both the large header and the compact title from one detail object; it runs again
     * after each follow toggle to refresh the counts and follow labels.
     */
    private void bindUserDetail(DVDUserDetailData detailData) {
        // 设置认证标签状态
        if (detailData.getVerify() == 1) {
            headerOfficialIcon.setVisibility(View.VISIBLE);
            titleOfficialIcon.setVisibility(View.VISIBLE);
        } else {
            headerOfficialIcon.setVisibility(View.GONE);
            titleOfficialIcon.setVisibility(View.GONE);
        }

        // 设置个人信息
        headerNameText.setText(detailData.getUserName());
        titleNameText.setText(detailData.getUserName());
        headerAvatarImage.loadUrl(detailData.getHeadImage());
        titleAvatarImage.loadUrl(detailData.getHeadImage());

        // 设置标签状态
        int followNumber = detailData.getFollowNum();
        int fansNumber = detailData.getFansNum();
        String followNumberText;
        String fansNumberText;

        // Counts of 10000 or more are shown in units of 万 with one truncated decimal: 123456 /
        // 1000 = 123, then 123 / 10 = 12.3, giving "12.3万"; 10000 gives "1.0万"; smaller counts
        // read like "9999人".
        if (followNumber / 10000 > 0) {
            followNumberText = followNumber / 1000 * 1f / 10 + "万";
        } else {
            followNumberText = followNumber + "人";
        }

        if (fansNumber / 10000 > 0) {
            fansNumberText = fansNumber / 1000 * 1f / 10 + "万";
        } else {
            fansNumberText = fansNumber + "人";
        }

        this.followNumberText.setText(followNumberText);
        this.fansNumberText.setText(fansNumberText);

        // The selected state sets the follow button's look in both the header and the title.
        if (detailData.isFollow()) {
            headerFollowLayout.setSelected(true);
            titleFollowLayout.setSelected(true);
            headerFollowStatusText.setText(R.string.vlive_user_index_followed);
            titleFollowStatusText.setText(R.string.vlive_user_index_followed);
        } else {
            headerFollowLayout.setSelected(false);
            titleFollowLayout.setSelected(false);
            headerFollowStatusText.setText(R.string.vlive_user_index_follow);
            titleFollowStatusText.setText(R.string.vlive_user_index_follow);
        }

        // An empty intro hides the text view instead of leaving blank space.
        if (TextUtils.isEmpty(detailData.getIntro())) {
            headerIntroText.setVisibility(View.GONE);
        } else {
            headerIntroText.setText(detailData.getIntro());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // navigator exists only after a non-null live list has been bound.
        if (navigator != null) {
            navigator.dismiss();
        }
    }

    /**
     * Does nothing until the profile has loaded. The current follow state is captured before the
     * request and sent with it.
     */
    private void toggleFollow() {
        if (userDetail == null) return;
        final boolean isFollow = userDetail.isFollow();
        LiveApi.getInstance().followUser(userDetail.getUserId(),
                isFollow,
                new StartCallback<VLiveCommonValueData>() {

                    @Override
                    public void onLoading(boolean isSuccess) {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResult(VLiveCommonValueData data) {
                        // Skips updates once the activity is finishing.
                        if (isFinishing()) return;

                        if (data.getValue() == 1) { // 操作成功
                            // On success the follow flag returned by the server sets the new
                            // state, and the fan count moves by one but never below 0, so 0 fans
                            // stays 0 on unfollow.
                            int fansNum = userDetail.getFansNum();
                            if (data.isIsFollow()) {
                                userDetail.setIsFollow(true);
                                userDetail.setFansNum(fansNum + 1);
                                ToastUtils.showLong("关注成功");
                            } else {
                                userDetail.setIsFollow(false);
                                fansNum = fansNum > 0 ? fansNum - 1 : fansNum;
                                userDetail.setFansNum(fansNum);
                                ToastUtils.showLong("取消成功");
                            }
                        } else if (data.getValue() == 2) { // 已处于目标状态
                            // When the server reports the state was already reached, the local
                            // flag becomes the opposite of the captured one and the fan count is
                            // left unchanged.
                            if (!isFollow) {
                                userDetail.setIsFollow(true);
                                ToastUtils.showLong("您已关注");
                            } else {
                                userDetail.setIsFollow(false);
                                ToastUtils.showLong("您已取消关注");
                            }
                        }
                        // Any other value changes nothing but still re-renders the cached detail.
                        bindUserDetail(userDetail);
                    }
                });
    }

    @Override
    public void finish() {
        // A result is set only when both the id and the detail are known; it carries the id as an
        // int and the final follow state. The back arrow's listener also ends here.
        if (userId != -1 && userDetail != null) {
            setResult(ACTIVITY_RESULT_NORMAL, new Intent()
                    .putExtra(EXTRA_USER_ID, userId)
                    .putExtra(EXTRA_IS_FOLLOW, userDetail.isFollow()));
        }
        super.finish();
    }

    private void openFansList(int userID, int index) {
        Intent intent = new Intent(DVDZBUserIndexActivity.this, DVDZBFansActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("userID", userID);
        startActivity(intent);
    }

    /**
     * A non-zero code is routed to onFailure, which ignores it, so a failed request leaves the
     * header unbound and userDetail null.
     */
    private void requestUserDetail(final int userID) {
        DVDVLiveUserDetailSend send = new DVDVLiveUserDetailSend("/vLive/userDetail");
        send.setUserId(String.valueOf(userID));
        ApiHttpManager.sendAsync(send, DVDUserDetailReceive.class,
                new ApiHttpManager.ApiCallback() {
                    @Override
                    public void onSuccess(ApiResponse data) {
                        if (isFinishing()) return;
                        if (data.getCode() != 0) {
                            onFailure(data);
                            return;
                        }

                        DVDUserDetailReceive detailReceiver = (DVDUserDetailReceive) data;
                        DVDUserDetailData detailData = detailReceiver.getData();
                        if (detailData != null) {
                            DVDZBUserIndexActivity.this.userDetail = detailData;
                            bindUserDetail(detailData);
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse data) {

                    }
                });
    }

    /**
     * The count label is set before binding, so it shows even when the returned list is null.
     */
    private void requestLiveList(int userId) {
        DVDVLiveUserLiveListSend send = new DVDVLiveUserLiveListSend("/vLive/userLiveList");
        send.setUserId(userId);
        ApiHttpManager.sendAsync(send, DVDVLiveUserLiveListReceiver.class,
                new ApiHttpManager.ApiCallback() {
                    @Override
                    public void onSuccess(ApiResponse data) {
                        if (isFinishing()) return;
                        if (data.getCode() != 0) {
                            onFailure(data);
                            return;
                        }
                        DVDVLiveUserLiveListReceiver listReceiver = (DVDVLiveUserLiveListReceiver) data;
                        DVDVLiveUserListData listData = listReceiver.getData();
                        if (listData != null) {
                            List<VLiveUserInfo> liveList = listData.getLiveList();
                            setLiveCount(listData.getCount());
                            bindLiveList(liveList);
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse data) {

                    }
                });
    }

    /**
     * Receives scroll callbacks from the sticky layout and turns the offset into alpha values:
     * header pieces fade out as they reach the pinned area while the compact title fades in.
     */
    class HeaderStickHandler implements StickScrollListener {

        /**
         * Measures the range against the pinned stack: with top 300, bottom 360 and base 200 it
         * gets stack height 100, max offset 160 and min offset 60, the view's height. It reads
         * current view positions, so it must run after layout.
         */
        private StickScrollState createStickRange(View targetView, int baseStackHeight) {
            StickScrollState scrollState = new StickScrollState();
            scrollState.setStackHeight(targetView.getTop() - baseStackHeight);
            scrollState.setMaxOffset(targetView.getBottom() - baseStackHeight);
            scrollState.setMinOffset(targetView.getBottom() - targetView.getTop());

            return scrollState;
        }

        private void applyStickAlpha(View targetView,
                                     StickScrollState range,
                                     int offset) {
            // Alpha is rounded to two decimals, e.g. 0.4567 becomes 0.46, and the view is left
            // alone when the rounded value equals its current alpha, avoiding redundant redraws
            // while scrolling.
            float oldAlpha = targetView.getAlpha();
            float val = computeStickProgress(range, offset);
            if (oldAlpha != val) {
                float newVal = Math.round(val * 100) / 100f;
                if (oldAlpha == newVal) {
                    return;
                } else {
                    targetView.setAlpha(newVal);
                }
            }
        }

        private void applyStickAlphaVisibility(View targetView,
                                               StickScrollState range,
                                               int offset) {
            float oldAlpha = targetView.getAlpha();
            float val = computeStickProgress(range, offset);
            if (oldAlpha != val) {
                float newVal = Math.round(val * 100) / 100f;
                if (oldAlpha == newVal) {
                    return;
                } else {
                    targetView.setAlpha(newVal);
                    // A positive alpha makes the view visible; exactly 0 makes it invisible while
                    // keeping its space.
                    if (newVal > 0) {
                        targetView.setVisibility(View.VISIBLE);
                    } else if (newVal == 0) {
                        targetView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        private void applyInverseStickAlpha(View targetView,
                                            StickScrollState range,
                                            int offset) {
            float oldAlpha = targetView.getAlpha();
            // Inverted progress, so this view is fully opaque where the header pieces are fully
            // faded, and the reverse. The first positive value also turns the initially gone title
            // visible.
            float val = 1 - computeStickProgress(range, offset);
            if (oldAlpha != val) {
                float newVal = Math.round(val * 100) / 100f;
                if (oldAlpha == newVal) {
                    return;
                } else {
                    targetView.setAlpha(newVal);
                    if (newVal > 0) {
                        targetView.setVisibility(View.VISIBLE);
                    } else if (newVal == 0) {
                        targetView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        /**
         * Shifts the range by the current offset, then maps it to 0 past the max, 1 when
         * collapsed, and otherwise to the negated overflow over minOffset, so an overflow of -30
         * with minOffset 60 gives 0.5.
         */
        private float computeStickProgress(StickScrollState range, int offset) {
            range.shiftOffset(offset);
            if (range.isOverMax()) {
                return 0;
            } else if (range.isCollapsed()) {
                return 1;
            } else {
                int minOffset = range.getMinOffset();
                int overflow = range.getOverflow();
                return -overflow * 1.0f / (minOffset);
            }
        }

        private void updateStickViews(int x, int y) {
            // Ranges are built on the first call only, once the views have their laid-out
            // positions, and are reused afterwards.
            if (avatarStickRange == null) {
                avatarStickRange = createStickRange(headerAvatarImage, stickStackHeight);
            }
            if (nameStickRange == null) {
                nameStickRange = createStickRange(headerNameLayout, stickStackHeight);
            }
            // The follow button is hidden on the user's own page, so no range is built for it and
            // the apply step below skips it.
            if (!isSelf && followStickRange == null) {
                followStickRange = createStickRange(headerFollowLayout, stickStackHeight);
            }
            if (introStickRange == null) {
                introStickRange = createStickRange(headerIntroText, stickStackHeight);
            }
            if (tipsStickRange == null) {
                // The tips range includes the scroll start y and is pulled up by half the title
                // height, so the tips row reaches its limits half a title earlier: with
                // titleHeight 100, both stack height and max offset drop by 50.
                int argOffset = titleHeight / 2;
                tipsStickRange = createStickRange(headerTipsLayout, stickStackHeight + y);
                tipsStickRange.setStackHeight(tipsStickRange.getStackHeight() - argOffset);
                tipsStickRange.setMaxOffset(tipsStickRange.getMaxOffset() - argOffset);
            }

            if (followStickRange != null) {
                applyStickAlpha(headerFollowLayout, followStickRange, x);
            }
            applyStickAlpha(headerAvatarImage, avatarStickRange, x);
            applyStickAlpha(headerNameLayout, nameStickRange, x);
            applyStickAlpha(headerIntroText, introStickRange, x);
            applyStickAlphaVisibility(headerTipsLayout, tipsStickRange, x);

            // The title range is derived from the tips range, so it must be built after it: with a
            // tips stack height of 400 and titleHeight 100 it gets stack height 450, min offset
            // 100 and max offset 550.
            if (titleStickRange == null) {
                titleStickRange = new StickScrollState();
                titleStickRange.setStackHeight(tipsStickRange.getStackHeight() + titleHeight / 2);
                titleStickRange.setMinOffset(titleHeight);
                titleStickRange.setMaxOffset(titleStickRange.getStackHeight() + titleStickRange.getMinOffset());
            }
            applyInverseStickAlpha(titleLayout, titleStickRange, x);

        }

        /**
         * Zooms the background by four times the scroll delta relative to its measured height and
         * shifts it up by half of that: with height 400 and y 20 the scale is 1.2 and the
         * translation -40. Scales of 0 or below are skipped.
         */
        private void scaleHeaderBackground(int y) {
            float factor = 4;
            int height = headerBgImage.getMeasuredHeight();
            float scale = y * factor / height + 1;
            if (scale > 0) {
                headerBgImage.setScaleY(scale);
                headerBgImage.setScaleX(scale);
                headerBgImage.setTranslationY(-factor * y / 2);
            }
        }

        /**
         * Scrolling up scales the background by the delta and refreshes all fades; scrolling down
         * only refreshes the fades.
         */
        @Override
        public void onScrollUp(int dx, int dy, int startX, int startY) {
            scaleHeaderBackground(dy);
            updateStickViews(dx, startY);
        }

        @Override
        public void onScrollDown(int dx, int dy, int startX, int startY) {
            updateStickViews(dx, startY);
        }

    }

}
