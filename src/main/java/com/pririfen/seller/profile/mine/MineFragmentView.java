/*
 * Builds the "mine" page: it inflates one layout, hands the header area to a MineHeaderHolder and
 * fills a vertical RecyclerView with feed items that it pulls from the MineFragmentHost on demand.
 * The host drives the page through the MinePageView setters and show/hide calls. Most setters only
 * log in debug builds and forward to the header holder. The StickFrameLayout links the two parts:
 * it reports header scroll changes to the holder, and it lets the header stick only while the list
 * is at its top. Feed data is never copied here; every count and item is read from the host at
 * bind time.
 */
package com.pririfen.seller.profile.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.seller.R;
import com.pririfen.seller.feed.command.FeedItemHelper;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.ui.view.stick.DefaultStickHandler;
import com.pririfen.seller.ui.view.stick.StickFrameLayout;
import com.pririfen.seller.util.templibrary.Window.SimpleLoadingLayout;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;
import com.pririfen.service.dvdfeedlist.callback.FeedItemListener;

/**
 * The presenter field is read by the inner FeedAdapter on every count, type and bind query, so it
 * must stay set for as long as the list can lay out.
 */
class MineFragmentView implements MinePageView {
    private final SimpleLoadingLayout loadingLayout;
    private MineFragmentHost presenter;

    private View rootView;
    private MineHeaderHolder headerHolder;
    private final StickFrameLayout stickLayout;
    private RecyclerView feedRecyclerView;
    private final FeedAdapter feedAdapter;

    /**
     * The header holder must exist before the stick layout is set up, because it is registered as
     * the stick UI handler. The stack height passed in is the status bar height reported by the
     * host.
     */
    MineFragmentView(LayoutInflater pInflater, ViewGroup pContainer, MineFragmentHost presenter) {
        this.presenter = presenter;
        rootView = pInflater.inflate(R.layout.fragment_mine_layout, pContainer, false);
        loadingLayout = rootView.findViewById(R.id.sl_mine);

        //header区域初始化
        headerHolder = new MineHeaderHolder(rootView, this.presenter);

        feedAdapter = new FeedAdapter();

        feedRecyclerView = rootView.findViewById(R.id.rv_mine_feed_list);
        // The RecyclerView is given its layout manager and adapter once, here. Later data changes
        // reach it only through refresh().
        feedRecyclerView.setLayoutManager(new LinearLayoutManager(pContainer.getContext()));
        feedRecyclerView.setAdapter(feedAdapter);

        stickLayout = rootView.findViewById(R.id.sfl_mine_fragment);
        stickLayout.setStickUIHandler(headerHolder);
        stickLayout.setStackHeight(this.presenter.getStatusBarHeight());
        stickLayout.setStickHandler(new DefaultStickHandler() {
            @Override
            public boolean canStick(StickFrameLayout pStickFrameLayout, View pHeaderView, View pOtherView) {
                // Sticking is allowed only when the list cannot scroll further up (direction -1),
                // that is, when its first row is fully at the top. This keeps the header from
                // collapsing while feed content is still scrolled away.
                return !feedRecyclerView.canScrollVertically(-1);
            }
        });
    }

    @Override
    public void setHeadImage(String pHeadImg) {
        if (DVDDebugToggle.DEBUGD) {
            Log.i("MineView", "setHeaderHeadImg() called with: pHeadImg = [" + pHeadImg + "]");
        }
        headerHolder.setHeadImg(pHeadImg);
    }

    @Override
    public void refresh() {
        feedAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        // The visibility check makes hideLoading a no-op when the loader is already hidden, so
        // repeated calls do not call stopLoading again.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.stopLoading();
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMobileInvalid(boolean vis) {
        headerHolder.setRedDotVisible(vis);
    }

    @Override
    public void showLoggedOut() {
        headerHolder.showLoginView();
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.startLoading();
    }

    @Override
    public void setMobile(String pMobile) {
        // The mobile string is forwarded to the header's rank text, which appends ">" and
        // underlines it.
        headerHolder.setRank(pMobile);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setFeedCount(int pMessageCount) {
        if (DVDDebugToggle.DEBUGD) {
            Log.i("MineView", "setMessageCount() called with: pMessageCount = [" + pMessageCount + "]");
        }
        headerHolder.setMessageCount(pMessageCount);
    }

    @Override
    public void setShopBackground(String pHeaderBg) {
        if (DVDDebugToggle.DEBUGD) {
            Log.i("MineView", "setHeaderBg() called with: pHeaderBg = [" + pHeaderBg + "]");
        }
        headerHolder.setHeaderBg(pHeaderBg);
    }

    @Override
    public void setNickname(CharSequence pUserName) {
        if (DVDDebugToggle.DEBUGD) {
            Log.i("MineView", "setHeaderUserName() called with: pUserName = [" + pUserName + "]");
        }
        headerHolder.setUserName(pUserName);
    }

    @Override
    public void showLoggedIn() {
        headerHolder.showNameLayout();
    }

    @Override
    public void setUserType(String pHeaderTitle) {
        headerHolder.setHeaderTitle(pHeaderTitle);
    }

    @Override
    public void setStationRank(String pLevel) {
        if (DVDDebugToggle.DEBUGD) {
            Log.i("MineView", "setHeaderRankLevel() called with: pLevel = [" + pLevel + "]");
        }
        headerHolder.setRankLevel(pLevel);
    }

    /**
     * Scrolls the list smoothly to its first row and snaps the stick layout to its top, so both
     * the list and the header return to the start position.
     */
    void scrollToTop() {
        feedRecyclerView.smoothScrollToPosition(0);
        stickLayout.snapToTop();
    }

    /**
     * Has no data of its own: every method asks the presenter. A call to refresh() makes it query
     * the count and view types again.
     */
    private class FeedAdapter extends RecyclerView.Adapter<FeedViewHolder> {
        /**
         * Negative sentinels are returned by getItemViewType in place of a template value: UNSET
         * for rows with no usable template, EMPTY for the single placeholder row shown when the
         * feed has no items.
         */
        private static final int VIEW_TYPE_UNSET = -101;
        private static final int VIEW_TYPE_EMPTY = -100;

        @Override
        public void onBindViewHolder(FeedViewHolder pViewHolder, int pPosition) {
            int viewType = pViewHolder.getItemViewType();
            // Rows of either sentinel type get no content or listener. Every other row gets the
            // item at its position from the presenter, then the host's shared item listener.
            switch (viewType) {
                case VIEW_TYPE_EMPTY:
                case VIEW_TYPE_UNSET:
                    break;
                default:
                    pViewHolder.bindContent(presenter.getFeedItem(pPosition));
                    pViewHolder.bindExecutor(presenter.getFeedItemListener());
                    break;
            }
        }

        @Override
        public FeedViewHolder onCreateViewHolder(ViewGroup pContainer, int pViewType) {
            // Rows with no usable template are backed by a bare View. That selects the View
            // constructor, so the holder's feedItem stays null and later binds do nothing.
            if (pViewType == VIEW_TYPE_UNSET) {
                return new FeedViewHolder(new View(pContainer.getContext()));
            }

            //初始化分类见FeedView对象
            String viewTypeName = FeedItemHelper.getNameByValue(pViewType);
            // Any view type other than UNSET is turned back into a template name through
            // FeedItemHelper, and the matching feed item view is created from that name.
            BaseFeedItem baseFeedView = FeedItemHelper.createFeedItem(pContainer.getContext(), viewTypeName);
            // The item fills the list's width and wraps its content height.
            baseFeedView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FeedViewHolder(baseFeedView);
        }

        @Override
        public int getItemCount() {
            int feedItemCount = presenter.getFeedItemCount();
            // An empty feed still reports one row, so the list shows a single placeholder. For
            // example, 0 items gives a count of 1 with type EMPTY, and 5 items gives 5.
            return feedItemCount == 0 ? 1 : feedItemCount;
        }

        @Override
        public int getItemViewType(int position) {
            int feedItemCount = presenter.getFeedItemCount();
            if (feedItemCount == 0) {
                return VIEW_TYPE_EMPTY;
            }

            FeedItemContent feedItem = presenter.getFeedItem(position);
            // A null item at a position falls back to UNSET rather than failing.
            if (feedItem == null) {
                return VIEW_TYPE_UNSET;
            }
            String tplId = feedItem.getTplId();
            // A non-empty template id is mapped to its registered int view type. An id that
            // FeedItemHelper does not know (null result), or an empty id, also falls back to
            // UNSET.
            if (!TextUtils.isEmpty(tplId)) {
                Integer value = FeedItemHelper.getValueByName(tplId);
                return value == null ? VIEW_TYPE_UNSET : value;
            } else {
                return VIEW_TYPE_UNSET;
            }
        }
    }

    /**
     * Holds the feed item view only when it was created as a BaseFeedItem. The null checks in the
     * bind methods cover placeholder rows.
     */
    private static class FeedViewHolder extends RecyclerView.ViewHolder {
        private BaseFeedItem feedItem;

        FeedViewHolder(BaseFeedItem pBaseFeedView) {
            super(pBaseFeedView);
            feedItem = pBaseFeedView;
        }

        /**
         * Used for placeholder views. It leaves feedItem null.
         */
        FeedViewHolder(View itemView) {
            super(itemView);
        }

        void bindExecutor(FeedItemListener pFeedItemListener) {
            if (feedItem != null) {
                feedItem.setFeedExecutor(pFeedItemListener);
            }
        }

        void bindContent(FeedItemContent pFeedItemContent) {
            // Binding is skipped if either the view or the content is missing. Otherwise the
            // content is bound first, then the item's top margin is taken from that same content.
            if (feedItem != null && pFeedItemContent != null) {
                feedItem.bindContent(pFeedItemContent);
                feedItem.setMarginTop(pFeedItemContent.getMarginTop());
            }
        }
    }
}
