/*
 * Abstract base for a pull-to-refresh list of live lessons; subclasses decide what an item click
 * and a pull do. Data arrives through onRecive, which builds a LiveLessonAdapter on the first call
 * once a context is attached. Later calls swap the container into that adapter and refresh it. The
 * layout is inflated once and reused, and it is detached from its old parent when the view is
 * created again. Pulls are forwarded to the subclass's onPullDownToRefresh and onPullUpToRefresh,
 * and the subclass calls onRefreshComplete to stop the indicator.
 */
package com.pririfen.seller.ui.fragment.lesson;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.live.LiveContainer;
import com.pririfen.seller.bean.live.LiveEntity;
import com.pririfen.seller.interfaces.IReciver;
import com.pririfen.seller.interfaces.live.IOnRefreshListener;
import com.pririfen.seller.ui.adapter.LiveLessonAdapter;
import com.pririfen.seller.util.BLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririfen.seller.adapter.ClickableItemAdapter;
import com.pririfen.seller.adapter.ItemViewHolder;

public abstract class LiveLessonFragment extends ScrollableFragment implements IReciver<LiveContainer>, IOnRefreshListener {
    private PullToRefreshListView pull_refresh_list;
    private View layout;

    public LiveContainer getLiveContainer() {
        return liveContainer;
    }

    private LiveContainer liveContainer;

    protected Context mContext;

    private LiveLessonAdapter liveLessonAdapter;

    private ListView listView;

    @Override
    public void onAttach(Context context) {
        this.mContext = context;
        super.onAttach(context);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layout == null) {
            layout = inflater.inflate(R.layout.layout_polltorefrushlistview, null);
            pull_refresh_list = (PullToRefreshListView) ViewUtil.findChildView(layout, R.id.pull_refresh_list);
            // With PULL_FROM_END only a pull from the bottom starts a refresh, so in practice only
            // onPullUpToRefresh fires.
            pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            listView = pull_refresh_list.getRefreshableView();
            pull_refresh_list.setOnRefreshListener(onRefreshListener);
            // If onRecive built the adapter before this view existed, its setListAdapter call did
            // nothing, so the adapter is attached here.
            if (liveLessonAdapter != null) {
                setListAdapter(liveLessonAdapter);
            }
        } else {
            // A view can have only one parent, and adding one that still has a parent throws
            // IllegalStateException, so the cached layout is removed from its old container first.
            ViewParent parent = layout.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(layout);
            }
        }

        return layout;
    }


    @Override
    public View getScrollableView() {
        return pull_refresh_list;
    }

    @Override
    public void onRefreshComplete() {
        pull_refresh_list.onRefreshComplete();
    }

    @NonNull
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            LiveLessonFragment.this.onPullDownToRefresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            LiveLessonFragment.this.onPullUpToRefresh();
        }
    };

    @NonNull
    private ClickableItemAdapter.ItemListener observer = new ClickableItemAdapter.ItemListener() {

        @Override
        public void onItemChildClicked(View view, ClickableItemAdapter parent, int groupPos) {
            // Positions outside the current container are ignored; for example, with 5 entries,
            // groupPos 5 opens nothing.
            if(groupPos >= 0 && groupPos < liveContainer.getCount()){
                onListItemClick(liveContainer.getLiveEntity(groupPos));
            }
        }

        @Override
        public boolean onItemAppear(ClickableItemAdapter parent, ItemViewHolder node, int groupPos) {
            return false;
        }

        @Override
        public void onItemClicked(ClickableItemAdapter parent, ItemViewHolder child, int groupPos) {

        }
    };

    protected abstract void onListItemClick(LiveEntity baseLiveEntity);

    @Override
    public void onRecive(@NonNull LiveContainer liveContainer) {
        BLog.log("onRecive:"+liveContainer.getCount());
        this.liveContainer = liveContainer;
        // The adapter needs a context; before onAttach the container is still stored, and the next
        // onRecive after attaching creates the adapter.
        if (liveLessonAdapter == null) {
            if(mContext!=null){
                liveLessonAdapter = new LiveLessonAdapter(observer, mContext, liveContainer);
                setListAdapter(liveLessonAdapter);

            }

        } else {
            liveLessonAdapter.setLiveContainer(liveContainer);
            liveLessonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing before onCreateView has found the list.
     */
    protected void setListAdapter(ListAdapter adapter) {
        if(pull_refresh_list !=null){
            pull_refresh_list.setAdapter(adapter);
        }
    }
}
