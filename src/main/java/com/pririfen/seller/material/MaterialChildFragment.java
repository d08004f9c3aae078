/*
 * Shows one feed page in a pull-to-refresh RecyclerView driven by a MaterialModel. newInstance
 * attaches the model and registers presenterCallback. onCreateView builds the views once, then
 * calls loadCache and reload. The model answers through onComplete, onError, onMoreLoaded and
 * onMoreError, which rewrite the adapter's items and loadState and stop the spinner. Pull-down
 * calls refresh or reload; load-more starts from the pull layout at the bottom, or earlier from a
 * scroll listener past mid-list. A footer row appears while loadState is nonzero, and onDestroy
 * unregisters the callback and drops the model.
 */
package com.pririfen.seller.material;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.dvdimageloader.ImageLoader;
import com.pririfen.ptr.Pt2FrameLayout;
import com.pririfen.ptr.PtrDefaultFooter;
import com.pririfen.ptr.PullHandler;
import com.pririfen.ptr.ptl.PtlFrameLayout;
import com.pririfen.seller.R;
import com.pririfen.seller.feed.command.FeedCommandHandler;
import com.pririfen.seller.feed.command.FeedItemHelper;
import com.pririfen.seller.feed.command.RecycledPoolHolder;
import com.pririfen.seller.module.feed.command.FeedHolders.EmptyViewHolder;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.callback.FeedItemCommandListener;
import com.pririfen.service.dvdfeedlist.callback.FeedItemDispatcher;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialChildFragment extends Fragment {
    /**
     * Set only through newInstance; a fragment built with the no-arg constructor, as the framework
     * does on restore, has no model, so its load and refresh calls are skipped.
     */
    private MaterialModel presenter;
    private FeedAdapter adapter;
    private RecyclerView recyclerView;
    private FeedLayoutManager layoutManager;
    private View rootView;
    private ViewStub errorViewStub;
    /**
     * Null until showError first inflates the error stub.
     */
    private View errorView;
    private View retryView;
    private TextView errorMessageView;
    /**
     * Created in the constructor so newInstance can register it right after construction; the same
     * instance is removed again in onDestroy.
     */
    private MaterialModel.Listener presenterCallback;
    private Pt2FrameLayout pullToRefreshLayout;

    public static MaterialChildFragment newInstance(MaterialModel page) {
        MaterialChildFragment fragment = new MaterialChildFragment();
        fragment.presenter = page;
        // Registration happens before any view exists, so callbacks can arrive before
        // onCreateView; the handlers null-check the adapter for that case.
        page.addListener(fragment.presenterCallback);
        return fragment;
    }

    public MaterialChildFragment() {
        this.presenterCallback = new MaterialModel.Listener() {
            @Override
            public void onComplete(MaterialModel page) {
                // Replaces the whole list with the model's current feed and resets loadState to 0,
                // which also removes any footer row.
                if (adapter != null) {
                    adapter.items.clear();
                    adapter.items.addAll(page.getFeedList());
                    adapter.setLoadState(0);
                    adapter.notifyDataSetChanged();
                }
                hideLoading();
                showContent();
                stopRefresh();
            }

            @Override
            public void onError(MaterialModel page, Throwable e) {
                // The error view replaces the list only when nothing is shown yet; with rows
                // already on screen they stay and only the spinner stops.
                if (adapter == null || adapter.getDataCount() <= 0) {
                    hideContent();
                    showError(e);
                }
                stopRefresh();
            }

            @Override
            public void onMoreLoaded(MaterialModel page, List<FeedItemContent> items) {
                if (adapter != null) {
                    if (CollectionUtils.isEmpty(items)) {
                        // Measured before the footer is added: true when the last data row is
                        // fully visible, so the newly added no-more footer is then scrolled into
                        // view.
                        boolean scrollToLoadMore = layoutManager.findLastCompletelyVisibleItemPosition() == adapter.items.size() - 1;
                        // State 1 adds the footer row and also makes isLoading true, so both
                        // load-more triggers stop firing.
                        adapter.setLoadState(1);
                        adapter.notifyDataSetChanged();
                        if (scrollToLoadMore) {
                            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                        }
                    } else {
                        int start = adapter.items.size();
                        // A footer row exists when the row count exceeds the data count, i.e.
                        // loadState was 1 or 2. Example: 10 items in state 2 give 11 rows with the
                        // footer at index 10; adding 5 reports index 10 removed, then rows 10 to
                        // 14 inserted.
                        boolean hadFooter = adapter.getItemCount() > start;
                        adapter.items.addAll(items);
                        adapter.setLoadState(0);
                        if (hadFooter) {
                            adapter.notifyItemRemoved(start);
                        }
                        adapter.notifyItemRangeInserted(start, items.size());
                    }
                }
                hideLoading();
                showContent();
                stopRefresh();
            }

            @Override
            public void onMoreError(MaterialModel page, Throwable e) {
                if (adapter != null) {
                    // State 2 keeps the existing rows and shows the footer in its error status;
                    // isLoading stays false, so load-more can be tried again.
                    adapter.setLoadState(2);
                    adapter.notifyDataSetChanged();
                }
                stopRefresh();
            }
        };
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view outlives view destruction; on re-creation it is detached from its old
        // parent and reused without loading again.
        if (rootView != null) {
            ViewUtilsKt.removeFromParent(rootView);
            return rootView;
        }
        rootView = inflater.inflate(R.layout.material_child_fragment, container, false);
        pullToRefreshLayout = rootView.findViewById(R.id.pt2_material_child);
        pullToRefreshLayout.setPt2Handler(
                new PullHandler() {
                    @Override
                    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                        if (MaterialChildFragment.this.presenter != null) {
                            if (MaterialChildFragment.this.presenter.isRootMenu()) {
                                MaterialChildFragment.this.presenter.refresh();
                            } else {
                                MaterialChildFragment.this.presenter.reload();
                            }
                        }
                    }

                    @Override
                    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                        // Pull-down is allowed only when the list cannot scroll further up, i.e.
                        // it is at the top.
                        return !MaterialChildFragment.this.recyclerView.canScrollVertically(-1);
                    }

                    @Override
                    public void onLoadMoreBegin(PtlFrameLayout ptlFrameLayout) {
                        if (MaterialChildFragment.this.presenter != null) {
                            MaterialChildFragment.this.presenter.loadMore();
                        }
                    }

                    @Override
                    public boolean checkCanDoLoadMore(PtlFrameLayout ptlFrameLayout, View content, View footer) {
                        // Refused while loadState is 1 (no more data) or while the list can still
                        // scroll down.
                        return !MaterialChildFragment.this.adapter.isLoading() && !MaterialChildFragment.this.recyclerView.canScrollVertically(1);
                    }
                }
        );
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_material_child);
        RecycledPoolHolder.bindRecycledPool(recyclerView);
        layoutManager = new FeedLayoutManager(inflater.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(ImageLoader.createScrollListener());
        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // start loading more once past the middle of the list
                        if (!adapter.isLoading() && dy >= 0) {
                            int itemCount = layoutManager.getItemCount();
                            // Example: with 20 rows, once a row past index 10 becomes visible
                            // while scrolling down, load-more is started before the user reaches
                            // the end.
                            if (itemCount > 0 && layoutManager.findLastVisibleItemPosition() > itemCount / 2) {
                                PtlFrameLayout ptlFrameLayout = pullToRefreshLayout.getPtlFrameLayout();
                                if (ptlFrameLayout.getStatus() == 1) {
                                    ptlFrameLayout.autoLoadMore(true);
                                }
                            }
                        }
                    }
                });
        adapter = new FeedAdapter(inflater.getContext());
        recyclerView.setAdapter(adapter);
        errorViewStub = rootView.findViewById(R.id.vs_material_error);

        // Cached data is requested first, then a fresh reload; both results come back through
        // presenterCallback into the adapter set up just above.
        if (presenter != null) {
            presenter.loadCache();
            presenter.reload();
        }
        return rootView;
    }

    public void showContent() {
        ViewUtilsKt.show(pullToRefreshLayout);
    }

    public void hideContent() {
        ViewUtilsKt.hide(pullToRefreshLayout);
    }

    public void hideLoading() {
        // Hides the error view, not a progress view; every successful load calls it so an earlier
        // error disappears.
        ViewUtilsKt.hide(errorView);
    }

    public void showError(Throwable th) {
        // The stub's tag records that it was inflated, since a ViewStub can be inflated only once;
        // later calls only update the message and show the view.
        if (errorViewStub.getTag() == null) {
            errorViewStub.setTag(Boolean.TRUE);
            errorViewStub.inflate();
            errorView = rootView.findViewById(R.id.ll_material_status_error);
            retryView = rootView.findViewById(R.id.tv_material_status_error_reload);
            errorMessageView = rootView.findViewById(R.id.tv_material_status_error_msg);
            retryView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MaterialChildFragment.this.presenter.reload();
                        }
                    });
        }
        // A null throwable clears the message text.
        errorMessageView.setText(th == null ? "" : th.getMessage());
        ViewUtilsKt.show(errorView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Removes the listener registered in newInstance so the model no longer calls into
            // this destroyed fragment.
            presenter.removeListener(presenterCallback);
            presenter = null;
        }
        if (retryView != null) {
            retryView.setOnClickListener(null);
        }
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    private void stopRefresh() {
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.complete();
        }
    }

    private static class FeedAdapter extends RecyclerView.Adapter<EmptyViewHolder> {

        private int loadState = 0; // 0: idle, 1: no more data, 2: load error
        /**
         * Mutated directly by the fragment's callbacks before they issue notify calls; data rows
         * occupy indices 0 to size-1, and the footer, when present, sits at index size.
         */
        private ArrayList<FeedItemContent> items = new ArrayList<>();
        /**
         * Handed to every feed row view; its only listener logs the commands it receives.
         */
        private FeedItemDispatcher feedExecutor;

        private FeedAdapter(Context context) {
            FeedCommandHandler feedCommandHandler = new FeedCommandHandler();
            feedCommandHandler.setCommandListener(new FeedItemCommandListener() {
                @Override
                public void onCommand(FeedItemCommand command) {
                    LogUtil.logLiveFeedItem(command);
                }
            });
            this.feedExecutor = feedCommandHandler;
        }

        private int getDataCount() {
            return items.size();
        }

        boolean isLoading() {
            // True only in state 1 (no more data), which the load-more checks use to stop
            // requesting pages.
            return loadState == 1;
        }

        @Override
        public EmptyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // -200 is the footer type and -100 a blank placeholder; any other value maps to a feed
            // template, and a value with no template falls back to a plain BaseFeedItem.
            if (viewType == -200) {
                PtrDefaultFooter footer = new PtrDefaultFooter(parent.getContext());
                footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new EmptyViewHolder(footer);
            } else if (viewType == -100) {
                return new EmptyViewHolder(new View(parent.getContext()));
            } else {
                BaseFeedItem feedItem = FeedItemHelper.createFeedItem(parent.getContext(), FeedItemHelper.getNameByValue(viewType));
                if (feedItem == null) {
                    feedItem = new BaseFeedItem(parent.getContext());
                }
                feedItem.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                feedItem.setFeedExecutor(feedExecutor);
                return new EmptyViewHolder(feedItem);
            }
        }

        @Override
        public void onBindViewHolder(EmptyViewHolder holder, int position) {
            int viewType = holder.getItemViewType();
            if (viewType == -200) {
                PtrDefaultFooter footer = (PtrDefaultFooter) holder.itemView;
                // In state 0 the footer row does not exist, so the default branch only hides it.
                switch (loadState) {
                    case 1:
                        footer.setVisibility(View.VISIBLE);
                        footer.setStatus((byte) 2);
                        return;
                    case 2:
                        footer.setVisibility(View.VISIBLE);
                        footer.setStatus((byte) 3);
                        return;
                    default:
                        footer.setVisibility(View.GONE);
                        return;
                }
            } else if (viewType != -100) {
                FeedItemContent feedItemContent = items.get(position);
                BaseFeedItem feedItem = (BaseFeedItem) holder.itemView;
                feedItem.bindContent(feedItemContent);
                feedItem.setMarginTop(feedItemContent == null ? "" : feedItemContent.getMarginTop());
            }
        }

        @Override
        public int getItemCount() {
            // Adds one row for the footer whenever loadState is 1 or 2, e.g. 10 items in state 2
            // give 11 rows.
            return loadState == 0 ? getDataCount() : getDataCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The index one past the data is the footer.
            if (position == getDataCount()) {
                return -200;
            }
            FeedItemContent feedItem = items.get(position);
            // Rows with neither a title nor a body render as the blank placeholder.
            if (feedItem.getTitle() == null && feedItem.getBody() == null) {
                return -100;
            }
            Integer typeValue = null;
            if (feedItem.getTitle() != null) {
                typeValue = FeedItemHelper.getValueByName(feedItem.getTitle().getTplId());
            }
            // When both parts exist, the body's template wins because it is looked up last; an
            // unmapped template name yields -100.
            if (feedItem.getBody() != null) {
                typeValue = FeedItemHelper.getValueByName(feedItem.getBody().getTplId());
            }
            return typeValue == null ? -100 : typeValue;
        }

        void setLoadState(int loadState) {
            this.loadState = loadState;
        }
    }

    private static class FeedLayoutManager extends LinearLayoutManager {

        FeedLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                // An IndexOutOfBoundsException during layout is printed and swallowed instead of
                // crashing the app; that layout pass is simply abandoned.
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
            // Returning true tells RecyclerView the focus request is handled, so a child gaining
            // focus does not scroll the list to it.
            return true;
        }
    }
}
