/*
 * Shows the live index as a pull-to-refresh list, with a header holding a topic strip and a banner
 * carousel and a footer that signals either more pages or the end of the list. Pull-to-refresh,
 * load-more and the time-based reload all call LiveApi.getLiveIndex with a callback from
 * createDataCallback. That callback replaces or appends adapter items and sets the footer and
 * header, binding topics and banners only when the getTopicList and banner arguments equal "1".
 * pauseLifecycle saves the item count, scroll position and timestamps that setTag later uses to
 * decide whether to reload, and static fields share that timing between instances.
 */
package com.pririfen.seller.video.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvduikit.FamiliarRecycleView.FamiliarRecyclerView;
import com.pririfen.common.dvduikit.convenientbanner.ConvenientBanner;
import com.pririfen.common.dvduikit.convenientbanner.holder.BannerViewHolder;
import com.pririfen.common.dvduikit.convenientbanner.holder.HolderCreator;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.command.DVDCommandManage;
import com.pririfen.seller.live.adapter.LiveApi;
import com.pririfen.seller.model.PageParams;
import com.pririfen.seller.callback2.StartCallback;
import com.pririfen.seller.ui.view.TopicAutoView;
import com.pririfen.seller.util.UmengUtil;
import com.pririfen.seller.video.model.bean.VLiveIndexBannerInfo;
import com.pririfen.seller.video.model.bean.VLiveIndexData;
import com.pririfen.seller.video.model.bean.VLiveIndexTopicInfo;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class DVDZBChosenFragment extends PtrRecycleViewCubeFragment {

    private FrameLayout loadingMoreView;
    private View footerView;
    private View headerView;
    private ConvenientBanner bannerView;
    private TopicAutoView topicView;
    /**
     * Length in milliseconds of the last visit, measured from setTag to the following
     * pauseLifecycle.
     */
    private long visitDuration;
    /**
     * Snapshot taken in pauseLifecycle; reloadData sizes its page from it.
     */
    private int itemCount;

    boolean firstLoad = true;

    /**
     * Snapshot taken in pauseLifecycle; the result callback compares it with the reloaded list
     * size to decide whether to scroll.
     */
    private int firstVisiblePosition;

    private FrameLayout listEndView;
    private View contentView;
    private DVDCommandManage commandManager;
    private RelativeLayout headContentView;
    private long resumeTime;
    private String bannerFlag;
    private String topicFlag;
    /**
     * Static, so shared between instances: the moment of the last pause or time-based check that
     * setTag measures from. When forceRefresh is set, the next setTag judges by visitDuration
     * instead and then clears the flag.
     */
    public static long lastResumeTime;
    public static boolean forceRefresh;

    /**
     * Builds the response handler. refresh chooses between replacing and appending the adapter
     * items, and scroll asks for the saved position to be restored. onLoading ends the
     * pull-to-refresh state and chooses the page state by whether the adapter holds items, so a
     * failed load over existing items still shows them.
     */
    private StartCallback<VLiveIndexData> createDataCallback(final boolean refresh, final boolean scroll) {
        return new StartCallback<VLiveIndexData>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(boolean success) {
                refreshComplete();
                if (success) {
                    if (adapter.getItemCount() > 0) {
                        getPage().showSuccess();
                    } else {
                        getPage().showEmpty();
                    }
                } else {
                    if (adapter.getItemCount() > 0) {
                        getPage().showSuccess();
                    } else {
                        getPage().showError();
                    }
                }
            }

            @Override
            public void onResult(VLiveIndexData result) {
                if (refresh) {
                    adapter.setItems(result.getLiveList());
                } else {
                    adapter.appendItems(result.getLiveList());
                }

                // A page of 20 or more items suggests more may follow, so the loading footer is
                // shown. A shorter page marks the end of the list, but with fewer than 4 items in
                // total neither footer is shown.
                if (result.getLiveList() != null && result.getLiveList().size() >= 20) {
                    loadingMoreView.setVisibility(View.VISIBLE);
                    listEndView.setVisibility(View.GONE);
                } else {
                    if (adapter.getItemCount() < 4) {
                        loadingMoreView.setVisibility(View.GONE);
                        listEndView.setVisibility(View.GONE);
                    } else {
                        loadingMoreView.setVisibility(View.GONE);
                        listEndView.setVisibility(View.VISIBLE);
                    }
                }

                // The header container is hidden only when topics and banners are both empty; each
                // part still hides on its own below when its flag is not "1" or its list is empty.
                boolean topicEmpty = (result.getTopicList() == null || result.getTopicList().size() == 0);
                boolean bannerEmpty = (result.getBannerList() == null || result.getBannerList().size() == 0);

                if (topicEmpty && bannerEmpty) {
                    headContentView.setVisibility(View.GONE);
                } else {
                    headContentView.setVisibility(View.VISIBLE);
                }

                // Topic views are inflated from the activity, so they are bound only while one is
                // attached.
                if (getActivity() != null) {
                    if ("1".equals(topicFlag)) {
                        bindTopicList(result.getTopicList());
                    } else {
                        topicView.setVisibility(View.GONE);
                    }
                }

                if ("1".equals(bannerFlag)) {
                    bindBannerList(result.getBannerList());
                } else {
                    bannerView.setVisibility(View.GONE);
                }

                // If the saved first visible position now lies beyond the reloaded list, the list
                // scrolls to two items before its end; for example, a saved position of 50 with 30
                // items scrolls to 28.
                if (scroll && firstVisiblePosition > adapter.getItemCount()) {
                    recyclerView.scrollToPosition(adapter.getItemCount() - 2);
                }
            }
        };
    }

    /**
     * Rebuilds the topic strip from scratch. Items of type "1" use the more-topics layout and log
     * their own click event; other items use the plain layout and log an event only when their
     * topic id is "1". Each click passes the item's cmd to a new DVDCommandManage.
     */
    private void bindTopicList(List<VLiveIndexTopicInfo> result) {
        if (result == null || result.size() == 0) {
            topicView.setVisibility(View.GONE);
        } else {
            topicView.setVisibility(View.VISIBLE);
            topicView.removeAllViews();
            TextView topic;
            for (VLiveIndexTopicInfo data : result) {
                String type = data.getType();
                if (!TextUtils.isEmpty(type) && type.equals("1")) {
                    View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.v7_topic_more_item, null);
                    topic = inflate.findViewById(R.id.v7_tv_topic_more_item);
                    topic.setText(data.getTitle());
                    topic.setTag(data);
                    topic.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getTag() != null) {
                                UmengUtil.onEventByResId(getActivity(), R.string.um_moreTopic_click_count);
                                VLiveIndexTopicInfo data = (VLiveIndexTopicInfo) v.getTag();
                                new DVDCommandManage(getActivity()).handleUrlWithBundle(data.getCmd(), null);
                            }
                        }
                    });
                    topicView.addView(inflate);
                } else {
                    View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.v7_topic_item, null);
                    topic = inflate.findViewById(R.id.v7_tv_topic_item);
                    topic.setText(data.getTitle());
                    topic.setTag(data);
                    topic.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getTag() != null) {
                                VLiveIndexTopicInfo topicId = (VLiveIndexTopicInfo) v.getTag();
                                String title = topicId.getTopicId();
                                if (!TextUtils.isEmpty(title) && title.equals("1")) {
                                    UmengUtil.onEventByResId(getActivity(), R.string.um_mamaClassRoom_click_count);
                                }
                                new DVDCommandManage(getActivity()).handleUrlWithBundle(topicId.getCmd(), null);
                            }
                        }
                    });
                    topicView.addView(inflate);
                }

            }
        }
    }

    /**
     * Requests the first page and replaces the list without restoring the scroll position; this
     * runs on every pull-to-refresh.
     */
    private void loadFirstPage() {
        PageParams params = new PageParams(2, 0, 1);
        params.setSortOrder(1);
        LiveApi.getInstance().getLiveIndex(params, createDataCallback(true, false));
    }

    /**
     * The result callback writes to these three views, so they must exist before any result is
     * bound.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.v7_chosen_head, null);
        topicView = headerView.findViewById(R.id.v7_atv_head_topic);
        bannerView = headerView.findViewById(R.id.v7_chosen_convenientBanner);
        headContentView = headerView.findViewById(R.id.v7_head_content);
    }

    /**
     * Gives the list to the banner with one BannerHolder per page, shows indicator dots using the
     * two drawables, and starts auto-turning every 3000 ms; an empty or null list hides the banner
     * instead.
     */
    private void bindBannerList(List<VLiveIndexBannerInfo> result) {
        if (result == null || result.size() == 0) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
            final List<VLiveIndexBannerInfo> bannerList = result;
            final ConvenientBanner banner = this.bannerView;
            banner.setPages(new HolderCreator<BannerHolder>() {
                @Override
                public BannerHolder createHolder() {
                    return new BannerHolder();
                }
            }, bannerList);
            this.bannerView.setPointViewVisible(true);
            this.bannerView.startTurning(3000L);
            this.bannerView.setPageIndicator(new int[]{
                    R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused
            });
        }
    }

    /**
     * Reloads from the top with a page large enough to cover what was loaded before the pause,
     * clamped between 20 and 1000: 5 items ask for 20, 57 ask for 57 and 1500 ask for 1000. The
     * result replaces the list and restores the scroll position.
     */
    private void reloadData() {
        PageParams pageParams = new PageParams(2, 0, 1);
        pageParams.setSortOrder(1);
        if (itemCount > 1000) {
            pageParams.setPageSize(1000);
        }else if (itemCount>=20) {
            pageParams.setPageSize(itemCount);
        }else{
            pageParams.setPageSize(20);
        }
        LiveApi.getInstance().getLiveIndex(pageParams, createDataCallback(true, true));
    }

    /**
     * An inner, non-static class, so its clicks can reach the fragment's commandManager and
     * activity. Each bound image carries its banner data as a tag. On click it runs that banner's
     * cmd only when the cmd is non-empty and commandManager.canHandleUrl accepts it;
     * commandManager is created on the first click and shared by all banners.
     */
    public class BannerHolder implements BannerViewHolder<VLiveIndexBannerInfo> {
        private View rootView;
        private ILImageView imageView;

        @Override
        public View createView(Context context) {
            rootView = LayoutInflater.from(context).inflate(R.layout.item_video_banner, null);
            imageView = rootView.findViewById(R.id.sdv_image);
            return rootView;
        }

        @Override
        public void bindData(Context context, int position, VLiveIndexBannerInfo data) {
            imageView.loadUrl(data.getImageUrl());
            imageView.setTag(data);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commandManager == null) {
                        commandManager = new DVDCommandManage(getActivity());
                    }
                    if (v.getTag() != null) {
                        String cmd = ((VLiveIndexBannerInfo) v.getTag()).getCmd();
                        if (!TextUtils.isEmpty(cmd)) {
                            if (commandManager.canHandleUrl(cmd)) {
                                commandManager.handleUrlWithBundle(cmd, null);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Adds the footer with both indicators hidden until a result decides which one to show, then
     * builds and adds the header.
     */
    @Override
    protected void setupRecyclerView(FamiliarRecyclerView recyclerView) {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_footer, null);
        loadingMoreView = footerView.findViewById(R.id.fl_loading_more);
        loadingMoreView.setVisibility(View.GONE);

        listEndView = footerView.findViewById(R.id.fl_list_end);
        listEndView.setVisibility(View.GONE);

        recyclerView.addFooterView(footerView);// 添加底部视图

        initHeaderView();

        recyclerView.addHeaderView(headerView);
    }

    /**
     * Passes the current item count as the second PageParams argument and appends the result
     * without scrolling.
     */
    @Override
    protected void onLoadMore() {
        PageParams pageParams = new PageParams(2, adapter.getItemCount(), 1);
        LiveApi.getInstance().getLiveIndex(pageParams, createDataCallback(false, false));
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {
        loadFirstPage();
    }

    // Reloads the list when three minutes or more have passed since the page was last left.
    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // Marks the start of this visit, so that pauseLifecycle can compute visitDuration.
        resumeTime = System.currentTimeMillis();
        if (firstLoad) {
            lastResumeTime = System.currentTimeMillis();
            firstLoad = false;
        } else {
            // With forceRefresh set, the decision uses the length of the previous visit and
            // lastResumeTime is left unchanged. Otherwise it uses the time since lastResumeTime,
            // normally the last pause, and moves that mark to now. Example: setTag 200 s after a
            // pause gives 200000 ms, which reaches the 180000 ms threshold and reloads.
            if (forceRefresh) {
                forceRefresh = false;
                if (visitDuration >= 3 * 60 * 1000) {
                    reloadData();
                }
            } else {
                long now = System.currentTimeMillis();
                long duration = now - lastResumeTime;
                lastResumeTime = now;
                if (duration >= 3 * 60 * 1000) {
                    reloadData();
                }
            }
        }
    }

    /**
     * Saves the list size and first visible position for reloadData and the scroll restore, writes
     * the pause moment into lastResumeTime, and records how long the visit lasted.
     */
    @Override
    public void pauseLifecycle() {
        super.pauseLifecycle();
        if (adapter != null) {
            itemCount = adapter.getItemCount();
        }
        if (recyclerView != null) {
            firstVisiblePosition = recyclerView.getFirstVisiblePosition();
        }
        lastResumeTime = System.currentTimeMillis();
        visitDuration = (System.currentTimeMillis() - resumeTime);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    /**
     * Reads the banner and topic flags on every creation, so arguments must be supplied; a missing
     * key leaves its flag null, which hides that part. The content view is built only once, given
     * its grey background, and refreshDelayed is called with 300 ms. Later calls detach that same
     * view from its old parent and return it rather than building a new one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bannerFlag = getArguments().getString("banner");
        topicFlag = getArguments().getString("getTopicList");
        if (contentView != null) {
            ViewUtilsKt.removeFromParent(contentView);
        } else {
            contentView = createContentView(inflater, container, savedInstanceState);
            contentView.setBackgroundColor(0xFFF1F1F1);
            refreshDelayed(300L);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
