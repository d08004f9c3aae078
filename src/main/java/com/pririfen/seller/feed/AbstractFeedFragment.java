/*
 * Abstract list fragment that shows a feed of one kind, chosen by the subclass through getType,
 * and keeps it in step with feed change broadcasts. onCreate registers a receiver for publish,
 * update and delete actions, and onDestroy removes it. The content view is built once, and on that
 * first build a refresh is queued. produceListView sets up the adapter and click handling, then
 * shows any cached JSON for this type through onCallSuccess. Server pages also go through
 * onCallSuccess, which replaces or appends items, saves refreshed JSON as the new cache, and sets
 * the footer and page state.
 */
package com.pririfen.seller.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pririfen.seller.R;
import com.pririfen.seller.feed.detail.FeedDetailActivity;
import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.httpV3.JSONHandler;
import com.pririfen.seller.httpV3.model.feed.FeedData;
import com.pririfen.seller.httpV3.model.feed.FeedDataUpdate;
import com.pririfen.seller.httpV3.model.feed.FeedListData;
import com.pririfen.seller.httpV3.model.feed.FeedListReceive;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.ui.activity.CubeFragmentActivity;
import com.pririfen.seller.ui.adapter.AutoLoadListener;
import com.pririfen.seller.ui.adapter.BnBaseAdapter;
import com.pririfen.seller.ui.adapter.BnViewHolder;
import com.pririfen.seller.ui.fragment.ListViewFragment;
import com.pririfen.seller.util.SharePreferenceUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;
import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * - 动态页面.
 * 感知实时的动态事件更新.<br>
 * 依赖自定义的的<b>动态变化广播</b>实现数据更新<br>
 * 注意{@link #getContext()}可能为空，
 */

public abstract class AbstractFeedFragment extends ListViewFragment implements AutoLoadListener.AutoLoadCallBack {
    private static final String LOG_TAG = "AbstractFeedFragment";
    /**
     * SharedPreferences file name for the cached JSON, stored under the key "history:" plus the
     * feed type.
     */
    public static final String SP_NAME = "com.pririfen.seller.ui.fragment.Feed";
    private MyReceiver mReceiver;
    protected FeedListAdapter mFeedListAdapter;
    /**
     * A returned page smaller than this marks the footer with state 1; a full page sets state 0.
     */
    protected int perRequestLimit = 10;
    /**
     * The content view is cached across onCreateView calls, so the list and its data survive view
     * recreation.
     */
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Broadcasts that carry this category still match, since every category on an intent must
        // appear in the filter.
        intentFilter.addCategory(FeedDataUpdate.CATEGORY_FRESH_DATA);
        intentFilter.addAction(FeedDataUpdate.ACTION_PUBLISH);
        intentFilter.addAction(FeedDataUpdate.ACTION_UPDATE);
        intentFilter.addAction(FeedDataUpdate.ACTION_DELETE);
        // getContext must be non-null here. The receiver lives on that context until onDestroy
        // removes it.
        getContext().registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; a missing unregister would leak the receiver
        // with this fragment.
        getContext().unregisterReceiver(mReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A second call reuses the cached view, so the initial refresh is not queued again.
        if (null != view) {
            //避免重复逻辑
            ViewUtil.release(view);
        } else {
            view = createContentView(inflater, container, savedInstanceState);
            view.setBackgroundColor(0xfff1f1f1);
            /**
             * 刷新一次
             */
            refreshDelayed(300);
        }
        return view;
    }

    @Override
    protected void produceListView(@NonNull ListView listView) {
        super.produceListView(listView);
        listView.setVerticalScrollBarEnabled(false);
        // The gap between items is 10 dp, converted to pixels for the current screen density.
        listView.setDividerHeight(DimensUtils.dipToPx(getContext(), 10));
        //ListView adapter
        mFeedListAdapter = new FeedListAdapter(getContext(), new BnBaseAdapter.IAdapterViewObserver() {
            @Override
            public boolean onItemAppear(BnBaseAdapter baseAdapter, BnViewHolder viewHolder, int i) {
                return false;
            }

            @Override
            public void onItemClicked(BnBaseAdapter baseAdapter, BnViewHolder viewHolder, int i) {
            }

            @Override
            public void onItemChildClicked(@NonNull View view, BnBaseAdapter bnBaseAdapter, int i) {
                // The adapter index i picks the item, so it must match the adapter's current list.
                FeedData freshBody = mFeedListAdapter.getFeedDataList().get(i);
                if (view.getId() == R.id.ll_community_praise) {
                    //点赞逻辑
                    FeedPresenter.toPraise(getContext(), new FeedDataUpdate(freshBody));
                } else if (view.getId() == R.id.fl_community_share_link) {
                    // Sharing needs the host activity, so it is skipped when the fragment is
                    // detached.
                    CubeFragmentActivity context = getContext();
                    if (context != null) {
                        FeedPresenter.toShareDirect(context, freshBody);
                    }
                }
            }
        });
        listView.setAdapter(mFeedListAdapter);
        //viewHolder click
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, @NonNull View view, int i, long l) {
                BnViewHolder viewHolder = null;
                // Rows without a BnViewHolder tag are ignored. The list index comes from the
                // holder's position, not from the click position i.
                if (null != (viewHolder = (BnViewHolder) view.getTag())) {
                    FeedData freshBody = mFeedListAdapter.getFeedDataList().get(viewHolder.getPosition());
                    //进入详情
                    Intent intent = new Intent(getContext(), FeedDetailActivity.class);
                    intent.putExtra(FeedDetailActivity.EXTRA_NEWS_ID, freshBody.newsId);
                    // Both the id and the whole item are passed to the detail screen.
                    intent.putExtra(FeedDetailActivity.EXTRA_FRESH_BODY, freshBody);
                    startActivity(intent);
                }
            }
        });
        //历史数据更新
        FeedListReceive history;
        if (null != (history = getHistory())) {
            // Cached data is shown as a refresh, so it fills the list before network results
            // arrive. onCallSuccess then writes the same JSON back to the cache.
            onCallSuccess(history, true);
        }

    }

    /**
     * 空布局
     */
    @Override
    public View createEmptyView() {
        View emptyView = View.inflate(getActivity(), R.layout.view_empty, null);
        View textView = ViewUtil.findChildView(emptyView, R.id.tv_fresh_nocontent);
        textView.setVisibility(View.VISIBLE);
        return emptyView;
    }

    //历史数据支持
    private void saveHistory(String content) {
        // apply writes in the background; the key matches the one getHistory reads.
        SharePreferenceUtil.getConfigSP(DVDApplicationContext.getInstance().getApplicationContext(),
                SP_NAME).edit().putString("history:" + getType(), content).apply();
    }

    private FeedListReceive getHistory() {
        FeedListReceive feedListReceive = null;
        String type;
        // Without a type there is no cache key, so nothing is loaded.
        if (TextUtils.isEmpty(type = getType())) {
            return feedListReceive;
        }
        String history = SharePreferenceUtil.getConfigSP(DVDApplicationContext.getInstance().getApplicationContext(),
                SP_NAME).getString("history:" + type, null);
        try {
            // A missing or unparsable cache makes this throw; the error is swallowed and null
            // returned, so bad cached data just means no history.
            feedListReceive = JSONHandler.parse(history, FeedListReceive.class);
        } catch (Exception e) {
        }
        return feedListReceive;
    }

    /**
     * 处理非新动态 变化
     *
     * @param freshDataUpdate
     * @param isDelete        是否为删除事件
     */
    private void onOldFreshUpdate(@NonNull FeedDataUpdate freshDataUpdate, boolean isDelete) {
        if (mFeedListAdapter.getCount() > 0) {
            for (FeedData freshBody : mFeedListAdapter.getFeedDataList()) {
                // Items are matched by newsId, and only the first match is changed.
                if (TextUtils.equals(freshBody.newsId, freshDataUpdate.getNewsId())) {
                    if (isDelete) {
                        // The loop breaks right after this removal; going on with the for-each
                        // over a changed list would throw ConcurrentModificationException.
                        mFeedListAdapter.getFeedDataList().remove(freshBody);
                    } else {
                        BLog.log("onOldFreshUpdate....");
                        // An update changes the item in place, so its position in the list stays
                        // the same.
                        freshBody.update(freshDataUpdate.getBody());
                    }
                    mFeedListAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        //显示空脸面
        if (mFeedListAdapter.getCount() == 0) {
            showEmptyView();
        } else {
            showSuccessView();
        }
    }

    /**
     * 新的动态事情发出
     *
     * @param freshDataUpdate
     */
    protected void onNewFreshPublish(FeedDataUpdate freshDataUpdate) {
        List<FeedData> feedDataList = mFeedListAdapter.getFeedDataList();
        // The search is skipped on an empty list, leaving index at -1, which means the item is not
        // loaded yet.
        if (null == feedDataList) {
            //不进入此情况程序出错
            feedDataList = new ArrayList<>();
        }
        int index = -1;
        if (feedDataList.size() > 0) {
            index = DVDCollections.search(feedDataList, freshDataUpdate.getBody(), freshBodyComparator);
        }
        //未载入此数据
        if (index < 0) {
            // New items go to the top of the list.
            feedDataList.add(0, freshDataUpdate.getBody());
            mFeedListAdapter.setFeedDataList(feedDataList);
            mFeedListAdapter.notifyDataSetChanged();
            getPage().showSuccess();
        } else {
            // An item already in the list is treated as an update rather than added twice.
            onOldFreshUpdate(freshDataUpdate, false);
        }
    }

    //接口回调
    protected void onCallSuccess(FeedListReceive freshListReceive, boolean isRefresh) {
        FeedListData data = freshListReceive.getData();
        List<FeedData> list;
        // A response counts as data only when it has a non-empty list.
        if (null != data && !DVDCollections.isEmpty(list = data.getList())) {
            //设置改变
            if (isRefresh) {
                // A refresh replaces the whole list, and the raw JSON becomes the cached history
                // for this type.
                mFeedListAdapter.setFeedDataList(list);
                mFeedListAdapter.notifyDataSetChanged();
                //保存历史数据
                saveHistory(freshListReceive.getJson());
            } else {
                // Loading more appends to the adapter's list, so that list must be non-null and
                // mutable.
                mFeedListAdapter.getFeedDataList().addAll(list);
                mFeedListAdapter.notifyDataSetChanged();
            }

            /**
             * change bottom state...
             */
            if (list.size() < perRequestLimit) {
                changeFooterViewState(1);
            } else {
                changeFooterViewState(0);
            }

            /**
             * change page state...
             */
            showSuccessView();
        } else if (DVDCollections.isEmpty(mFeedListAdapter.getFeedDataList())) {
            showEmptyView();
        } else {
            // An empty load-more sets footer state 1. An empty refresh keeps the items already
            // shown and leaves the footer as it is.
            if (!isRefresh) {
                changeFooterViewState(1);
            }
            showSuccessView();
        }
    }

    protected void showEmptyView() {
        getPage().showEmpty();
        //此状态布局不可见
        changeFooterViewState(-1);
    }

    protected void showSuccessView() {
        getPage().showSuccess();
    }

    protected abstract String getType();

    @Nullable
    Comparator<FeedData> freshBodyComparator = new Comparator<FeedData>() {
        @Override
        public int compare(@Nullable FeedData lhs, @Nullable FeedData rhs) {
            int _ret = -1;
            if (lhs == rhs) {
                _ret = 0;
            } else if (null != lhs && null != lhs.newsId && null != rhs && null != rhs.newsId && (_ret = lhs.newsId.compareTo(rhs.newsId)) == 0) {
                _ret = 0;
            }
            return _ret;
        }
    };

    private class MyReceiver extends BroadcastReceiver {
        @Override

        public void onReceive(Context context, Intent intent) {
            //需要更新的动态
            FeedDataUpdate freshDataUpdate;
            // Broadcasts without the update extra are ignored. The action then picks publish,
            // update or delete handling, and unknown actions do nothing.
            if (null != (freshDataUpdate = (FeedDataUpdate) intent.getSerializableExtra(FeedDataUpdate.EXTRA_FRESH_DATA_UPDATE))) {
                String action = intent.getAction();
                if (TextUtils.equals(action, FeedDataUpdate.ACTION_PUBLISH))
                    onNewFreshPublish(freshDataUpdate);
                else if (TextUtils.equals(action, FeedDataUpdate.ACTION_UPDATE))
                    onOldFreshUpdate(freshDataUpdate, false);
                else if (TextUtils.equals(action, FeedDataUpdate.ACTION_DELETE))
                    onOldFreshUpdate(freshDataUpdate, true);
            }
        }
    }
}
