/*
 * Builds and drives the "mine" screen that the presenter controls through
 * MineContactInterface.ViewInterface. The constructor inflates the layout and wires three parts: a
 * MineHeader, a loading overlay, and a RecyclerView feed list inside a StickFrameLayout that uses
 * the header as its stick handler. The header setters only forward the presenter's values to
 * MineHeader. The inner Adapter keeps no data of its own and asks the presenter for the count, the
 * items and the command executor on every call. Each item's template id is mapped to a view type,
 * and FeedFactory maps it back to build the item view.
 */
package com.pririfen.seller.profile.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pririfen.seller.R;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.template.FeedCommandExecutor;
import com.pririfen.seller.template.FeedFactory;
import com.pririfen.seller.template.item.BaseFeedItem;
import com.pririfen.seller.template.model.FeedItemBodyDataPOJO;
import com.pririfen.seller.template.model.FeedItemContentPOJO;
import com.pririfen.seller.template.model.FeedItemTitleDataPOJO;
import com.pririfen.seller.ui.view.stick.StickFrameLayout;
import com.pririfen.seller.util.templibrary.Window.SimpleLoadingLayout;

/**
 * 滚动界面View.
 */

class MineView implements MineContactInterface.ViewInterface {

    /**
     * Only used by the logging blocks that run when DVDDebugToggle.DEBUGD is on.
     */
    static private final String LOG_TAG = "MineView";

    /**
     * Source of all feed data; used by the header, the adapter and the stick layout height.
     */
    private MineContactInterface.PresenterInterface mPresenter;

    /**
     * Inflated once with attachToRoot false, so the caller of getView must attach it.
     */
    private View mView;

    // footer.
    private final Adapter mAdapter;

    // stick frame layout.
    private final StickFrameLayout mStickFrameLayout;

    // header.
    private MineHeader mMineHeader;

    private final SimpleLoadingLayout mSimpleLoadingLayout;

    /**
     * The header is built before the stick layout because it becomes the layout's stick handler.
     * The presenter must already answer getWindowStatusBar when this runs.
     */
    MineView(LayoutInflater inflater, ViewGroup pView, MineContactInterface.PresenterInterface presenter) {
        mPresenter = presenter;

        /* ********** layout ********** */
        mView = inflater.inflate(R.layout.fragment_mine_layout, pView, false);

        /* ********** loading layout ********** */
        mSimpleLoadingLayout = mView.findViewById(R.id.sl_mine);

        /* ********** header ********** */
        mMineHeader = new MineHeader(mView, mPresenter);

        /* ********** footer ********** */
        mAdapter = new Adapter();
        // The feed list uses a vertical LinearLayoutManager on the parent's context.
        RecyclerView footerRecyclerView = mView.findViewById(R.id.rv_mine_feed_list);
        footerRecyclerView.setLayoutManager(new LinearLayoutManager(pView.getContext()));
        footerRecyclerView.setAdapter(mAdapter);

        /* ********** stick frame layout ********** */
        mStickFrameLayout = mView.findViewById(R.id.sfl_mine_fragment);
        // Stick events from the layout go to the header.
        mStickFrameLayout.setStickUIHandler(mMineHeader);
        // The stack height is whatever the presenter reports for the window status bar.
        mStickFrameLayout.setStackHeight(mPresenter.getWindowStatusBar());
    }

    /**
     * {@link MineContactInterface.ViewInterface#setHeaderBg(String)}
     *
     * @param pHeaderBg 背景图地址
     */
    @Override
    public void setHeaderBg(String pHeaderBg) {
        // The guard keeps the message from even being built unless debug logging is on.
        if (DVDDebugToggle.DEBUGD) {
            Log.i(LOG_TAG, "setHeaderBg() called with: " + "pHeaderBg = [" + pHeaderBg + "]");
        }

        // The address is passed through to the header unchanged.
        mMineHeader.setHeaderBg(pHeaderBg);
    }

    /**
     * {@link MineContactInterface.ViewInterface#setHeaderHeadImg(String)}
     *
     * @param pHeadImg header头像
     */
    @Override
    public void setHeaderHeadImg(String pHeadImg) {
        if (DVDDebugToggle.DEBUGD) {
            Log.i(LOG_TAG, "setHeaderHeadImg() called with: " + "pHeadImg = [" + pHeadImg + "]");
        }

        mMineHeader.setHeaderHeadImg(pHeadImg);
    }

    /**
     * {@link MineContactInterface.ViewInterface#setHeaderUserName(CharSequence)}
     *
     * @param pUserName header昵称
     */
    @Override
    public void setHeaderUserName(CharSequence pUserName) {
        if (DVDDebugToggle.DEBUGD) {
            Log.i(LOG_TAG, "setHeaderUserName() called with: " + "pUserName = [" + pUserName + "]");
        }

        // The interface calls it the user name; the header shows it as its nick name.
        mMineHeader.setHeaderNickName(pUserName);
    }

    /**
     * {@link MineContactInterface.ViewInterface#setHeaderRankLevel(String)}
     *
     * @param pLevel 等级
     */
    @Override
    public void setHeaderRankLevel(String pLevel) {
        if (DVDDebugToggle.DEBUGD) {
            Log.i(LOG_TAG, "setHeaderRankLevel() called with: " + "pLevel = [" + pLevel + "]");
        }

        mMineHeader.setRankLevel(pLevel);
    }

    /**
     * {@link MineContactInterface.ViewInterface#setMessageCount(int)}
     *
     * @param pMessageCount 信息
     */
    @Override
    public void setMessageCount(int pMessageCount) {
        if (DVDDebugToggle.DEBUGD) {
            Log.i(LOG_TAG, "setMessageCount() called with: " + "pMessageCount = [" + pMessageCount + "]");
        }

        mMineHeader.setMessageCount(pMessageCount);
    }

    @Override
    public void showGuide() {
        if (DVDDebugToggle.DEBUGD) {
            Log.i(LOG_TAG, "showGuide() called");
        }

        // TODO 引导页.
    }

    @Override
    public void showLoading() {
        // The overlay is made visible before its animation starts.
        mSimpleLoadingLayout.setVisibility(View.VISIBLE);
        mSimpleLoadingLayout.startLoading();
    }

    @Override
    public void hideLoading() {
        // The visibility check means stopLoading runs only once per showLoading, so extra hide
        // calls do nothing.
        if (mSimpleLoadingLayout.getVisibility() == View.VISIBLE) {
            mSimpleLoadingLayout.stopLoading();
            mSimpleLoadingLayout.setVisibility(View.GONE);
        }
    }

    // {@link MineContactInterface.ViewInterface#getView()}
    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void closeHeader() {
        // Closing the header means snapping the stick layout to its top.
        mStickFrameLayout.snapToTop();
    }

    @Override
    public void notifyDataSetChanged() {
        // A full rebind, so the count and every view type are read again from the presenter.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * getItemCount, getItemViewType and onBindViewHolder all query the presenter by position, so
     * its list must not change between those calls without notifyDataSetChanged.
     */
    private class Adapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * A negative sentinel for the single placeholder row shown when the feed is empty.
         */
        final private static int TYPE_DEFAULT = -100;

        /**
         * A negative sentinel for rows whose data or template can't be resolved; they render as a
         * blank view.
         */
        final private static int TYPE_EMPTY = -101;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder;
            // A bare View goes through the View constructor, so the holder has no feed item and
            // binding does nothing.
            if (viewType == TYPE_EMPTY) {
                viewHolder = new ViewHolder(new View(parent.getContext()));
            } else if (viewType == TYPE_DEFAULT) {
                // This placeholder is full width and wraps its image height.
                final ImageView imageView = new ImageView(parent.getContext());
                imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                imageView.setImageResource(R.drawable.rotation_default_img);
                viewHolder = new ViewHolder(imageView);
            } else {
                // The view type from TEMPLATE_2_VIEW_TYPE is turned back into its template id to
                // build the item.
                final String tplId = FeedFactory.getTplId(viewType);
                final BaseFeedItem baseFeedItem = FeedFactory.createBodyItem(parent.getContext(), tplId);
                // When FeedFactory can't build the template, a blank view stands in and later
                // binds are ignored.
                if (baseFeedItem == null) {
                    viewHolder = new ViewHolder(new View(parent.getContext()));
                } else {
                    // RecyclerView needs its own LayoutParams type on child views.
                    baseFeedItem.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    viewHolder = new ViewHolder(baseFeedItem);
                }
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Uses the type the holder was created with, so sentinel rows are never bound.
            final int viewType = holder.getItemViewType();

            // 兼容异常的问题.
            if (viewType == TYPE_EMPTY || viewType == TYPE_DEFAULT) {
                // 异常数据，不进行初始化数据.
                return;
            }

            final FeedItemContentPOJO itemData = mPresenter.getFeedItemData(position);

            // Data is bound before the executor that handles the item's commands.
            holder.bindData(itemData);
            holder.bindCommandExecutor(mPresenter.getFeedCommandExecutor());
        }

        @Override
        public int getItemCount() {
            int itemCount;
            // Example: 0 feed items gives a count of 1, the placeholder row; 5 items give 5.
            final int feedItemCount = mPresenter.getFeedItemCount();
            if (feedItemCount == 0) {
                itemCount = 1;
            } else {
                itemCount = feedItemCount;
            }
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            int viewType;

            final int feedItemCount = mPresenter.getFeedItemCount();
            // Must match getItemCount: with an empty feed, position 0 is the placeholder.
            if (feedItemCount == 0) {
                viewType = TYPE_DEFAULT;
            } else {
                final FeedItemContentPOJO itemData = mPresenter.getFeedItemData(position);
                // A null item at this position becomes a blank row, not a crash.
                if (itemData == null) {
                    viewType = TYPE_EMPTY;
                } else {
                    final FeedItemTitleDataPOJO title = itemData.getTitle();
                    final FeedItemBodyDataPOJO body = itemData.getBody();

                    // The title's id wins over the body's. If the title exists but has no id, the
                    // body is not consulted and the row is TYPE_EMPTY.
                    String itemTplId = null;
                    if (title != null) {
                        itemTplId = title.getTplId();
                    } else if (body != null) {
                        itemTplId = body.getTplId();
                    }

                    if (!TextUtils.isEmpty(itemTplId)) {
                        // An id with no entry in the map also becomes TYPE_EMPTY.
                        final Integer integer = FeedFactory.TEMPLATE_2_VIEW_TYPE.get(itemTplId);
                        if (integer == null) {
                            viewType = TYPE_EMPTY;
                        } else {
                            viewType = integer;
                        }
                    } else {
                        viewType = TYPE_EMPTY;
                    }
                }
            }

            return viewType;
        }
    }

    /**
     * Only the BaseFeedItem constructor sets mBaseFeedItem. An ImageView or plain View picks the
     * View overload, so bind calls skip it.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        private BaseFeedItem mBaseFeedItem;

        ViewHolder(BaseFeedItem pItem) {
            super(pItem);

            mBaseFeedItem = pItem;
        }

        ViewHolder(View pView) {
            super(pView);
        }

        /**
         * The top margin from the data is applied after the item binds its content.
         */
        void bindData(FeedItemContentPOJO pBaseViewItem) {
            if (mBaseFeedItem != null) {
                mBaseFeedItem.bindData(pBaseViewItem);
                mBaseFeedItem.setMarginTop(pBaseViewItem.getMarginTop());
            }
        }

        void bindCommandExecutor(FeedCommandExecutor pFeedCommandExecutor) {
            if (mBaseFeedItem != null) {
                mBaseFeedItem.setFeedCommandExecutor(pFeedCommandExecutor);
            }
        }
    }
}
