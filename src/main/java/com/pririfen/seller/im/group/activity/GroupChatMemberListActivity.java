/*
 * Shows a community's members in a paged vertical list, with pull-to-refresh at the top and
 * load-more at the bottom. The first load, both gestures and the retry after a bottom pull all go
 * through loadMembers. That method checks the network and the server's "more" flag, then sends one
 * page request guarded by canLoad, so a second call is dropped while a request is in flight. Page
 * 0 replaces the list when it returns members, and later pages are appended. Each reply stores the
 * next page index and the more flag. finishLoading then releases the guard, completes both pull
 * widgets and stops the footer animation. The empty view shows after a failed first load or when
 * the list ends up empty, and while it is visible load-more is disabled.
 */
package com.pririfen.seller.im.group.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.ptr.PtrHeaderConfigurator;
import com.pririfen.ptr.ptl.PtlFrameLayout;
import com.pririfen.ptr.ptl.PtlHandler;
import com.pririfen.seller.R;
import com.pririfen.seller.chat.adapter.GroupMemberAdapter;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.im.group.bean.member.GroupChatMemberBean;
import com.pririfen.seller.im.group.bean.member.GroupChatMemberData;
import com.pririfen.seller.im.group.bean.member.GroupChatMemberDataList;
import com.pririfen.seller.im.group.bean.member.GroupChatMemberSend;
import com.pririfen.seller.ui.activity.BaseActivity;
import com.pririfen.seller.ui.view.LoadingDialog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 社群成员名单
 */
public class GroupChatMemberListActivity extends BaseActivity {
    public static final String TAG = "GroupChatMemberListActivity";
    /**
     * Server "more" value meaning no further pages. Once stored, later load-more calls return early.
     */
    public static final String NO_MORE = "0";
    public static final String COMMUNITY_ID = "member_list_community_id";
    /**
     * Page size used by pull-to-refresh.
     */
    public static final String DEFAULT_SIZE = "20";

    private List<GroupChatMemberDataList> memberList = new ArrayList<>();
    private GroupMemberAdapter adapter;
    private PtrFrameLayout refreshLayout;
    private PtlFrameLayout loadMoreLayout;
    private RecyclerView recyclerView;
    private View emptyView;//空白页面
    private AnimationDrawable loadingAnimation;
    private RelativeLayout loadMoreView;
    private FrameLayout endView;
    /**
     * Set from the server's reply, not by incrementing locally. While it is still 0, a failure
     * counts as having no data and shows the empty view.
     */
    private int nextPageIndex = 0;//下一页页码
    /**
     * Page size used by the first load and by load-more.
     */
    private String pageSize = "20";//一页显示的个数
    private String communityId = "";
    /**
     * Starts at "1" so the first load-more is allowed. It is compared against NO_MORE.
     */
    private String moreFlag = "1";//是否有更多标志位
    /**
     * False while a request is in flight. Only finishLoading sets it back to true.
     */
    private boolean canLoad = true;
    private LoadingDialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_list);
        initView();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadMembers(nextPageIndex, pageSize);
    }

    /**
     * 初始化view
     */
    private void initView() {
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(COMMUNITY_ID))) {
            communityId = getIntent().getStringExtra(COMMUNITY_ID);
        }
        ImageView ivBack = findViewById(R.id.iv_group_member_list_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = findViewById(R.id.lnl_layout_no_fans_new);
        TextView tvEmpty = emptyView.findViewById(R.id.id_tips_one_new);
        tvEmpty.setText(R.string.dvd_group_chat_empty);
        loadMoreLayout = findViewById(R.id.ptl_group_chat_member_list);
        refreshLayout = findViewById(R.id.ptr_group_chat_member_list);
        recyclerView = findViewById(R.id.rv_group_chat_member_list);
        /** 设置rv上下滑动 */
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GroupMemberAdapter(this, memberList);
        recyclerView.setAdapter(adapter);
        loadMoreLayout.setPtlHandler(new PtlHandler() {
            @Override
            public void onLoadMoreBegin(PtlFrameLayout frame) {
                loadMembers(nextPageIndex, pageSize);
            }

            @Override
            public boolean checkCanDoLoadMore(PtlFrameLayout frame, View content, View footerView) {
                // Load-more is refused while the empty view is showing. Otherwise it needs the
                // list scrolled fully to the bottom and no refresh in progress.
                if (emptyView.getVisibility() == View.VISIBLE) {
                    return false;
                }
                boolean currentBottom = !recyclerView.canScrollVertically(1);
                boolean notRefreshing = refreshLayout == null || !refreshLayout.isRefreshing();
                return currentBottom && notRefreshing;
            }
        });

        new PtrHeaderConfigurator(this).configure(refreshLayout);
        PtrIndicator ptrIndicator = new PtrIndicator();
        refreshLayout.setPtrIndicator(ptrIndicator);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadMembers(0, DEFAULT_SIZE);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View footerView) {
                // Refresh is allowed only while the load-more layout is absent or its status
                // equals 1, and the list can be pulled down.
                boolean loadMoreIdle = loadMoreLayout == null || loadMoreLayout.getStatus() == 1;
                boolean contentScrollable = PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView,
                        footerView);
                return loadMoreIdle && contentScrollable;
            }
        });

        View footView = findViewById(R.id.layout_course_footer);
        loadMoreView = footView.findViewById(R.id.fl_course_index_loading_more);
        endView = footView.findViewById(R.id.fl_course_index_list_end);
        //让课程列表数据到底后为空
        endView.setVisibility(View.INVISIBLE);
        ImageView ivLoadMore = (ImageView) loadMoreView.findViewById(R.id
                .iv_course_index_load_more);
        // The load-more icon's drawable must be an AnimationDrawable for this cast to succeed.
        // loadMembers starts it and finishLoading stops it.
        loadingAnimation = (AnimationDrawable) ivLoadMore.getDrawable();
    }

    /**
     * Runs after every answered request, success or failure, so the next loadMembers call can
     * proceed.
     */
    private void finishLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        canLoad = true;
        refreshLayout.refreshComplete();
        loadMoreLayout.loadComplete();
        loadingAnimation.stop();
    }

    private void loadMembers(int pageIndex, String size) {
        loadingAnimation.start();
        // When offline, only a first load (nextPageIndex 0) shows the empty view and drops the
        // dialog. Both pull widgets are completed so they do not stay stuck.
        if (!NetworkUtils.isActiveNetworkAvailable(this)) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.course_load_more_no_net));
            if (nextPageIndex == 0) {
                emptyView.setVisibility(View.VISIBLE);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
            refreshLayout.refreshComplete();
            loadMoreLayout.loadComplete();
            return;
        }
        // A refresh passes pageIndex 0 and skips this check, so it can reload even after the
        // server reported no more pages.
        if (pageIndex != 0 && NO_MORE.equals(moreFlag)) {
            loadMoreLayout.loadComplete();
            ToastUtils.showShortResource(R.string.dvd_group_chat_not_more);
            return;
        }
        // A call made while canLoad is false returns without a request and without completing the
        // pull widgets.
        if (canLoad) {
            canLoad = false;
            GroupChatMemberSend send = new GroupChatMemberSend("/mg/community/group/member_list");
            send.setCommunityId(communityId);
            send.setPageIndex(String.valueOf(pageIndex));
            send.setPageSize(size);
            send.setData_version("0");
            ApiHttpManager.sendAsync(send, GroupChatMemberBean.class, new ApiHttpManager.ApiCallback() {
                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.getCode() == 0) {
                        GroupChatMemberBean result = (GroupChatMemberBean) response;
                        if (result.getData() != null) {
                            // An empty or missing page leaves the current list untouched, even on
                            // a refresh, because page 0 clears the list only when new members
                            // arrive.
                            if (result.getData().getDataList() != null && result.getData().getDataList().size() > 0) {
                                if (pageIndex == 0) {
                                    memberList.clear();
                                }
                                memberList.addAll(result.getData().getDataList());
                                adapter.notifyDataSetChanged();
                            }
                            // Empty values keep the previous page index and flag.
                            if (!TextUtils.isEmpty(result.getData().getNextPageIndex())) {
                                // The page index is parsed with Integer.parseInt, so the server
                                // value must be a plain integer string.
                                nextPageIndex = Integer.parseInt(result.getData().getNextPageIndex());
                            }
                            if (!TextUtils.isEmpty(result.getData().getMore())) {
                                moreFlag = result.getData().getMore();
                            }
                        } else {
                            ToastUtils.showShortResource(R.string.dvd_group_chat_not_more);
                        }
                    } else {
                        onFailure(response);
                    }
                    finishLoading();
                    // After a success, the empty view follows the list contents. For a non-zero
                    // code, onFailure has already set it.
                    if (response.getCode() == 0) {
                        emptyView.setVisibility(memberList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public void onFailure(ApiResponse response) {
                    if (response.getData() != null && !TextUtils.isEmpty(ApiErrorHelper.getErrorMessage(response))) {
                        ToastUtils.showShort(ApiErrorHelper.getErrorMessage(response));
                    } else {
                        ToastUtils.showShortResource(R.string.dvd_group_chat_request_failed);
                    }
                    finishLoading();
                    // A failure before any page was loaded shows the empty view. Later failures
                    // keep the existing list visible.
                    if (nextPageIndex == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
