/*
 * Lists the lives the user has taken part in, inside the page frame from BranchWithTitleActivity.
 * initData creates MyApplyLivePresenter with this loading view and the myApplyLiveToView callback,
 * then asks it for data. The presenter reports back through toView with a state code, and pulling
 * up asks it again with the current liveContainer. The LiveLessonAdapter is created on the first
 * delivery; later deliveries only notify it, or also give it the new container when the state is
 * 2.
 */
package com.pririfen.seller.ui.activity;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.live.LiveContainer;
import com.pririfen.seller.mvp.temp.presenter.live.MyApplyLivePresenter;
import com.pririfen.seller.mvp.temp.view.IDataToView;
import com.pririfen.seller.mvp.temp.view.IShowLoadingView;
import com.pririfen.seller.ui.adapter.LiveLessonAdapter;
import com.pririfen.seller.util.BLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririfen.seller.adapter.ClickableItemAdapter;
import com.pririfen.seller.adapter.ItemViewHolder;

/**
 * 我参与过的直播
 */

public class MyApplyLiveActivity extends BranchWithTitleActivity implements IShowLoadingView {
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Set from each state 0 or 2 delivery and passed back to the presenter on every load call.
     */
    LiveContainer liveContainer;
    private LiveLessonAdapter mAdapter;
    MyApplyLivePresenter myApplyLivePresenter;
    /**
     * Empty-state text, made visible when the presenter reports state 1.
     */
    private View tv_nocontent;

    @Override
    protected void setListener() {
    }

    @Override
    protected View createSuccessView() {
        View view = View.inflate(this, R.layout.layout_polltorefrushlistview, null);
        pullToRefreshListView = (PullToRefreshListView) ViewUtil.findChildView(view, R.id.pull_refresh_list);
        // Only pull-from-end is enabled, so pulling always loads more entries.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshListView.setOnRefreshListener(onRefreshListener);
        View lessonsEmptyView = View.inflate(this, R.layout.view_empty, null);
        tv_nocontent = ViewUtil.findChildView(lessonsEmptyView, R.id.tv_fresh_nocontent);
        // tv_nocontent already carries this id, and View.findViewById returns the view itself when
        // its own id matches, so both names refer to one view.
        TextView textView = (TextView) tv_nocontent.findViewById(R.id.tv_fresh_nocontent);
        textView.setText("还没有参与过直播哟");
        // The list shows this view on its own while its adapter has no items.
        pullToRefreshListView.setEmptyView(lessonsEmptyView);
        titleBar.ic_titlebar_backup.setVisibility(View.VISIBLE);
        // The back icon is routed to this activity's onClick, which finishes the screen.
        titleBar.ic_titlebar_backup.setOnClickListener(this);
        titleBar.tv_titlebar_title.setVisibility(View.VISIBLE);
        titleBar.tv_titlebar_title.setText("我参与过的直播");
        return view;
    }

    @Override
    protected View createEmptyView() {
        View view = View.inflate(this, R.layout.view_empty, null);
        ViewUtil.setChildViewVisibility(view, R.id.tv_fresh_nocontent, View.VISIBLE);
        return view;
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.ic_titlebar_backup:
                this.finish();
                break;
        }
    }

    @NonNull
    ClickableItemAdapter.ItemListener observer = new ClickableItemAdapter.ItemListener() {
        @Override
        public boolean onItemAppear(ClickableItemAdapter adapter, ItemViewHolder item, int location) {
            return false;
        }

        @Override
        public void onItemClicked(ClickableItemAdapter adapter, ItemViewHolder item, int location) {

        }

        @Override
        public void onItemChildClicked(View v, ClickableItemAdapter adapter, int location) {
            // Checks the position against the container's count before opening that live room.
            if (location >= 0 && location < liveContainer.getCount()) {
                LiveRoomDispatcher.open(MyApplyLiveActivity.this, liveContainer.getLiveEntity(location));
            }
        }
    };
    @NonNull
    PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up passes the current container so the presenter can continue from what it
            // already holds.
            myApplyLivePresenter.onCall(liveContainer);
        }
    };

    protected void setListAdapter(ListAdapter mAdapter) {
        pullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
    }

    @Override
    public void showLoading() {
        this.setPageState(3);
    }

    @Override
    public void hiddeLoading() {
        this.setPageState(2);
        // Also ends the pull animation, so the load-more footer stops once loading finishes.
        pullToRefreshListView.onRefreshComplete();
    }

    public void setLiveContainer(LiveContainer liveContainer) {
        this.liveContainer = liveContainer;
    }

    public LiveContainer getLiveContainer() {
        return liveContainer;
    }


    @Override
    protected void initData() {
        myApplyLivePresenter = new MyApplyLivePresenter(this, myApplyLiveToView, this);
        // First load request; the result arrives later through myApplyLiveToView.toView.
        myApplyLivePresenter.onCall(liveContainer);
    }

    /**
     * The first delivery creates the adapter over the given container and attaches it. After that,
     * isRefresh true gives the adapter the new container, and false keeps the container it already
     * holds and only notifies it.
     */
    protected void reciveMyApplyLiveData(LiveContainer liveContainer, boolean isRefresh) {
        if (mAdapter == null) {
            mAdapter = new LiveLessonAdapter(observer, this, liveContainer);
            setListAdapter(mAdapter);
        } else {
            if (isRefresh) {
                mAdapter.setLiveContainer(liveContainer);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @NonNull
    IDataToView<LiveContainer> myApplyLiveToView = new IDataToView<LiveContainer>() {
        @Override
        public void toView(LiveContainer data, int state, String msg) {
            // State 0 updates without replacing the adapter's container, 1 shows the empty text,
            // and 2 replaces the container; any other state is ignored.
            switch (state) {
                case 0:
                    setLiveContainer(data);
                    reciveMyApplyLiveData(data, false);
                    break;
                case 1:
                    tv_nocontent.setVisibility(View.VISIBLE);
                    BLog.log("State_Empty");
                    break;
                case 2:
                    setLiveContainer(data);
                    reciveMyApplyLiveData(data, true);
                    break;
            }
        }

        @Override
        public void showError(String error) {

        }

        @Override
        public void unsearchable(String msg) {
        }
    };
}
