/*
 * Binds the follow, fans and live entries of the "mine" page and shows their three counts. Clicks
 * are gated on the user's visitor status: logged-in users open the live-list screen or the shared
 * fans/follow screen, and everyone else gets the login prompt. refreshSummary takes the video-live
 * part of a summary response and writes the numbers into the bound TextViews.
 */
package com.pririfen.seller.ui.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.SummaryBean;
import com.pririfen.seller.mvp.view.LoginView;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.video.activity.DVDZBFansActivity;
import com.pririfen.seller.video.activity.DVDZBMineLiveActivity;

public class MineLiveItemView implements View.OnClickListener {


    private View parentView;
    private Activity mActivity;
    private TextView mLiveTextView;
    private TextView mFansTextView;
    private TextView mFollowTextView;
    /**
     * Loaded on the first click and kept for all later clicks.
     */
    private UserContent userContent;

    public MineLiveItemView(View parentView, Activity mActivity) {
        this.parentView = parentView;
        this.mActivity = mActivity;
        initView();
    }

    /**
     * Unlike the sibling item views, nothing here checks parentView for null, so it must be the
     * inflated layout containing all six views.
     */
    private void initView() {

        RelativeLayout fans = (RelativeLayout) parentView.findViewById(R.id.mine_v4_fans_rly);
        RelativeLayout follow = (RelativeLayout) parentView.findViewById(R.id.mine_v4_follow_rly);
        RelativeLayout live = (RelativeLayout) parentView.findViewById(R.id.mine_v4_live_rly);

        fans.setOnClickListener(this);
        follow.setOnClickListener(this);
        live.setOnClickListener(this);

        mFansTextView = (TextView) parentView.findViewById(R.id.mine_v4_fans_tv);
        mFollowTextView = (TextView) parentView.findViewById(R.id.mine_v4_follow_tv);
        mLiveTextView = (TextView) parentView.findViewById(R.id.mine_v4_live_tv);
    }

    @Override
    public void onClick(@NonNull View v) {
        // The user content is read on the first click, not in the constructor.
        if (userContent == null) {
            userContent = UserContent.getUserContent(mActivity);
        }
        switch (v.getId()) {
            case R.id.mine_v4_live_rly: {
                if (userContent.getVisitor_status() > 0) {
                    Intent intent = new Intent(mActivity, DVDZBMineLiveActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    LoginView.showView(mActivity, "\u624d\u80fd\u8fdb\u5165\u6211\u7684\u76f4\u64ad");
                }

                break;
            }
            case R.id.mine_v4_follow_rly: {
                if (userContent.getVisitor_status() > 0) {
                    Intent intent = new Intent(mActivity, DVDZBFansActivity.class);
                    // Follow and fans open the same screen; the "index" extra picks the view, 0
                    // here and 1 for fans, and both pass a userID of 0.
                    intent.putExtra("index", 0);
                    intent.putExtra("userID", 0);
                    mActivity.startActivity(intent);
                } else {
                    LoginView.showView(mActivity, "\u624d\u80fd\u8fdb\u5165\u5173\u6ce8");
                }
                break;
            }
            case R.id.mine_v4_fans_rly: {
                if (userContent.getVisitor_status() > 0) {
                    Intent intent = new Intent(mActivity, DVDZBFansActivity.class);
                    intent.putExtra("index", 1);
                    intent.putExtra("userID", 0);
                    mActivity.startActivity(intent);
                } else {
                    LoginView.showView(mActivity, "\u624d\u80fd\u8fdb\u5165\u7c89\u4e1d");
                }
                break;
            }
        }
    }


    /**
     * A null data or a null videoLive section leaves the three counts showing their previous text.
     */
    public void refreshSummary(@Nullable SummaryBean.DataBean data) {

        if (data != null) {
            SummaryBean.DataBean.VideoLiveBean videoLive = data.getVideoLive();
            refreshLayout(videoLive);
        }

    }

    private void refreshLayout(@Nullable SummaryBean.DataBean.VideoLiveBean videoLive) {

        if (videoLive != null) {
            // Concatenating with "" turns each numeric count into a string for setText, so 12 is
            // shown as "12".
            mFollowTextView.setText("" + videoLive.getFollowNum());
            mFansTextView.setText("" + videoLive.getFansNum());
            mLiveTextView.setText("" + videoLive.getLiveNum());

        }
    }
}
