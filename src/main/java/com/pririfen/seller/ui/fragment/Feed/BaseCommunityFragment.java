/*
 * Shows a pull-to-refresh list of feed items of one type that loads in pages. A pull-down refresh
 * calls initData, which requests the first page. Scrolling to the footer calls onLoadMore, which
 * asks for the page after the newsId saved in lastId. Each request gets a dispatcher built by
 * getDispatcherImp. The dispatcher checks the response, replaces or extends the adapter's list and
 * sets the footer state. The raw first-page response is saved in SharedPreferences under a key per
 * type, and it is shown if the network returns no items. EventBus FreshDataUpdate events insert,
 * edit or remove items in the list that is already shown.
 */
package com.pririfen.seller.ui.fragment.Feed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvovio.templibrary.Common.UI.Fragment.BnAbovePageFragment;
import com.pririfen.seller.ui.adapter.AutoLoadListener;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.lanvovio.templibrary.c.a.f;
import com.pririfen.seller.util.json.SingleGson;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.community.FreshBean;
import com.pririfen.seller.bean.community.FreshBody;
import com.pririfen.seller.mvp.UtilityMVP.Community.FeedV2Presenter;
import com.pririfen.seller.mvp.UtilityMVP.Community.FreshDataUpdate;
import com.pririfen.seller.mvp.UtilityMVP.Data.IFilterCodeCotainer;
import com.pririfen.seller.mvp.UtilityMVP.FilterCodeDispatcherImp;
import com.pririfen.seller.ui.activity.FreshDetailV2Activity;
import com.pririfen.seller.ui.activity.LargeImagesActivity;
import com.pririfen.seller.ui.adapter.BaseCommunityV2Adapter;
import com.pririfen.seller.util.BLog;
import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;
import com.pririfen.seller.adapter.ClickableItemAdapter;
import com.pririfen.seller.adapter.ItemViewHolder;

public class BaseCommunityFragment extends BnAbovePageFragment implements AutoLoadListener.AutoLoadCallBack {
    private PtrClassicFrameLayout ptrWithListView;
    private ListView listView;
    @Nullable
    protected BaseCommunityV2Adapter baseCommunityV2Adapter;
    /**
     * Page size. It is sent as the request limit, and it is also the threshold that decides
     * whether a returned page was the last one.
     */
    protected int perRequestLimit = 10;
    /**
     * Stays null if a subclass overrides createListViewFooter without creating it, so every footer
     * helper below checks for null first.
     */
    AutoLoadListener autoLoadListener;
    /**
     * Cursor for the next page. onCallSuccess sets it to the newsId of the last item in the most
     * recent batch.
     */
    private String lastId;
    @Nullable
    Comparator<FreshBody> freshBodyComparator = new Comparator<FreshBody>() {
        @Override
        public int compare(@Nullable FreshBody o1, @Nullable FreshBody o2) {
            // Two items that are identical, or both null, compare as 0. If either item or either
            // newsId is null the result is -1; otherwise the newsIds are compared as strings.
            return o1 == o2 ? 0 : (o1 == null || o1.newsId == null || o2 == null || o2.newsId == null ? -1 : o1.newsId.compareTo(o2.newsId));
        }
    };

    @Override
    public View createSuccessView() {
        View view = View.inflate(getApplicationContext(), R.layout.layout_refresh_listview, null);
        ptrWithListView = (PtrClassicFrameLayout) ViewUtil.findChildView(view, R.id.ptr_with_listview);
        listView = (ListView) ViewUtil.findChildView(view, R.id.lv_default);
        ptrWithListView.setLastUpdateTimeRelateObject(this);
        ptrWithListView.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, @NonNull View content, View header) {
                // A pull-down refresh is refused while the footer is still loading a page, so a
                // refresh and a load-more never run at the same time.
                return !isFooterLoading() && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initData();
            }
        });
        ptrWithListView.setResistance(1.7f);
        ptrWithListView.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrWithListView.setDurationToClose(200);
        ptrWithListView.setDurationToCloseHeader(1000);
        View headerView = createListViewHeader();
        View footerView = createListViewFooter();
        if (headerView != null) {
            listView.addHeaderView(headerView);
        }
        if (footerView != null) {
            listView.addFooterView(footerView);
        }
        baseCommunityV2Adapter = new BaseCommunityV2Adapter(getApplicationContext(), new ClickableItemAdapter.ItemListener() {
            @Override
            public boolean onItemAppear(ClickableItemAdapter adapter, ItemViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClicked(ClickableItemAdapter adapter, ItemViewHolder holder, int position) {
            }

            @Override
            public void onItemChildClicked(@NonNull View clickedView, ClickableItemAdapter adapter, int position) {
                // The position from this callback is used directly as an index into the adapter's
                // list.
                FreshBody rankingListBean = baseCommunityV2Adapter.getFreshBodyList().get(position);
                if (clickedView.getId() == R.id.ll_community_praise) {
                    FeedV2Presenter.toPraise(getApplicationContext(), new FreshDataUpdate(rankingListBean), getPage());
                } else if (clickedView.getId() == R.id.fl_community_share_link) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        FeedV2Presenter.toShareDirect(activity, new FreshDataUpdate(rankingListBean), getPage());
                    }
                } else if (clickedView instanceof SimpleDraweeView) {
                    // Tapping any image view opens the large-image screen with no extras.
                    startActivity(new Intent(getApplicationContext(), LargeImagesActivity.class));
                }
            }
        }, null);
        listView.setAdapter(baseCommunityV2Adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, @NonNull View view, int position, long id) {
                // The list index comes from the holder stored in the row's tag rather than the
                // ListView position, because header views can shift the ListView position.
                ItemViewHolder holder = (ItemViewHolder) view.getTag();
                if (holder != null) {
                    FreshBody freshBody = baseCommunityV2Adapter.getFreshBodyList().get(holder.getPosition());
                    postStickEvent(freshBody);
                    Intent intent = new Intent(getApplicationContext(), FreshDetailV2Activity.class);
                    intent.putExtra("news_id", freshBody.newsId);
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    @Override
    public View createEmptyView() {
        View view = View.inflate(getActivity(), R.layout.view_empty, null);
        ViewUtil.findChildView(view, R.id.tv_fresh_nocontent).setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        registerEventBus();
        // After a 200 ms delay, autoRefresh triggers onRefreshBegin, which calls initData, so the
        // first page loads through the same path as a manual pull.
        ptrWithListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrWithListView.autoRefresh();
            }
        }, 200);
    }

    @Nullable
    protected View createListViewHeader() {
        return null;
    }

    /**
     * Besides returning the footer view, this installs the scroll listener that calls onLoadMore.
     * It depends on listView, which createSuccessView has already found by the time it calls this.
     */
    protected View createListViewFooter() {
        autoLoadListener = new AutoLoadListener(getApplicationContext(), this);
        listView.setOnScrollListener(autoLoadListener);
        return autoLoadListener.getFooterView();
    }

    protected void completeLoadingMore() {
        if (autoLoadListener != null) {
            autoLoadListener.completeLoadingMore();
        }
    }

    protected void changeFooterViewState(int footerState) {
        if (autoLoadListener != null) {
            autoLoadListener.changeFooterViewState(footerState);
        }
    }

    protected boolean isFooterLoading() {
        return autoLoadListener != null && autoLoadListener.isLoading();
    }

    @Override
    protected final void initData() {
        // The dispatcher is built with isFirstPost true, so a successful response replaces the
        // list and is cached as history.
        FilterCodeDispatcherImp<FreshBean> dispatcherImp = getDispatcherImp(true);
        onNetPost(getParams(), dispatcherImp);
    }

    @NonNull
    protected final FilterCodeDispatcherImp<FreshBean> getDispatcherImp(final boolean isFirstPost) {
        return new FilterCodeDispatcherImp<FreshBean>(getApplicationContext(), getPage(), FreshBean.class) {
            @Override
            public boolean interceptCorrect(@NonNull IFilterCodeCotainer<FreshBean> container) {
                // A result code of 0 with a missing bean or missing data is changed to -1 with an
                // error message, so the response is handled as a failure. This method returns
                // false in every case.
                if (container.resultCode() == 0) {
                    FreshBean bean = container.getParsedBean();
                    if (bean != null && bean.getData() != null) {
                        if (isFirstPost) {
                            // Only first-page responses are cached, so the stored history is
                            // always the newest page that was fetched.
                            saveHistory(container.original());
                        }
                    } else {
                        container.setResultCode(-1);
                        container.setError("列表获取失败");
                    }
                }
                return false;
            }

            @Override
            public void afterCorrect(@NonNull IFilterCodeCotainer<FreshBean> container) {
                // The bean and its data are read here without null checks.
                List<FreshBody> list = container.getParsedBean().data.getList();
                // On a first-page load the old items are cleared before the new ones are added, so
                // a refresh replaces the list instead of appending to it.
                if (isFirstPost && baseCommunityV2Adapter.getCount() > 0) {
                    DVDCollections.clear(baseCommunityV2Adapter.getFreshBodyList());
                }
                int size = DVDCollections.size(list);
                if (size <= 0) {
                    onCallEmpty();
                } else {
                    onCallSuccess(list);
                    int footerState;
                    // With perRequestLimit 10, a page of 7 items sets footer state 1 and a page of
                    // 10 sets state 0.
                    if (size < perRequestLimit) {
                        footerState = 1;
                    } else {
                        footerState = 0;
                    }
                    changeFooterViewState(footerState);
                }
            }

            @Override
            public void onCallFinish(boolean net) {
                super.onCallFinish(net);
                // The cached history is used only when the network was used, the request was for
                // the first page, and the list is still empty afterwards. The footer and the
                // refresh header are finished in every case.
                if (net) {
                    if (isFirstPost) {
                        if (DVDCollections.isEmpty(baseCommunityV2Adapter.getFreshBodyList())) {
                            List<FreshBody> history = getHistory();
                            if (history != null && history.size() > 0) {
                                onCallSuccess(history);
                            }
                        }
                    }
                }
                completeLoadingMore();
                ptrWithListView.refreshComplete();
            }
        };
    }

    private void saveHistory(String data) {
        // The key includes getType(), so each feed type keeps its own cached page in the same
        // preferences file.
        SharedPreferences preferences = com.pririfen.seller.util.PreferenceUtil.getPreferences(getApplicationContext(), "com.pririfen.seller.ui.fragment.Feed");
        preferences.edit().putString("history:" + getType(), data).apply();
    }

    private List<FreshBody> getHistory() {
        SharedPreferences preferences = com.pririfen.seller.util.PreferenceUtil.getPreferences(getApplicationContext(), "com.pririfen.seller.ui.fragment.Feed");
        String data = preferences.getString("history:" + getType(), null);
        List<FreshBody> freshBodyList = null;
        // Only text that starts with '{' and ends with '}' is parsed. Any parse exception leaves
        // the result null, so nothing is shown from history.
        if (!TextUtils.isEmpty(data) && data.startsWith("{") && data.endsWith("}")) {
            FreshBean bean = null;
            try {
                bean = SingleGson.getGson().fromJson(data, FreshBean.class);
                if (bean != null && bean.getData() != null) {
                    freshBodyList = bean.getData().list;
                }
            } catch (Exception e) {
                // parse error
            }
        }
        return freshBodyList;
    }

    @Subscribe
    public void onFreshUpdate(@Nullable FreshDataUpdate event) {
        if(event != null){
            int state = event.getState();
            if (state == FreshDataUpdate.state_pulish) {//有新鲜事发布
                onNewFreshPublish(event);
            } else if(state == FreshDataUpdate.state_update) {
                onOldFreshUpdate(event, false);
            } else if(state == FreshDataUpdate.state_delete) {
                onOldFreshUpdate(event, true);
            }
        }
    }

    private void onOldFreshUpdate(@NonNull final FreshDataUpdate event, boolean delete){
        // The list is patched only after the views exist and the list has items. The empty or
        // success page check after the loop runs whether or not this guard passes.
        if (isPostInitView() && baseCommunityV2Adapter.getCount() > 0) {
            List<FreshBody> freshBodies = baseCommunityV2Adapter.getFreshBodyList();
            for (FreshBody body : freshBodies) {
                if (TextUtils.equals(body.newsId, event.getNewsId())) {//编辑
                    if (delete) {
                        // The loop breaks right after the removal, so the for-each iterator is
                        // never advanced over the changed list.
                        freshBodies.remove(body);
                    } else {
                        BLog.log("onOldFreshUpdate....");
                        // The matching item is updated with the event's body in place and is not
                        // replaced.
                        body.update(event.getBody());
                    }
                    baseCommunityV2Adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        // An empty adapter shows the empty page. This covers deleting the last item.
        if (baseCommunityV2Adapter.getCount() == 0) {
            getPage().showEmpty();
        } else {
            getPage().showSuccess();
        }
    }

    protected void onNewFreshPublish(@NonNull final FreshDataUpdate event) {
        if (isPostInitView()) {
            List<FreshBody> freshBodies = baseCommunityV2Adapter.getFreshBodyList();
            // When the adapter has no list yet, a new one is created and set on the adapter below.
            if(freshBodies == null){
                freshBodies = new ArrayList<>();
            }
            int position = -1;
            if (freshBodies.size() > 0) {
                // A non-negative result means the item is already in the list. It is then treated
                // as an edit through onOldFreshUpdate instead of being inserted again.
                position = DVDCollections.search(freshBodies, event.getBody(), freshBodyComparator);
            }
            if (position < 0) {//发布
                // A new item is put at the top of the list.
                freshBodies.add(0, event.getBody());
                baseCommunityV2Adapter.setFreshBodyList(freshBodies);
                baseCommunityV2Adapter.notifyDataSetChanged();
                getPage().showSuccess();
            } else {//编辑
                onOldFreshUpdate(event, false);
            }
        }
    }

    protected void onCallSuccess(@NonNull List<FreshBody> list) {
        getPage().showSuccess();
        // The cursor is taken from the last item of this batch. This also happens when the batch
        // comes from cached history.
        lastId = list.get(list.size() - 1).newsId;
        if (baseCommunityV2Adapter.getCount() == 0) {
            // When the adapter is empty, the incoming list becomes the adapter's list; otherwise
            // the items are appended to the current list.
            baseCommunityV2Adapter.setFreshBodyList(list);
        } else {
            baseCommunityV2Adapter.getFreshBodyList().addAll(list);
        }
        baseCommunityV2Adapter.notifyDataSetChanged();
    }

    protected void onCallEmpty() {
        // Footer state -1 is used when nothing is shown at all. State 1 is used when items are
        // already shown and a page came back empty.
        if (baseCommunityV2Adapter.getCount() == 0) {
            getPage().showEmpty();
            changeFooterViewState(-1);
        } else {
            changeFooterViewState(1);
        }
    }

    /**
     * Subclasses can override this to send the request elsewhere. The handler is the dispatcher
     * built by getDispatcherImp.
     */
    protected void onNetPost(com.lanvovio.templibrary.c.a.b_2<String> params,
            com.lanvovio.templibrary.c.a.a.a_2<IFilterCodeCotainer<FreshBean>> handler) {
        com.lanvovio.templibrary.c.a_2.a("https://app.shop.example/api/fresh/list?format=json", handler, params, hashCode());
    }

    protected com.lanvovio.templibrary.c.a.b_2<String> getParams() {
        return getParams(null);
    }

    protected com.lanvovio.templibrary.c.a.b_2<String> getParams(String lastId) {
        // Without a lastId, history is "0" and last_id is null. With lastId "42", history is "1"
        // and last_id is "42".
        String history = TextUtils.isEmpty(lastId) ? "0" : "1";
        return f.c()
                .a("type", String.valueOf(getType()))
                .a("limit", String.valueOf(perRequestLimit))
                .a("history", history)
                .a("last_id", TextUtils.isEmpty(lastId) ? null : lastId)
                .a();
    }

    @Override
    public void onLoadMore() {
        BLog.log("onLoadMore");
        // A false isFirstPost makes the response append to the list, and the response is not
        // cached.
        FilterCodeDispatcherImp<FreshBean> myCallBack = getDispatcherImp(false);
        onNetPost(getParams(lastId), myCallBack);
    }

    @Override
    public boolean checkCanLoadMore() {
        // Load-more is refused while a pull refresh runs, which matches the check in
        // checkCanDoRefresh.
        return !ptrWithListView.isRefreshing();
    }

    /**
     * The default feed type is 1. Subclasses return their own type, which selects both the
     * request's type parameter and the cache key.
     */
    protected int getType() {
        return 1;
    }
}
