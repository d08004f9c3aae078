/*
 * Builds a two-part tab selector. A top FlowLayout is always shown, and a collapsible panel below
 * it holds a divider line and a second FlowLayout. Both layouts get the same tabs with an extra
 * leading tab tagged "all", so item i of the list sits at position i + 1. The panel is hidden or
 * revealed by animating a negative top padding on contentLayout, and mState tracks the panel
 * through its closed, opening, opened and closing states. A tab click in either layout pulls that
 * position to the head of both layouts, closes the panel if it is not closed, and reports the tag
 * and position to the listener.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.community.FreshTabBean;
import com.pririfen.seller.util.CommonUtil;
import com.pririfen.seller.util.DrawableHelper;

import java.util.List;

public class TabView extends LinearLayout implements FlowLayout.IModify, FlowLayout.IOnTabClickedListener {

    private FlowLayout topLayout;
    private FlowLayout botomLayout;
    private ImageView iv_fresh_tagcontrol;
    private TextView tv_fresh_tagcontrol;
    private LinearLayout controlView;
    private LinearLayout contentLayout;
    private int start;
    private int end;
    private List<FreshTabBean.TabInfo> list;
    private IOnTabSelectedListener mTabListener;
    @NonNull
    private State mState = State.CLOSED;
    /**
     * Index 0 is shown when the panel starts to close and index 1 when it starts to open. This
     * initializer runs during construction, after the super constructor, so getContext() is
     * already set.
     */
    private String[] controlTexts = getContext().getApplicationContext().getResources().getStringArray(R.array.tv_fresh_tabcontrol);

    public void setOnTabSelectedListener(IOnTabSelectedListener listener) {
        this.mTabListener = listener;
    }


    /**
     * Clears every child and rebuilds both layouts from scratch. This is the only way content gets
     * built when the view comes from the XML constructor.
     */
    public void setList(List<FreshTabBean.TabInfo> list) {
        this.removeAllViews();
        this.list = list;
        initFlowContent();
    }

    /**
     * Searches the list by catId and adds 1 for the leading "all" tab. The view passed is null, so
     * the layouts move but mTabListener is not notified.
     */
    public void selectByTabId(String tabId) {
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).catId.equals(tabId)) {
                onTabClicked(null, i + 1);
                return;
            }
        }
    }

    /**
     * OPENING and CLOSING are held only while an animator runs. They are set in onAnimationStart
     * and settled in onAnimationEnd or onAnimationCancel.
     */
    public enum State {
        OPENED,
        CLOSED,
        OPENING,
        CLOSING,
    }

    /**
     * Builds no children; setList must be called before the view shows tabs.
     */
    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TabView(Context context, List<FreshTabBean.TabInfo> taglist) {
        super(context);
        list = taglist;
        initFlowContent();
    }

    /**
     * The list must be non-null here because initData iterates it.
     */
    private void initFlowContent() {
        setOrientation(VERTICAL);

        topLayout = new FlowLayout(getContext(), 1);
        botomLayout = new FlowLayout(getContext(), 16);
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(params);
        // The bottom layout gets its own inflated control view because a view can have only one
        // parent. Only controlView, the top one, gets the click listener in setControlListener.
        LinearLayout controlView1 = (LinearLayout) View.inflate(getContext(), R.layout.view_community_tabcontrol, null);
        controlView = (LinearLayout) View.inflate(getContext(), R.layout.view_community_tabcontrol, null);
        tv_fresh_tagcontrol = controlView.findViewById(R.id.tv_fresh_tagcontrol);
        iv_fresh_tagcontrol = controlView.findViewById(R.id.iv_fresh_tagcontrol);

        LayoutParams linePrams = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtil.dip2px(getContext(), 0.5f));
        View lineView = new View(getContext());
        lineView.setLayoutParams(linePrams);
        lineView.setBackgroundColor(0xffdddddd);

        initData(topLayout, controlView);
        initData(botomLayout, controlView1);
        setControlListener();

        addView(topLayout);
        contentLayout.addView(lineView);
        contentLayout.addView(botomLayout);
        addView(contentLayout);

        //获得内容的高度
        contentLayout.measure(0, 0);
        int measuredHeight = contentLayout.getMeasuredHeight();
        // measure(0, 0) uses UNSPECIFIED specs, so the height is the panel's natural height.
        // Moving the top padding up by that amount hides the panel, which matches the initial
        // CLOSED state.
        contentLayout.setPadding(0, -measuredHeight, 0, 0);

    }

    /**
     * Each layout gets 10dp padding, a head view, and a first tab tagged "all". Every TabInfo is
     * then added as catName with tag catId, and finally position 0 is pulled to the head.
     */
    private void initData(@NonNull FlowLayout layout, View controlHead) {

        layout.setOntabClickListener(this);
        int dis = CommonUtil.dip2px(getContext(), 10f);
        layout.setPadding(dis, dis, dis, dis);

        layout.setHeadView("\u5168\u90e8");
        layout.addTab("\u5168\u90e8", "all");

        layout.setControlView(controlHead);
        int dpPx = CommonUtil.dip2px(getContext(), 1f);
        layout.setHorizontalSpacing(dpPx * 8);
        layout.setVerticalSpacing(dpPx * 10);

        for (FreshTabBean.TabInfo info : list) {
            layout.addTab(info.catName, info.catId, this);
        }
        layout.pullTabToHead(0);
    }

    protected void setControlListener() {
        controlView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeState();
            }
        });
    }

    /**
     * Opening animates the padding from its current negative value to 0; closing animates from 0
     * to minus the bottom layout's height. For example, with a height of 200, closing runs 0 to
     * -200. If the padding is already at least 0 when closed, the state flips to OPENED with no
     * animation. In OPENING or CLOSING, neither branch runs, so the previous start and end are
     * reused.
     */
    public void changeState() {

        if (State.OPENED.equals(mState)) {
            tv_fresh_tagcontrol.setText(controlTexts[0]);
            start = 0;
            end = -botomLayout.getMeasuredHeight();
            // A height of 0 means the bottom layout has not been measured yet, so it is measured
            // unconstrained to get a real height.
            if(end == 0){
                botomLayout.measure(0, 0);
                end = -botomLayout.getMeasuredHeight();
            }
        } else if (State.CLOSED.equals(mState)) {
            tv_fresh_tagcontrol.setText(controlTexts[1]);
            start = contentLayout.getPaddingTop();
            if (start >= 0) {
                mState = State.OPENED;
                return;
            }
            end = 0;
        }
        if (botomLayout.getMeasuredHeight() == 0) {
            botomLayout.measure(0, 0);
        }
        ValueAnimator animator = ValueAnimator.ofFloat(start, end).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                // The arrow turns half a revolution over the run. Opening from -200 to 0 gives end
                // - start = 200, so the rotation goes from 180 to 0. Closing from 0 to -200 gives
                // -200, so the rotation goes from 0 to -180.
                float alpha = 180 * (animatedValue / (end - start));
                ViewHelper.setRotation(iv_fresh_tagcontrol, -alpha);
                contentLayout.setPadding(0, (int) animatedValue, 0, 0);
            }
        });
        animator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                // Only a settled state moves to its transition here, so an animator started
                // mid-transition keeps the current state.
                if (State.OPENED.equals(mState)) {
                    mState = State.CLOSING;
                } else if (State.CLOSED.equals(mState)) {
                    mState = State.OPENING;
                }
            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {

                if (State.OPENING.equals(mState)) {
                    mState = State.OPENED;
                } else if (State.CLOSING.equals(mState)) {
                    mState = State.CLOSED;
                }
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

                if (!State.OPENED.equals(mState)) {
                    mState = State.CLOSED;
                } else if (!State.CLOSED.equals(mState)) {
                    mState = State.OPENED;
                }
            }
        });
        animator.start();
    }

    @Override
    public void modifyTabView(@NonNull TextView tab) {
        tab.setTextColor(0xff333333);
        tab.setTextSize(12);
        float dpPx = CommonUtil.getPxFromSingledp();
        tab.setBackgroundDrawable(DrawableHelper.getRoundRectDrable((int) (3 * dpPx), (int) (3 * dpPx), (int) dpPx, 0xff999999));
        tab.setPadding((int) (6 * dpPx), (int) (3 * dpPx), (int) (6 * dpPx), (int) (3 * dpPx));
    }


    @Override
    public void modifyHeadView(@NonNull TextView head) {
        head.setTextColor(0xffffffff);
        head.setTextSize(12);
        float dpPx = CommonUtil.getPxFromSingledp();
        head.setBackgroundDrawable(DrawableHelper.getRoundRectDrable((int) (3 * dpPx), (int) (3 * dpPx), 0, 0xffd73c6b));
        head.setPadding((int) (6 * dpPx), (int) (3 * dpPx), (int) (6 * dpPx), (int) (3 * dpPx));
    }

    @Override
    public void onTabClicked(View view, int position) {

        topLayout.pullTabToHead(position);
        botomLayout.pullTabToHead(position);
        if (!State.CLOSED.equals(mState)) {
            changeState();
        }
        if (view instanceof TextView && null != mTabListener) {
            String tag = (String) view.getTag();
            mTabListener.onTabSelected(tag, position);
        }
    }

    /**
     * Receives the selected tab's tag and its position, counting the leading "all" tab as 0.
     */
    public interface IOnTabSelectedListener {
        void onTabSelected(String tabId, int position);
    }
}
