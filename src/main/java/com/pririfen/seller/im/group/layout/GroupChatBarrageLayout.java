/*
 * Shows group chat messages as a collapsible strip: a switch text toggles between a summary view
 * with a message count and an expanded RecyclerView plus an overlay view that takes clicks. The
 * RecyclerView, its adapter and its layout manager are exposed to callers, who fill the list and
 * call incrementMessageCount or setMessageCount to keep the count text current.
 */
package com.pririfen.seller.im.group.layout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.adapter.DividerItemDecoration;
import com.pririfen.seller.log.DVDDebugToggle;

/**
 * 群页弹幕布局
 */

public class GroupChatBarrageLayout extends FrameLayout {
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private View barrageView;
    private View barrageClickView;
    /**
     * Shown in countView; changed only through setMessageCount, which incrementMessageCount also
     * uses.
     */
    private int messageCount;
    /**
     * False means collapsed, the state shown right after construction.
     */
    private boolean switchStatus = false;
    private TextView countView;
    private TextView switchView;

    public GroupChatBarrageLayout(Context context) {
        this(context, null);
        // Only the code-built constructor fixes the 128dp height; the XML constructors keep the
        // layout params from attributes.
        setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(128f)));
    }

    public GroupChatBarrageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupChatBarrageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated without a parent, so its own params are set by hand before addView.
        View content = LayoutInflater.from(context).inflate(R.layout.layout_group_chat_barrage, null);
        content.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(128f)));
        barrageView = content.findViewById(R.id.ll_group_chat_barrage);
        countView = content.findViewById(R.id.tv_group_chat_barrage_count);
        switchView = content.findViewById(R.id.tv_group_chat_barrage_switch);
        recyclerView = content.findViewById(R.id.rcy_group_chat_barrage_message);
        barrageClickView = content.findViewById(R.id.v_group_chat_barrage);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration divider = new DividerItemDecoration(context);
        // A fully transparent divider, so it only adds space between rows.
        divider.setAlpha(0);
        divider.setDividerSize(5);
        recyclerView.addItemDecoration(divider);

        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwitchStatus(!switchStatus);
            }
        });

        addView(content);

        // setSwitchStatus skips unchanged values, so the initial collapsed look must be applied
        // here directly.
        updateSwitchView();
    }

    private void updateSwitchView() {
        // Collapsed shows the summary and hides the list and overlay; expanded is the reverse, and
        // the switch text takes the open or close string to match.
        if (!switchStatus) {
            switchView.setText(R.string.dvd_group_chat_barrage_switch_open);
            recyclerView.setVisibility(View.GONE);
            barrageClickView.setVisibility(View.GONE);
            barrageView.setVisibility(View.VISIBLE);
        } else {
            switchView.setText(R.string.dvd_group_chat_barrage_switch_close);
            recyclerView.setVisibility(View.VISIBLE);
            barrageClickView.setVisibility(View.VISIBLE);
            barrageView.setVisibility(View.GONE);
        }
    }

    public void incrementMessageCount() {
        // Pre-increment: a count of 4 becomes 5 in both the field and the text.
        setMessageCount(++messageCount);
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (DVDDebugToggle.DEBUGD) {
            Log.i("GroupChatBarrageLayout", "onSizeChanged:+ w=" + w + "+ h=" + h + "+ oldw=" + oldw + "+ oldh=" + oldh);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Keeps the field and the RecyclerView on the same manager so getLayoutManager stays accurate.
     */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
        // No range check; any int, negative included, is shown as its decimal text.
        countView.setText(String.valueOf(messageCount));
    }

    public void setOnBarrageClickListener(OnClickListener listener) {
        // The overlay is GONE while collapsed, so this listener can fire only in the expanded
        // state.
        barrageClickView.setOnClickListener(listener);
    }

    public void setSwitchStatus(boolean switchStatus) {
        // Repeating the current state does nothing, avoiding needless view updates.
        if (switchStatus != this.switchStatus) {
            this.switchStatus = switchStatus;
            updateSwitchView();
        }
    }
}
