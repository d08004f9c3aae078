/*
 * Shows a pull-to-refresh list of live streams from followed users, switching to hot streams when
 * a refresh returns no followed ones, under a header holding a horizontal strip of followed users.
 * Pull-to-refresh, load-more and the timed re-fetch all call vLiveFollowUserLiveList and share the
 * callback built by getResultView, whose flags decide whether the main list is replaced or
 * appended, whether the user strip is replaced, and whether scroll position is restored. The type
 * field, set only on a refresh, records which list is showing and is sent with each load-more so
 * later pages come from the same list. onLeave saves the item count, first visible position and
 * time spent, which onEnter and toUpdata use to decide whether to re-fetch and how much.
 */
package com.pririfen.seller.video.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.live.DVDZBMyFansRequest;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.mvc.view.IOnResultView;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.adapter.DividerItemDecoration;
import com.pririfen.seller.ui.fragment.main.LiveVideoFragmentGroups;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.video.activity.DVDZBFansActivity;
import com.pririfen.seller.video.adapter.DVDZBFollowHeadAdapter;
import com.pririfen.seller.video.model.DVDZBNetManager;
import com.pririfen.seller.video.model.bean.FansData;
import com.pririfen.seller.video.model.bean.FansList;
import com.pririfen.seller.video.model.bean.VLiveFollowListData;
import com.pririfen.seller.video.model.bean.VLiveLiveInfo;
import com.pririfen.seller.video.model.bean.VLiveUserInfo;
import com.pririfen.common.dvduikit.FamiliarRecycleView.FamiliarRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class DVDZBFollowLiveFragment extends PtrRecycleViewCubeFragment implements View.OnClickListener {

    /**
     * Root view kept across onCreateView calls so the list is built and auto-refreshed only once
     * per fragment instance.
     */
    View view;
    //关注直播的集合类型，上(0)和下
    private final static int FOLLOW_LIVE = 0;
    //关注直播的集合类型，下(1)
    private final static int HOT_LIVE = 1;
    //下拉刷新类型
    private int type = 0;
    private View mMoreFollowView;
    private View headerView;
    private FrameLayout loadMoreFly;
    private FrameLayout endFly;
    private View footerView;
    private RecyclerView headRecyclerView;
    private DVDZBFollowHeadAdapter dvdzbFollowHeadAdapter;

    /**
     * Time of the last onEnter; onLeave subtracts it to get the time spent on this tab.
     */
    private long enterTime;
    /**
     * Item count saved in onLeave; toUpdata sizes its re-fetch from it.
     */
    private int adapterCount;
    /**
     * Static so other screens can set it; the next onBecomeVisibility clears it and reloads from
     * the start.
     */
    public static boolean isFollowChange = false;
    private RelativeLayout mRelativeLayout;

    private ImageView image;

    /**
     * When set, the next onEnter judges staleness from LiveVideoFragmentGroups.refreshTime instead
     * of MainActivity.oldTabTime, and clears it.
     */
    public static boolean isTitleTabRefresh = false;
    /**
     * The first onEnter only stamps MainActivity.oldTabTime and skips the staleness check.
     */
    boolean isFistCome = true;
    /**
     * First visible position saved in onLeave; a time-driven refresh uses it to put the list back
     * where the user left it.
     */
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBecomeVisibility() {
        super.onBecomeVisibility();
        if (isFollowChange) {
            // Cleared before reloading so one change causes one reload.
            isFollowChange = false;
            initData();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view goes through ViewUtil.release and is returned without another autoRefresh.
        if (view != null) {
            ViewUtil.release(view);
        } else {
            view = createView(inflater, container, savedInstanceState);
            view.setBackgroundColor(0xfff1f1f1);
            autoRefresh(300);
        }
        return view;
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {
        // Pull-to-refresh goes through initData, so it always restarts at offset 0 and replaces
        // both the stream list and the user strip.
        initData();
    }

    //初始化数据
    private void initData() {
        // Offset 0, limit 20, type 0 (FOLLOW_LIVE); the callback replaces the main list and the
        // user strip but does not restore scroll.
        DVDZBNetManager.newInstance().vLiveFollowUserLiveList(1, 0, 0, 20, getResultView(true, true, false));
    }

    @NonNull
    private IOnResultView<VLiveFollowListData> getResultView(final boolean onRefresh, final boolean isFollowHeadRefresh, final boolean isTimeRefresh) {
        return new IOnResultView<VLiveFollowListData>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onResult(@NonNull VLiveFollowListData vLiveFollowListData) {
                List<VLiveLiveInfo> liveList = vLiveFollowListData.getLiveList();
                List<VLiveLiveInfo> hotLiveList = vLiveFollowListData.getHotLiveList();
                List<VLiveUserInfo> userList = vLiveFollowListData.getMyFollowUserList();

                // type changes only on a refresh; e.g. a refresh with no followed streams sets
                // HOT_LIVE, so later load-more requests send type 1 and their pages are read from
                // hotLiveList.
                if (onRefresh){
                    if (liveList != null && liveList.size() > 0) {
                        type = FOLLOW_LIVE;
                    } else {
                        type = HOT_LIVE;
                    }
                }
                // While followed lives are shown, hot lives are never appended to them.
                if ((liveList != null && liveList.size() > 0) || type == FOLLOW_LIVE) {
                    setAdapterData(onRefresh, liveList);
                } else {
                    // Reached only in HOT_LIVE mode when this response has no followed streams.
                    setAdapterData(onRefresh, hotLiveList);
                }
                if (isFollowHeadRefresh) {
                    // 刷新我的关注
                    dvdzbFollowHeadAdapter.refreshDataOnDown(userList);
                }

                // Items from the saved first-visible position to the end; e.g. 30 items with
                // position 28 gives 2.
                int leavingPosition = dvdzbChosenAdapter.getItemCount() - position;

                if (isTimeRefresh){
                    // If the new list is shorter than the saved position, scroll near its end:
                    // saved 25 with 20 items scrolls to 18.
                    if (position > dvdzbChosenAdapter.getItemCount()){
                        recyclerView.scrollToPosition(dvdzbChosenAdapter.getItemCount()-2);
                    }else if (leavingPosition<4 && leavingPosition>0) {
                        recyclerView.scrollToPosition(position);
                    }
                }
            }

            @Override
            public void onFinish(boolean isHttpSendOut) {
                // Ends the pull-to-refresh animation whether or not a result arrived.
                refreshComplete();
                // Any items show the content page; with none, a true isHttpSendOut shows the error
                // page and false shows the empty page.
                if (isHttpSendOut) {
                    if (dvdzbChosenAdapter.getItemCount() > 0) {
                        getPage().showSuccess();
                    } else {
                        getPage().showError();
                    }
                } else {
                    if (dvdzbChosenAdapter.getItemCount() > 0) {
                        getPage().showSuccess();
                    } else {
                        getPage().showEmpty();
                    }
                }
            }
        };
    }

    /**
     * Replaces or appends the page, then sets the footer and which header part is visible.
     */
    private void setAdapterData(boolean onRefresh, @NonNull List<VLiveLiveInfo> liveList) {
        // 刷新视频列表
        if (onRefresh) {
            dvdzbChosenAdapter.refreshDataOnDown(liveList);
        } else {
            dvdzbChosenAdapter.refreshDataOnUp(liveList);
        }

        // A full page of 20 means more may follow, so the loading footer shows; a short page shows
        // the end footer only once the list holds 4 or more items, e.g. 3 items hide both.
        if (liveList != null && liveList.size() >= 20) {
            loadMoreFly.setVisibility(View.VISIBLE);
            endFly.setVisibility(View.GONE);
        } else {
            if (dvdzbChosenAdapter.getItemCount() < 4){
                loadMoreFly.setVisibility(View.GONE);
                endFly.setVisibility(View.GONE);
            }else {
                loadMoreFly.setVisibility(View.GONE);
                endFly.setVisibility(View.VISIBLE);
            }
        }
        // The header shows the followed-user strip in FOLLOW_LIVE mode and the image otherwise.
        if (type == FOLLOW_LIVE) {
            image.setVisibility(View.GONE);
            mRelativeLayout.setVisibility(View.VISIBLE);
        }else {
            image.setVisibility(View.VISIBLE);
            mRelativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void produceRecycleView(FamiliarRecyclerView recyclerView) {

        // The footer is inflated once here; the loading footer stays hidden until a full page
        // arrives.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_footer, null);
        loadMoreFly = (FrameLayout) footerView.findViewById(R.id.fl_loading_more);
        loadMoreFly.setVisibility(View.GONE);
        endFly = (FrameLayout) footerView.findViewById(R.id.fl_list_end);
        recyclerView.addFooterView(footerView);

        // 添加头布局
        recyclerView.addHeaderView(getListHeader());
    }

    @Override
    protected void toLoadMoreData() {
        // Offset is the number of items already shown, e.g. 40 shown requests from 40, and the
        // current type keeps the same list.
        int offset = dvdzbChosenAdapter == null ? 0 : dvdzbChosenAdapter.getItemCount();
        // This callback appends and leaves the user strip and scroll untouched.
        DVDZBNetManager.newInstance().vLiveFollowUserLiveList(1, type, offset, 20, getResultView(false, false, false));
    }

    /**
     * Sets image, mRelativeLayout and dvdzbFollowHeadAdapter, which the result callback and
     * setAdapterData use, so the header must be built before the first result arrives.
     */
    protected View getListHeader() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_no_follow_live, null);
        image = (ImageView) headerView.findViewById(R.id.image);
        mMoreFollowView = headerView.findViewById(R.id.v7_rly_right);
        mMoreFollowView.setOnClickListener(this);
        mRelativeLayout = (RelativeLayout) headerView.findViewById(R.id.v7_rly_follow_head);
        // 横向recycleView
        headRecyclerView = (RecyclerView) headerView.findViewById(R.id.v7_rcv_follow_heard);
        // 设置LayoutManager为HORIZONTAL
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headRecyclerView.setLayoutManager(linearLayoutManager);
        // 设置适配器
        dvdzbFollowHeadAdapter = new DVDZBFollowHeadAdapter(getActivity());
        headRecyclerView.setAdapter(dvdzbFollowHeadAdapter);
        headRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                View view = linearLayoutManager.findViewByPosition(linearLayoutManager.findLastVisibleItemPosition());
                // 滑到最后一项时加载更多关注
                if (view != null && view.getRight() == recyclerView.getRight() && linearLayoutManager.findLastVisibleItemPosition() + 1 == dvdzbFollowHeadAdapter.getItemCount()) {
                    // The offset is the number of users already in the strip.
                    int offset = dvdzbFollowHeadAdapter == null ? 0 : dvdzbFollowHeadAdapter.getItemCount();
                    String currentUserId = UserLocalData.getInstance().getCurrentUserId();
                    // Without a stored user id no request is made.
                    if (!TextUtils.isEmpty(currentUserId)) {
                        requestFollowData(offset, currentUserId);
                    }
                }
            }
        });
        //设置分割线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), 0);
        dividerItemDecoration.setItemSize(15);
        dividerItemDecoration.setPainAlpha(50);
        headRecyclerView.addItemDecoration(dividerItemDecoration);
        return headerView;
    }

    @Override
    public void onEnter(Object from) {
        super.onEnter(from);
        enterTime = System.currentTimeMillis();
        //记录第一次
        if (isFistCome) {
            // The first entry only records the tab time.
            MainActivity.oldTabTime = System.currentTimeMillis();
            isFistCome = false;
        } else {
            // Entry from the title tab tests the time spent on the previous visit; any other entry
            // tests the gap since MainActivity.oldTabTime and resets it to now.
            if (isTitleTabRefresh) {
                isTitleTabRefresh = false;
                //判断时间间隔是否大于三分钟,刷新周期(3分钟)
                if (LiveVideoFragmentGroups.refreshTime  >= 3 * 60 * 1000) {
                    toUpdata();
                }
            } else {
                long newTime = System.currentTimeMillis();
                long time = newTime - MainActivity.oldTabTime;
                MainActivity.oldTabTime = newTime;
                //判断时间间隔是否大于三分钟,刷新周期(3分钟)
                if (time >= 3 * 60 * 1000) {
                    toUpdata();
                }
            }
        }
    }

    /**
     * Re-fetches the followed list from offset 0 with every callback flag on, so both lists are
     * replaced and scroll is restored.
     */
    private void toUpdata(){
        int limit = 0;
        // The limit covers what was shown before within 20..1000: 45 items gives 45, 8 gives 20,
        // 1500 gives 1000.
        if (adapterCount >1000){
            limit = 1000;
        }else if (adapterCount >= 20){
            limit = adapterCount;
        }else {
            limit = 20;
        }
        DVDZBNetManager.newInstance().vLiveFollowUserLiveList(1, FOLLOW_LIVE, 0, limit, getResultView(true, true, true));
    }

    @NonNull
    private IOnResultView<FansData> getFollowResultView() {
        return new IOnResultView<FansData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(FansData vLiveFollowListData) {

            }

            @Override
            public void onFinish(boolean isHttpSendOut) {

            }
        };
    }

    //直播slide更多
    private void requestFollowData(final int offset, String uid) {
        // Asks for 20 followed users starting at the given offset.
        String path = "/vLive/myFollowUserList";
        DVDZBMyFansRequest request = new DVDZBMyFansRequest(path);
        request.setLimit("20");
        request.setOffset(String.valueOf(offset));
        request.setUserId(uid);
        HttpApiManager.sendPostRequest(request, FansList.class, new HttpApiManager.HttpApiListener() {
            @Override
            public void onApiRequestSuccess(ApiResponse response) {
                FansList fansData = (FansList) response;
                // Only a response with code 0 and a non-null data and list reaches
                // dvdzbFollowHeadAdapter.refreshData.
                if (fansData.getCode() == 0) {
                    FansData data = fansData.getData();
                    if (data != null) {
                        List<VLiveUserInfo> list = data.getList();
                        if (list != null) {
                            dvdzbFollowHeadAdapter.refreshData(list);
                        }
                    }
                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse response) {
                // On failure a long toast shows the server message when one is present.
                if (response.getData() != null) {
                    DVDToastUtil.toastLong(response.getData().getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 全部关注
            case R.id.v7_rly_right:
                try {
                    // A stored id that is null or not numeric throws NumberFormatException, which
                    // is logged, and no screen opens.
                    int userId = Integer.parseInt(UserLocalData.getInstance().getCurrentUserId());
                    Intent intent = new Intent(getActivity(), DVDZBFansActivity.class);
                    intent.putExtra("index", 0);
                    intent.putExtra("userID", userId);
                    startActivity(intent);
                } catch (NumberFormatException e) {
                    BLog.nLoge(getClass(), "", e);
                }
                break;
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();
        if (dvdzbChosenAdapter != null) {
            // Saved so toUpdata can re-fetch as many items as were showing.
            adapterCount = dvdzbChosenAdapter.getItemCount();
        }
        if (recyclerView!=null){
            // Saved for the scroll restore in the time-driven refresh.
            position = recyclerView.getFirstVisiblePosition();
        }

        //记录时间
        MainActivity.oldTabTime = System.currentTimeMillis();
        // MainActivity.oldTabTime and this refreshTime are static and are also written by
        // DVDZBHotLiveFragment, so the last fragment to leave sets what the next onEnter compares.
        LiveVideoFragmentGroups.refreshTime = System.currentTimeMillis() - enterTime;
    }
}
