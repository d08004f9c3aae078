/*
 * Wraps a RecyclerView with a footer that shows a spinner while more data is loading. A
 * LoadMoreScrollListener attached in init calls notifyCurrentItem on each scroll, and calls
 * startLoadMore when the last item shows. startLoadMore sets loadingMore, slides the footer in and
 * calls the listener's onLoadMore. The host then calls finishLoadMore, which clears loadingMore
 * and slides the footer out. While loadingMore is true, touches on the list are consumed and no
 * second load starts, and setHasMore(false) stops further loads.
 */
package com.pririfen.common.dvduikit.recycleLoadmore;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvduikit.ProgressDesign;
import com.pririfen.common.dvduikit.R;

public class RecyclerLoadMoreView extends LinearLayout {

    private RecyclerView recyclerView;
    private OnPullLoadMoreListener loadMoreListener;
    private View footerView;
    private LinearLayout footerLayout;
    private ProgressDesign progressWheel;
    private TextView footerText;
    /**
     * When false, neither the scroll listener nor startLoadMore starts a load.
     */
    public boolean hasMore = true;
    private boolean loadingMore = false;
    /**
     * Time in milliseconds at which startLoadMore began; finishLoadMore uses it to keep the footer
     * up for a short minimum.
     */
    private long lastLoadTime = 0;
    private Context context;

    public RecyclerLoadMoreView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // Inflated with no parent and added at the end of init, so the layout's own root becomes
        // the only child of this vertical layout.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_load_more, null);
        setOrientation(LinearLayout.VERTICAL);
        recyclerView = view.findViewById(R.id.rv_load_main);
        footerView = view.findViewById(R.id.footerView);
        footerLayout = view.findViewById(R.id.loadMoreLayout);
        footerText = view.findViewById(R.id.loadMoreText);
        progressWheel = view.findViewById(R.id.progress_wheel);

        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));

        recyclerView.setOnTouchListener(new LoadMoreTouchListener());

        // Hidden until the first load; startLoadMore shows it when its slide-in animation starts.
        footerView.setVisibility(GONE);
        addView(view);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void notifyCurrentItem(int currentItem) {
        if (loadMoreListener != null)
            loadMoreListener.onCurrentItemIndex(currentItem);
    }

    /**
     * 获取footerLayout
     */
    public LinearLayout getFooterViewLayout() {
        return footerLayout;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 是否有更多数据
     */
    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * Does nothing without a listener or when hasMore is false. Otherwise it sets loadingMore
     * before calling the listener. The start time is kept for finishLoadMore.
     */
    public void startLoadMore() {
        if (loadMoreListener != null && hasMore) {
            loadingMore = true;
            lastLoadTime = System.currentTimeMillis();
            // translationY(0) brings the footer back up from the offset that finishLoadMore slides
            // it down to.
            footerView.animate()
                    .translationY(0)
                    .setDuration(300)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            progressWheel.startProgress();
                            footerView.setVisibility(View.VISIBLE);
                        }

                    })
                    .start();
            // Called right after the animation is started, without waiting for it to end.
            loadMoreListener.onLoadMore();
        }
    }

    public void scrollToLast() {
        // new Handler() runs the Runnable on the calling thread's looper, so call this from the UI
        // thread; an adapter must be set by the time it runs.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount());
            }
        }, 100);
    }

    /**
     * Paging has ended: brings the last row (the adapter's "no more" footer) into view.
     */
    public void showNoMoreData() {
        // Math.max keeps the position at 0 when the adapter is empty.
        recyclerView.smoothScrollToPosition(Math.max(recyclerView.getAdapter().getItemCount() - 1, 0));
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    public void setVerticalLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    public void finishLoadMore() {
        // A load that ends within 300 ms of its start is held for a further 300 ms so the footer
        // is seen; finishing 120 ms after the start begins the slide-out at 420 ms.
        if ((System.currentTimeMillis() - lastLoadTime) < 300) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // loadingMore stays true until the delay ends, so touches stay blocked and no
                    // new load starts in that time.
                    loadingMore = false;
                    // Slides the footer down by its own height rather than hiding it, and stops
                    // the spinner once the slide ends.
                    footerView.animate()
                            .translationY(footerView.getHeight())
                            .setDuration(300)
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    progressWheel.stopProgress();
                                    progressWheel.clearAnimation();
                                }

                            })
                            .start();
                    footerView.clearAnimation();
                }
            }, 300);
        } else {
            // Same steps as the delayed branch, run at once.
            loadingMore = false;
            footerView.animate()
                    .translationY(footerView.getHeight())
                    .setDuration(300)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            progressWheel.stopProgress();
                            progressWheel.clearAnimation();
                        }

                    })
                    .start();
            footerView.clearAnimation();
        }
    }

    /**
     * A null adapter is ignored and the current one is kept.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter != null)
            recyclerView.setAdapter(adapter);
    }

    /**
     * Takes a color resource id, resolved through ContextCompat, not an ARGB value.
     */
    public void setFooterViewBackgroundColor(int color) {
        footerLayout.setBackgroundColor(ContextCompat.getColor(context, color));
    }

    public void setFooterViewText(CharSequence text) {
        footerText.setText(text);
    }

    public void setFooterViewText(int resid) {
        footerText.setText(resid);
    }

    /**
     * Also takes a color resource id.
     */
    public void setFooterViewTextColor(int color) {
        footerText.setTextColor(ContextCompat.getColor(context, color));
    }

    /**
     * 设置是否有可加载的更多数据
     */
    public void setHasMore(boolean has) {
        hasMore = has;
    }

    /**
     * startLoadMore sets this when it starts a load. True blocks touches on the list until
     * finishLoadMore clears it.
     */
    public void setIsLoadMore(boolean isLoadMore) {
        loadingMore = isLoadMore;
    }

    public void setItemAnimator(RecyclerView.ItemAnimator itemAnimator) {
        recyclerView.setItemAnimator(itemAnimator);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setOnPullLoadMoreListener(OnPullLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * onLoadMore is called after loadingMore is set; onCurrentItemIndex gets the last visible
     * position on each scroll.
     */
    public interface OnPullLoadMoreListener {

        void onLoadMore();

        void onCurrentItemIndex(int currentItem);

    }

    /**
     * Used when the view is inflated from XML; both constructors run init.
     */
    public RecyclerLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public class LoadMoreTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes the event, so the list does not scroll while a load runs.
            if (loadingMore)
                return true;
            return false;
        }
    }
}
