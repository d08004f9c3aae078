/*
 * Shows a teacher's profile page: a header with avatar, name, intro and follow button, a paged
 * course list, and a compact title bar that fades in as the header scrolls away. onCreate reads
 * the teacher id from the intent, finishing if it is missing or not numeric, then wires the views
 * and requests page 0 from the teacherIndex endpoint. Each successful response binds teacher info
 * and the share URL, then replaces or extends the course list and updates nextPageIndex and
 * hasMore. Scrolling to the list bottom asks for the next page, and the isLoading flag keeps
 * requests from overlapping. Follow and unfollow requests flip isFollowed and the button look,
 * then set a result for the caller. The inner StickUiHandler turns StickFrameLayout scroll offsets
 * into alpha and scale for header views, and keeps per-view offset state in this activity's
 * StickScrollState fields.
 */
package com.pririfen.seller.video.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvduikit.FamiliarRecycleView.FamiliarRecyclerView;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.course.adapter.CourseListAdapter;
import com.pririfen.seller.course.bean.homepage.UserFollowBean;
import com.pririfen.seller.course.bean.homepage.UserFollowSend;
import com.pririfen.seller.course.bean.list.CourseListData;
import com.pririfen.seller.course.bean.list.CourseUserInfoBean;
import com.pririfen.seller.course.bean.list.CourseUserInfoData;
import com.pririfen.seller.course.bean.list.CourseUserInfoTeacher;
import com.pririfen.seller.dvdbusiness.share.panel.SharePanel;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.course.CourseSend;
import com.pririfen.seller.media.image.ShareDataFactory;
import com.pririfen.seller.share.model.ShareData;
import com.pririfen.seller.support.StatusBarHelper;
import com.pririfen.seller.ui.dialog.ConfirmDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.ui.view.stick.DefaultStickHandler;
import com.pririfen.seller.ui.view.stick.StickFrameLayout;
import com.pririfen.seller.ui.view.stick.StickScrollListener;
import com.pririfen.seller.ui.view.stick.StickScrollState;
import com.pririfen.seller.util.UserSession;
import com.pririfen.service.dvdshare.model.ShareCallback;

import java.util.ArrayList;
import java.util.List;

public class DVDCourseUserIndexActivity extends FragmentActivity {

    /**
     * Intent extra key whose value must be a decimal string that Integer.parseInt accepts, for
     * example "42".
     */
    public static final String EXTRA_USER_ID = "userId";
    public static final String TAG = "DVDCourseUserIndexActivity";
    /**
     * Result code passed to setResult after a successful follow or unfollow, so the caller learns
     * that the follow state may have changed.
     */
    public static final int FOLLOW_TEACHER = 1118209;
    /**
     * Stays -1 until parseUserId succeeds; follow, unfollow and course requests send it as a
     * string.
     */
    private int teacherId = -1;
    /**
     * True when the session user id string equals the teacher id; the follow button is then hidden
     * in both onCreate and bindTeacher.
     */
    private boolean isSelf;

    private View headerNameLayout, headerTipsLayout, titleLayout;
    private TextView headerNameText, titleNameText, headerIntroText, followStatusText, courseNumText;
    private RelativeLayout loadMoreLayout;
    private FrameLayout endLayout;
    private LinearLayout followLayout;
    private LinearLayout followingLayout;

    private CourseListAdapter courseAdapter;
    /**
     * Course rows received so far; its size drives the more-than-four threshold for paging and
     * footers, and onActivityResult matches course ids against it.
     */
    private List<CourseListData> courseList = new ArrayList<>();
    /**
     * Page to request next; it starts at 0, so the first load replaces the list, and later it
     * takes the server's nextPageIndex.
     */
    private int nextPageIndex = 0;
    /**
     * Used as a flag: 1 while a course request is in flight, 0 otherwise; both callbacks reset it
     * to 0.
     */
    private int isLoading = 0;
    /**
     * "0" means the server reported no further pages; any other value, including the initial "1",
     * lets loadCourses send a request.
     */
    private String hasMore = "1";
    private AnimationDrawable loadMoreAnim;

    // 分享
    private String shareUrl = "";
    private String defaultShareText = "我在乐学商城发现了一位非常优秀的老师，快来学习吧";
    /**
     * Empty until bindTeacher sees a name, then the masked name followed by the profile-page
     * suffix.
     */
    private String shareTitle = "";
    /**
     * Only overwritten with a non-empty avatar, so sharing keeps the last known avatar.
     */
    private String avatarUrl = "";
    /**
     * Decides whether a tap on the follow button opens the unfollow confirmation dialog or follows
     * directly.
     */
    private boolean isFollowed = false;

    private ILImageView headerHeadImage;
    private ImageView headerBgImage;
    private ILImageView titleHeadImage;

    /**
     * Status bar height in pixels on KitKat and above, otherwise 0; it is added to the title
     * margin, the header spacer and the stack height.
     */
    private int headerTopHeight;
    private int titleHeight;
    /**
     * Height of the pinned top area, titleHeight plus headerTopHeight; StickFrameLayout receives
     * it, and createStickInfo subtracts it from view positions.
     */
    private int stackHeight;
    /**
     * The stick states stay null until the first scroll callback, which builds them from the
     * views' positions at that time and then reuses them.
     */
    private StickScrollState headerHeadStick;
    private StickScrollState headerNameStick;
    private StickScrollState headerIntroStick;
    private StickScrollState followStick;
    private StickScrollState followingStick;
    private StickScrollState tipsStick;
    private StickScrollState titleStick;


    /**
     * Returns true when the activity has already been finished and onCreate must stop. For example
     * "abc" throws NumberFormatException and finishes, while "42" sets teacherId to 42 and
     * compares "42" with the session user id.
     */
    private boolean parseUserId() {

        String userIdString = getIntent().getStringExtra(EXTRA_USER_ID);

        if (TextUtils.isEmpty(userIdString)) {
            finish();
            return true;
        }

        try {
            this.teacherId = Integer.parseInt(userIdString);
            String uerId = UserSession.getInstance().getUserId();
            // The comparison uses the parsed value, so an extra of "042" is compared as "42".
            isSelf = TextUtils.equals(uerId, String.valueOf(teacherId));
        } catch (NumberFormatException e) {
            finish();
            return true;
        }

        return false;
    }

    /**
     * 关注老师
     *
     * @param teacherId 老师id
     */
    private void follow(String teacherId) {
        // The button stays disabled until the request answers; each failure and success path
        // enables it again, so repeated taps cannot send parallel follow requests.
        followLayout.setEnabled(false);
        UserFollowSend send = new UserFollowSend("/mg/content/course/follow");
        send.setTeacherId(teacherId);
        ApiHttpManager.sendAsync(send, UserFollowBean.class, new ApiHttpManager.ApiCallback<UserFollowBean>() {
            @Override
            public void onFailure(ApiResponse response) {

                // With no response data, this re-enables the button and returns after the toast.
                if (response.getData() == null) {
                    ToastUtils.showShort("关注失败");
                    followLayout.setEnabled(true);
                    return;
                }
                // A non-empty server error message is shown as a long toast; otherwise the generic
                // failure text is shown.
                if (!TextUtils.isEmpty(ApiErrorHelper.getErrorMessage(response))) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                } else {
                    ToastUtils.showShort("关注失败");

                }
                followLayout.setEnabled(true);
            }

            @Override
            public void onSuccess(UserFollowBean userFollowBean) {
                UserFollowBean bean = userFollowBean;
                // Only code 0 with non-null data counts as success. Code 0 without data just
                // enables the button again with no toast.
                if (bean.getCode() == 0) {
                    if (bean.getData() == null) {
                        followLayout.setEnabled(true);
                        return;
                    }

                    ToastUtils.showShortTitled("老师开讲新课，我们会悄悄告诉你哟~", "关注成功");

                    followLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_user_index_cancel_follow));
                    followStatusText.setText("已关注");
                    isFollowed = true;
                    // Empty result intent; only the FOLLOW_TEACHER code carries meaning.
                    setResult(FOLLOW_TEACHER, new Intent());
                } else {
                    // A non-zero code goes through the failure path with the bean itself as the
                    // response, which shows the toast and enables the button.
                    this.onFailure(bean);
                }

                followLayout.setEnabled(true);
            }
        });
    }

    /**
     * Sizes the header spacer to the status bar height so header content sits below the
     * translucent status bar; the height is 0 before KitKat.
     */
    private void adjustHeaderTopHeight() {
        View topLayout = findViewById(R.id.v_vlive_user_index_header_top);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topLayout.getLayoutParams();
        layoutParams.height = headerTopHeight;
        topLayout.setLayoutParams(layoutParams);
    }

    private void initRecyclerView() {
        FamiliarRecyclerView rvCourseList = findViewById(R.id.recycler_courselive_user_index_lives);
        rvCourseList.setLayoutManager(new LinearLayoutManager(this));
        courseAdapter = new CourseListAdapter(this);
        // courseList is still empty here, because onCreate calls this before any response has
        // arrived.
        courseAdapter.appendData(courseList);
        rvCourseList.setAdapter(courseAdapter);
        // Header row holding the course count text that bindTeacher fills or hides.
        View headView = LayoutInflater.from(this).inflate(R.layout.course_teacher_index_head, null);
        courseNumText = (TextView) headView.findViewById(R.id.tv_course_teacher_index_num);
        rvCourseList.addHeaderView(headView);

        View footView = LayoutInflater.from(this).inflate(R.layout.layout_course_index_footer, null);
        loadMoreLayout = footView.findViewById(R.id.fl_course_index_loading_more);
        endLayout = footView.findViewById(R.id.fl_course_index_list_end);

        ImageView imageView = loadMoreLayout.findViewById(R.id.iv_course_index_load_more);
        // The footer image's drawable is cast to AnimationDrawable; loadCourses starts it and both
        // callbacks stop it.
        loadMoreAnim = (AnimationDrawable) imageView.getDrawable();
        rvCourseList.addFooterView(footView);
        // Both footer states start hidden; setHasMore reveals one of them only once more than four
        // courses are loaded.
        loadMoreLayout.setVisibility(View.INVISIBLE);
        endLayout.setVisibility(View.INVISIBLE);
        rvCourseList.setDividerHeight(ScreenUtils.dpToPx(26.0F));
        RecyclerView.ItemAnimator updateItemAnimator = new DefaultItemAnimator();
        updateItemAnimator.setAddDuration(1000L);
        updateItemAnimator.setRemoveDuration(1000L);
        rvCourseList.setItemAnimator(updateItemAnimator);

        rvCourseList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1) is false when the list cannot move further down. This
                // fires on every scroll event at the bottom, so repeated calls depend on the
                // guards in toLoadMoreData and loadCourses.
                if (!recyclerView.canScrollVertically(1)) {
                    toLoadMoreData();
                }

            }
        });
    }

    /**
     * Must run before adjustTitleTopMargin, adjustHeaderTopHeight and the stackHeight sum, because
     * all of them read headerTopHeight.
     */
    private void initStatusBarHeight() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            StatusBarHelper helper = new StatusBarHelper(this);
            helper.setTranslucentStatusBar();
            headerTopHeight = helper.getStatusBarHeight();
        }
    }

    private void adjustTitleTopMargin() {
        View topLayout = findViewById(R.id.v_vlive_user_index_title_top);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topLayout.getLayoutParams();
        // Adds to the margin from the layout instead of replacing it, so it is correct only
        // because onCreate calls it once.
        layoutParams.topMargin += headerTopHeight;
        topLayout.setLayoutParams(layoutParams);
    }

    /**
     * 绑定老师个人信息
     *
     * @param teacherInfo 老师个人信息
     */
    private void bindTeacher(CourseUserInfoTeacher teacherInfo) {

        // The avatar string is loaded into both images even when empty, but avatarUrl for sharing
        // changes only when it is non-empty.
        if (!TextUtils.isEmpty(teacherInfo.getAvatar())) {
            avatarUrl = teacherInfo.getAvatar();
        }
        headerHeadImage.loadUrl(teacherInfo.getAvatar());
        titleHeadImage.loadUrl(teacherInfo.getAvatar());

        if (!TextUtils.isEmpty(teacherInfo.getName())) {
            String preName = teacherInfo.getName();
            // The name passes through maskPhoneNumber before it is used for both name texts and
            // the share title.
            String string = StringUtilsKt.maskPhoneNumber(preName);

            shareTitle = string + "的个人主页";
            headerNameText.setText(string);
            titleNameText.setText(string);
        } else {
            headerNameText.setVisibility(View.GONE);
            titleNameText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(teacherInfo.getDesc())) {
            headerIntroText.setText(teacherInfo.getDesc());
        } else {
            headerIntroText.setVisibility(View.GONE);
        }

        // The count arrives as a string, so "12" is shown as "共12堂课程"; an empty value hides the
        // text.
        if (!TextUtils.isEmpty(teacherInfo.getCourseNum())) {
            courseNumText.setText("共" + teacherInfo.getCourseNum() + "堂课程");
        } else {
            courseNumText.setVisibility(View.GONE);
        }

        // Hidden when the server sends no follow status or the viewer is the teacher. A status of
        // "0" means not followed, and any other non-empty value is treated as followed.
        if (TextUtils.isEmpty(teacherInfo.getFollowStatus()) || isSelf) {
            followLayout.setVisibility(View.GONE);
        } else {
            if (teacherInfo.getFollowStatus().equals("0")) {
                isFollowed = false;
                followLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_user_voice_live_follow));
                followStatusText.setText("关注");
                followLayout.setVisibility(View.VISIBLE);
            } else {
                isFollowed = true;
                followLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_user_index_cancel_follow));
                followStatusText.setText("已关注");
                followLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 设置是否有更多数据
     *
     * @param hasMore 是否有更多状态
     */
    private void setHasMore(String hasMore) {

        // Example: hasMore "0" with 6 courses shows the end footer, and with 3 courses it shows
        // neither footer. "1" with 6 courses shows the loading footer. With four or fewer courses
        // the end and loading footers are left as they were.
        this.hasMore = hasMore;

        if ("0".equals(hasMore)) {
            loadMoreLayout.setVisibility(View.INVISIBLE);
            if (courseList.size() > 4) {
                endLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (courseList.size() > 4) {
                loadMoreLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 加载数据
     *
     * @param teacherId 老师id
     * @param page      第几页
     */
    private void loadCourses(int teacherId, final int page) {
        loadMoreAnim.start();
        // Re-entry guard: onScrolled can call this many times while one request is still in
        // flight.
        if (isLoading == 1) {
            return;
        }
        isLoading = 1;
        // Once the server has reported no more pages, no further request is sent.
        if ("0".equals(hasMore))
            return;

        CourseSend send = new CourseSend("/mg/content/course/teacherIndex");
        // Page index and teacher id go to the server as decimal strings.
        send.setPageIndex(page + "");
        send.setTeacherId(teacherId + "");
        send.setData_version("0");
        ApiHttpManager.sendAsync(send, CourseUserInfoBean.class, new ApiHttpManager.ApiCallback<CourseUserInfoBean>() {
            @Override
            public void onFailure(ApiResponse response) {

                isLoading = 0;
                loadMoreAnim.stop();
                // Besides resetting the loading state, a failed request hides the follow button.
                followLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(CourseUserInfoBean courseUserInfoBean) {
                CourseUserInfoBean bean = courseUserInfoBean;
                if (bean.getCode() == 0) {
                    if (bean.getData() != null) {

                        CourseUserInfoData data = bean.getData();

                        // shareUrl only changes to a non-empty value, so an earlier URL survives
                        // later pages that lack one.
                        if (!TextUtils.isEmpty(data.getShareUrl())) {
                            shareUrl = data.getShareUrl();
                        }

                        if (bean.getData().getTeacher() != null) {
                            // Teacher info is bound again on every successful page, not only on
                            // page 0.
                            bindTeacher(data.getTeacher());
                        }

                        if (data.getCourse() != null && data.getCourse().getDataList() != null && data.getCourse().getDataList().size() != 0) {
                            // Page 0 replaces both the adapter contents and courseList; later
                            // pages add to courseList and refresh the adapter.
                            if (page == 0) {
                                courseAdapter.replaceData(data.getCourse().getDataList());
                                courseList.clear();
                                courseList.addAll(data.getCourse().getDataList());
                                // The server's nextPageIndex string becomes the page requested on
                                // the next scroll to the bottom.
                                nextPageIndex = Integer.parseInt(data.getCourse().getNextPageIndex());
                                setHasMore(data.getCourse().getMore());

                            } else {
                                courseList.addAll(data.getCourse().getDataList());
                                courseAdapter.notifyDataSetChanged();
                                nextPageIndex = Integer.parseInt(data.getCourse().getNextPageIndex());
                                setHasMore(data.getCourse().getMore());
                            }
                        } else {
                            // A successful first page whose course list is missing or empty sets
                            // the count text to zero. A later one ends paging.
                            if (page == 0) {
                                courseNumText.setText("共0堂课程");
                            } else {
                                setHasMore("0");
                            }
                        }
                    } else {

                        // Code 0 without data shows the end footer at any list size.
                        endLayout.setVisibility(View.VISIBLE);
                        loadMoreLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // A non-zero code is routed through onFailure, which resets the flag and hides
                    // the follow button; the reset below then runs as well.
                    this.onFailure(bean);
                }

                isLoading = 0;
                loadMoreAnim.stop();
            }
        });
    }

    /**
     * 取消关注老师
     *
     * @param teacherId 老师id
     */

    private void unfollow(String teacherId) {

        // Mirrors follow: the button is disabled for the request and enabled again on every path.
        followLayout.setEnabled(false);
        UserFollowSend send = new UserFollowSend("/mg/content/course/unfollow");
        send.setTeacherId(teacherId);
        ApiHttpManager.sendAsync(send, UserFollowBean.class, new ApiHttpManager.ApiCallback<UserFollowBean>() {
            @Override
            public void onFailure(ApiResponse response) {
                if (response.getData() == null) {
                    ToastUtils.showShort("取消关注失败");
                    followLayout.setEnabled(true);
                    return;
                }
                if (!TextUtils.isEmpty(ApiErrorHelper.getErrorMessage(response))) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                } else {
                    ToastUtils.showShort("取消关注失败");
                }
                followLayout.setEnabled(true);
            }

            @Override
            public void onSuccess(UserFollowBean userFollowBean) {
                UserFollowBean bean = userFollowBean;
                if (bean.getCode() == 0) {
                    if (bean.getData() == null) {
                        followLayout.setEnabled(true);
                        return;
                    }
                    // The server's own message takes priority over the generic success text.
                    if (!TextUtils.isEmpty(bean.getData().getMsg())) {
                        ToastUtils.showShort(bean.getData().getMsg());
                    } else {
                        ToastUtils.showShort("取消关注成功");
                    }
                    // Restores the unfollowed look and text, so the next tap follows directly
                    // again.
                    followLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_user_voice_live_follow));
                    followStatusText.setText("关注");
                    isFollowed = false;
                    setResult(FOLLOW_TEACHER, new Intent());
                } else {
                    this.onFailure(bean);
                }

                followLayout.setEnabled(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result data counts. Each course whose id equals the "courseId" extra is
        // removed from the adapter by index; for example a match at index 2 calls removeItem(2).
        if (data != null) {
            for (int i = 0; i < courseList.size(); i++) {
                if (courseList.get(i).getId().equals(data.getStringExtra("courseId"))) {
                    courseAdapter.removeItem(i);
                }
            }
            // Passes the same data intent on to this activity's caller with result code 1001.
            setResult(1001, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView so the status bar is already translucent and headerTopHeight
        // is known for the layout adjustments.
        initStatusBarHeight();

        // parseUserId has already called finish, so returning here skips inflating the layout and
        // sending requests.
        if (parseUserId()) {
            return;
        }

        setContentView(R.layout.activity_clive_user_index);

        adjustTitleTopMargin();

        adjustHeaderTopHeight();

        findViewById(R.id.iv_vlive_user_index_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        followingLayout = findViewById(R.id.lin_user_index_following);
        //关注老师按钮
        followStatusText = (TextView) findViewById(R.id.tv_vlive_user_index_header_follow_status);
        followLayout = findViewById(R.id.ll_vlive_user_index_header_follow);
        // Reads isFollowed at tap time, so the action follows the latest server state bound or
        // toggled so far.
        followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关注和取消关注
                if (isFollowed) {
                    //跳出提醒窗口
                    ContentDialogParams params = new ContentDialogParams();
                    params.setContent("取消关注后，就不能收到老师的开课提醒了哦~");
                    params.setLeftTextRes(R.string.default_cancel);
                    params.setRightTextRes(R.string.default_confirm);
                    ConfirmDialog dialog = new ConfirmDialog(DVDCourseUserIndexActivity.this, params) {
                        @Override
                        public void cancelClickCallBack() {
                            // 点击取消
                            this.dismiss();
                        }

                        @Override
                        public void okClickCallBack() {
                            // The unfollow request is sent only after the user confirms in the
                            // dialog.
                            unfollow(teacherId + "");
                            this.dismiss();
                        }
                    };

                    dialog.setDialogTitle("确定不再关注老师？");

                    dialog.show();

                } else {
                    follow(teacherId + "");
                }
            }
        });


        headerBgImage = findViewById(R.id.iv_vlive_user_index_header_bg);

        headerHeadImage = findViewById(R.id.sdv_vlive_user_index_header_head);
        titleHeadImage = findViewById(R.id.sdv_vlive_user_index_title_head);
        headerNameText = findViewById(R.id.tv_vlive_user_index_header_name);
        titleNameText = (TextView) findViewById(R.id.tv_vlive_user_index_title_name);
        headerIntroText = (TextView) findViewById(R.id.tv_vlive_user_index_header_intro);

        ImageView shareImage = findViewById(R.id.iv_vlive_user_index_share);
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a shareUrl from a course response; until one arrives, a toast says
                // sharing is not available yet.
                if (!TextUtils.isEmpty(shareUrl)) {
                    ShareData shareData = ShareDataFactory.createShareData(defaultShareText, shareTitle, avatarUrl, shareUrl);
                    SharePanel sharePanel = new SharePanel(DVDCourseUserIndexActivity.this, shareData, false);
                    sharePanel.onShareResult(new ShareCallback());
                    sharePanel.startShareActivity();
                } else {
                    ToastUtils.showShort("暂且无法分享");
                }
            }
        });

        headerNameLayout = findViewById(R.id.ll_vlive_user_index_header_name);
        headerTipsLayout = findViewById(R.id.ll_vlive_user_index_header_tips);
        titleLayout = findViewById(R.id.ll_vlive_user_index_title);
        // The compact title bar starts hidden; applyFadeOut raises its alpha and visibility as the
        // header scrolls away.
        titleLayout.setVisibility(View.GONE);

        StickFrameLayout layout = findViewById(R.id.sfl_vlive_user_index);
        titleHeight = getResources().getDimensionPixelSize(R.dimen.vlive_user_index_title_height);
        // For example, a 96 px title with a 48 px status bar gives a 144 px stack height.
        stackHeight = titleHeight + headerTopHeight;
        layout.setStackHeight(stackHeight);

        initRecyclerView();

        layout.setStickHandler(new DefaultStickHandler() {
            @Override
            public boolean canStick(StickFrameLayout frameLayout, View header, View body) {
                // Delegates to the default check, but passes the recycler view found inside the
                // header in place of the header itself.
                return super.canStick(frameLayout, header.findViewById(R.id.recycler_courselive_user_index_lives), body);
            }
        });

        layout.setStickUIHandler(new StickUiHandler());

        // Hides the button before any data arrives; bindTeacher hides it again for the same
        // reason.
        if (isSelf) {
            followLayout.setVisibility(View.GONE);
        }
        // First request, with nextPageIndex still 0, so the response replaces the list.
        loadCourses(teacherId, nextPageIndex);
    }

    /**
     * Called from the list's scroll listener when it reaches the bottom.
     */
    public void toLoadMoreData() {
        // The offline toast does not stop the request below from being attempted.
        if (!NetworkUtils.isActiveNetworkAvailable(this)) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.course_load_more_no_net));
        }
        // Short lists of four or fewer courses never page, which matches the footer threshold in
        // setHasMore.
        if (courseList.size() > 4) {
            loadCourses(teacherId, nextPageIndex);
        }

    }

    /**
     * Receives scroll offsets from StickFrameLayout and scales the header background and fades the
     * header views and title bar.
     */
    private class StickUiHandler implements StickScrollListener {

        /**
         * Example: a view with top 300 and bottom 360 at offset 144 gives stack height 156, max
         * offset 216 and min offset 60, which is the view's height.
         */
        private StickScrollState createStickInfo(View stickView, int scrollOffset) {
            StickScrollState info = new StickScrollState();
            info.setStackHeight(stickView.getTop() - scrollOffset);
            info.setMaxOffset(stickView.getBottom() - scrollOffset);
            info.setMinOffset(stickView.getBottom() - stickView.getTop());
            return info;
        }

        /**
         * The alpha is rounded to two decimals, for example 0.456 becomes 0.46, and set only when
         * it differs from the current value, so small scroll steps do not reset the view.
         */
        private void applyFadeIn(View stickView, StickScrollState stickViewInfo, int scrollOffset) {
            float temp = computeAlpha(stickViewInfo, scrollOffset);
            if (stickView.getAlpha() != temp) {
                temp = Math.round(temp * 100) / 100.0f;
                if (stickView.getAlpha() != temp) {
                    stickView.setAlpha(temp);
                }
            }
        }

        /**
         * Like applyFadeIn, but it also makes the view VISIBLE above alpha 0 and INVISIBLE at
         * exactly 0.
         */
        private void applyFadeInVisibility(View stickView, StickScrollState stickViewInfo, int scrollOffset) {
            float temp = stickView.getAlpha();
            float alphaPrevious = temp;
            temp = computeAlpha(stickViewInfo, scrollOffset);
            if (temp == alphaPrevious) {
                return;
            }
            temp = Math.round(temp * 100) / 100.0f;
            if (alphaPrevious == temp) {
                return;
            }
            stickView.setAlpha(temp);
            if (temp > 0) {
                stickView.setVisibility(View.VISIBLE);
            } else if (temp == 0) {
                stickView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Inverse of the fade-in: it uses 1 minus the computed alpha, so the title bar appears as
         * the header content disappears.
         */
        private void applyFadeOut(View stickView, StickScrollState stickViewInfo, int scrollOffset) {
            float temp = stickView.getAlpha();
            float alphaPrevious = temp;
            temp = 1.0f - computeAlpha(stickViewInfo, scrollOffset);
            if (temp == alphaPrevious) {
                return;
            }
            temp = Math.round(temp * 100) / 100.0f;
            if (alphaPrevious == temp) {
                return;
            }
            stickView.setAlpha(temp);
            if (temp > 0) {
                stickView.setVisibility(View.VISIBLE);
            } else if (temp == 0) {
                stickView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Shifts the state by the current scroll before reading it. Past max gives 0, collapsed
         * gives 1, and in between the negated overflow over minOffset gives the alpha, for example
         * overflow -30 with minOffset 60 gives 0.5.
         */
        private float computeAlpha(StickScrollState stickViewInfo, int scrollOffset) {
            stickViewInfo.shiftOffset(scrollOffset);
            if (stickViewInfo.isOverMax()) {
                return 0;
            }
            if (stickViewInfo.isCollapsed()) {
                return 1;
            }
            return -stickViewInfo.getOverflow() / (float) stickViewInfo.getMinOffset();
        }

        /**
         * States are built on the first call from the layout at that moment, so their offsets
         * assume the views do not move afterwards.
         */
        private void updateStickViews(int scrollOffset, int extraOffset) {
            if (headerHeadStick == null) {
                headerHeadStick = createStickInfo(headerHeadImage, stackHeight);
            }
            if (headerNameStick == null) {
                headerNameStick = createStickInfo(headerNameLayout, stackHeight);
            }
            if (followStick == null) {
                followStick = createStickInfo(followLayout, stackHeight);
            }
            if (followingStick == null) {
                followingStick = createStickInfo(followingLayout, stackHeight);
            }
            if (headerIntroStick == null) {
                headerIntroStick = createStickInfo(headerIntroText, stackHeight);
            }
            if (tipsStick == null) {
                int difference = titleHeight / 2;
                // Tips also account for extraOffset, and both of its bounds are then moved up by
                // half the title height.
                tipsStick = createStickInfo(headerTipsLayout, stackHeight + extraOffset);
                tipsStick.setStackHeight(tipsStick.getStackHeight() - difference);
                tipsStick.setMaxOffset(tipsStick.getMaxOffset() - difference);
            }
            if (followStick != null) {
                applyFadeIn(followLayout, followStick, scrollOffset);
            }

            if (followingStick != null) {
                applyFadeIn(followingLayout, followingStick, scrollOffset);
            }

            applyFadeIn(headerHeadImage, headerHeadStick, scrollOffset);
            applyFadeIn(headerNameLayout, headerNameStick, scrollOffset);
            applyFadeIn(headerIntroText, headerIntroStick, scrollOffset);
            applyFadeInVisibility(headerTipsLayout, tipsStick, scrollOffset);
            // The title state is derived from the tips state. Example: tips stack height 200 and
            // titleHeight 96 give stack 248, min 96 and max 344.
            if (titleStick == null) {
                titleStick = new StickScrollState();
                titleStick.setStackHeight(tipsStick.getStackHeight() + titleHeight / 2);
                titleStick.setMinOffset(titleHeight);
                titleStick.setMaxOffset(titleStick.getStackHeight() + titleStick.getMinOffset());
            }
            applyFadeOut(titleLayout, titleStick, scrollOffset);
        }

        /**
         * Example: overscroll 25 with a measured height of 400 gives scale 1 + 100/400 = 1.25 and
         * a translation of -50. The positive check skips values where the overscroll would shrink
         * the scale to zero or below.
         */
        private void scaleHeaderBg(int overscroll) {

            int height = headerBgImage.getMeasuredHeight();

            float scale = 1 + (4 * overscroll) / (float) height;

            if (scale > 0) {
                headerBgImage.setScaleY(scale);
                headerBgImage.setScaleX(scale);
                headerBgImage.setTranslationY((-overscroll * 4) / 2f);
            }
        }

        @Override
        public void onScrollUp(int scrollOffset, int overScrollOffset, int maxOverScrollOffset, int extraOffset) {
            // Only upward scrolling passes overscroll to the background scaling; both directions
            // refresh the fades.
            scaleHeaderBg(overScrollOffset);
            updateStickViews(scrollOffset, extraOffset);
        }

        @Override
        public void onScrollDown(int scrollOffset, int overScrollOffset, int maxOverScrollOffset, int extraOffset) {
            updateStickViews(scrollOffset, extraOffset);
        }
    }
}
