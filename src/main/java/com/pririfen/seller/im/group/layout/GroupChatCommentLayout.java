/*
 * Shows a comment list as a sliding panel 99dp below the top, with pull-down refresh and pull-up
 * load-more routed to a PullToListener. show and hide flip the visible flag, play the open or
 * close animation, and dim or clear this layout's background; hide takes the panel out of layout
 * 300 ms later through hideRunnable. While not visible the layout refuses all touch events.
 */
package com.pririfen.seller.im.group.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.ptr.Pt2FrameLayout;
import com.pririfen.ptr.PullHandler;
import com.pririfen.ptr.ptl.PtlFrameLayout;
import com.pririfen.seller.R;
import com.pririfen.seller.adapter.DividerItemDecoration;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 群页评论
 */

public class GroupChatCommentLayout extends FrameLayout {
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Logical open state; it turns false at the start of hide, while the container stays on screen
     * for the close animation.
     */
    private boolean visible;
    private Animation openAnimation;
    private Animation closeAnimation;
    private View container;
    /**
     * Posted by hide and cancelled by show, so a quick reopen is not collapsed by a stale hide.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            container.setVisibility(GONE);
        }
    };
    private PullToListener pullListener;
    /**
     * Load-more starts off and refresh starts on until the setters change them.
     */
    private boolean pullUpEnabled = false;
    private boolean pullDownEnabled = true;
    private Pt2FrameLayout pt2Layout;

    public GroupChatCommentLayout(Context context) {
        this(context, null);
    }

    public GroupChatCommentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupChatCommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        openAnimation = AnimationUtils.loadAnimation(context, R.anim.group_chat_comment_open);
        closeAnimation = AnimationUtils.loadAnimation(context, R.anim.group_chat_comment_cose);

        // Must run before the findViewById calls below, since it adds the inflated views they look
        // up.
        initView(context);

        recyclerView = findViewById(R.id.rcy_group_chat_comment);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration divider = new DividerItemDecoration(getContext());
        divider.setDividerSizeDp(0.5f);
        divider.setColor(0xFFE1E1E1);
        recyclerView.addItemDecoration(divider);

        pt2Layout = findViewById(R.id.pt2_group_chat_comment);
        pt2Layout.setPt2Handler(new PullHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (pullListener != null) {
                    pullListener.onRefresh(GroupChatCommentLayout.this);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when enabled and the list cannot scroll further up, that
                // is, it sits at its top.
                return pullDownEnabled && !recyclerView.canScrollVertically(-1);
            }

            @Override
            public void onLoadMoreBegin(PtlFrameLayout frame) {
                if (pullListener != null) {
                    pullListener.onLoadMore(GroupChatCommentLayout.this);
                }
            }

            @Override
            public boolean checkCanDoLoadMore(PtlFrameLayout frame, View content, View footer) {
                // Load-more mirrors this at the bottom: enabled and no more downward scrolling.
                return pullUpEnabled && !recyclerView.canScrollVertically(1);
            }
        });

        findViewById(R.id.ll_group_chat_comment_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    private void initView(Context context) {
        View content = LayoutInflater.from(context).inflate(R.layout.layout_group_chat_comment, null);

        LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                , FrameLayout.LayoutParams.MATCH_PARENT);
        // The 99dp top margin leaves a strip above the panel uncovered.
        params.topMargin = ScreenUtils.dpToPx(99f);
        content.setLayoutParams(params);
        content.setVisibility(GONE);
        container = content;

        addView(content);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When not visible this returns false without dispatching, so children get no touches,
        // including during the close animation.
        return visible && super.dispatchTouchEvent(ev);
    }

    public void hide() {
        if (isVisible()) {
            // The background is cleared at once while the panel animates out; the 300 ms delayed
            // runnable then sets it GONE.
            this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            visible = false;
            container.startAnimation(closeAnimation);
            postDelayed(hideRunnable, 300);
        }
    }

    public void completeRefresh() {
        // Ends the pull-to-refresh state; callers call it once their refresh finishes.
        pt2Layout.refreshComplete();
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public boolean hideIfVisible() {
        // isShown also requires the layout to be attached with visible ancestors; true tells the
        // caller that this call closed the panel.
        if (visible && isShown()) {
            hide();
            return true;
        }
        return false;
    }

    public boolean isVisible() {
        return visible;
    }

    public void show() {
        if (!visible) {
            visible = true;
            // Cancels a pending GONE from a recent hide before making the container visible again.
            removeCallbacks(hideRunnable);
            container.setVisibility(VISIBLE);
            container.startAnimation(openAnimation);
            // 0x80000000 is half-transparent black, dimming what lies under the panel.
            this.setBackgroundDrawable(new ColorDrawable(0x80000000));
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setEnablePullDown(boolean pullDownEnabled) {
        this.pullDownEnabled = pullDownEnabled;
    }

    public void setEnablePullUp(boolean pullUpEnabled) {
        this.pullUpEnabled = pullUpEnabled;
    }

    public void setPullToListener(PullToListener pullListener) {
        this.pullListener = pullListener;
    }

    public interface PullToListener {
        void onRefresh(GroupChatCommentLayout layout);

        void onLoadMore(GroupChatCommentLayout layout);
    }
}
