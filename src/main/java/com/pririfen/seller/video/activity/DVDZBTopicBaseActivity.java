/*
 * Base screen for a list of one topic's content. It reads the topic parameters from the intent,
 * sets up a two-column grid with a footer holding loading-more and list-end rows, and shows the
 * topic name as title. Fetching is left to subclasses through three abstract hooks that run in a
 * fixed order: setupAdapter at the end of initView, loadFirstPage at the end of onCreate, and
 * loadNextPage whenever the endless scroll listener asks for more.
 */
package com.pririfen.seller.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvduikit.FamiliarRecycleView.EndlessScrollListener;
import com.pririfen.common.dvduikit.FamiliarRecycleView.FamiliarRecyclerView;
import com.pririfen.seller.R;
import com.pririfen.seller.command.params.OpenTopicVideoListParams;
import com.pririfen.seller.ui.activity.BaseActivity;

public abstract class DVDZBTopicBaseActivity extends BaseActivity implements View.OnClickListener {


    protected Intent intent;
    protected ImageView backButton;
    protected TextView titleText;
    protected FamiliarRecyclerView recyclerView;
    protected View footerView;
    protected RelativeLayout loadingMoreLayout;
    protected RelativeLayout listEndLayout;
    /**
     * Read from the OpenTopicVideoListParams extra and may be null; bindTitle then leaves the
     * title as laid out, and both shown subclasses skip their requests.
     */
    protected OpenTopicVideoListParams listParams;

    private void bindTitle() {
        if (this.listParams == null) {
            return;
        }
        titleText.setText(this.listParams.getName());
    }

    private void initView() {
        backButton = this.findViewById(R.id.v7_topic_live_iv_back);
        backButton.setOnClickListener(this);
        titleText = this.findViewById(R.id.v7_topic_live_tv_title);
        recyclerView = this.findViewById(R.id.v7_topic_live_frcv);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        this.recyclerView.setLayoutManager(mLayoutManager);

        View footer = LayoutInflater.from(this).inflate(R.layout.topic_layout_footer, null);
        this.footerView = footer;
        this.loadingMoreLayout = footer.findViewById(R.id.rl_loading_more);
        // Hidden until a subclass has loaded a full page and knows more may follow.
        this.loadingMoreLayout.setVisibility(View.GONE);
        this.listEndLayout = footer.findViewById(R.id.rl_list_end);
        this.recyclerView.addFooterView(footer);

        this.recyclerView.addOnScrollListener(new EndlessScrollListener(this.recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }

            @Override
            public void onScrolledToTop() {

            }
        });

        // Called after the layout manager and footer are in place, so a subclass only has to
        // create and attach its adapter.
        this.setupAdapter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v7_topic_live_iv_back:
                this.finish();
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_v7_topic_live_list);

        intent = this.getIntent();
        listParams = (OpenTopicVideoListParams) intent.getSerializableExtra("OpenTopicVideoListParams");

        initView();
        bindTitle();
        // Runs last so the adapter from setupAdapter exists when the first page arrives.
        loadFirstPage();
    }


    protected abstract void loadFirstPage();

    protected abstract void setupAdapter();

    protected abstract void loadNextPage();
}
