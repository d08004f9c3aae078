/*
 * The listener is created without a request manager. The first onScrolled looks up the hosting
 * Activity through the context chain and binds that Activity's GlideRequests. Each scroll step is
 * classed as fast (2) or slow (0) from its offset. Pause or resume is issued only when that class
 * changes, and lastScrollState remembers the last class acted on.
 */
package com.pririfen.dvdimageloader;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.widget.RecyclerView;

import com.pririfen.dvdimageloader.glide.GlideRequests;
import com.pririfen.dvdimageloader.glide.RequestManagers;

/**
 * Pauses image requests while the list scrolls fast and resumes them when it slows down or stops.
 */
class PauseOnScrollListener extends RecyclerView.OnScrollListener {
    private GlideRequests requestManager;
    /**
     * 0 and 2 match RecyclerView's SCROLL_STATE_IDLE and SCROLL_STATE_SETTLING values.
     */
    private int lastScrollState = 0;


    private PauseOnScrollListener(GlideRequests requestManager) {
        this.requestManager = requestManager;
    }

    static PauseOnScrollListener create() {
        return new PauseOnScrollListener(null);
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found; an application context or any
     * other context that is not a wrapper gives null.
     */
    private static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper) context;
            return findActivity(wrapper.getBaseContext());
        }
        return null;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // When the list goes idle, requests paused by a fast scroll are resumed even if no slow
        // onScrolled step came first.
        if (newState == 0
                && lastScrollState != newState) {
            if (requestManager != null) {
                requestManager.resumeRequests();
                lastScrollState = newState;
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (requestManager == null) {
            Activity pageActivity = findActivity(recyclerView.getContext());
            // A finishing Activity is skipped and any failure from Glide.with is dropped. The
            // manager then stays null, and the lookup runs again on the next scroll.
            if (pageActivity != null && !pageActivity.isFinishing()) {
                try {
                    requestManager = RequestManagers.withActivity(pageActivity);
                } catch (Exception e) {
                }
            }
        }
        if (requestManager == null) {
            return;
        }
        //offset不是0且绝对值大于100时，及判断为快速滑动
        int newState = ((dy != 0 && Math.abs(dy) > 100) ||
                (dx != 0 && Math.abs(dx) > 100)) ?
                2
                : 0;
        // Example: dy = 150 gives 2 and pauses requests; a later step with dy = 40 gives 0 and
        // resumes them, while repeated fast steps make no further calls.
        if (newState != lastScrollState) {
            // 0: idle, resume requests; 2: fast scrolling, pause requests
            switch (newState) {
                case 0: {
                    if (requestManager != null) {
                        requestManager.resumeRequests();
                        lastScrollState = newState;
                    }
                    break;
                }
                case 2: {
                    if (requestManager != null) {
                        requestManager.pauseRequests();
                        lastScrollState = newState;
                    }
                    break;
                }
            }
        }
    }
}
