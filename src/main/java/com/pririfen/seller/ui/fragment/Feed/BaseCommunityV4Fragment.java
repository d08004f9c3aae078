/*
 * Runs a paged community feed list. Pull-to-refresh and the first auto-refresh request a first
 * page through initData. onLoadMore requests the next page, keyed by lastId, the newsId of the
 * last item shown. Each request gets its own dispatcher from getDispatcherImp, which checks the
 * response, applies it to the shared adapter list and, on refresh, saves the raw response per feed
 * type in shared preferences. A failed refresh on an empty list falls back to that saved copy.
 * Event-bus FreshDataUpdate events publish, edit or delete items in the same adapter list.
 */
package com.pririfen.seller.ui.fragment.Feed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pririfen.seller.ui.fragment.ListViewFragment;
import com.pririfen.seller.ui.adapter.AutoLoadListener;
import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.lanvovio.templibrary.c.a.f;
import com.pririfen.seller.util.json.SingleGson;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.community.FreshBean;
import com.pririfen.seller.bean.community.FreshBody;
import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.mvp.UtilityMVP.Community.FeedV2Presenter;
import com.pririfen.seller.mvp.UtilityMVP.Community.FreshDataUpdate;
import com.pririfen.seller.mvp.UtilityMVP.Data.IFilterCodeCotainer;
import com.pririfen.seller.mvp.UtilityMVP.FilterCodeDispatcherImp;
import com.pririfen.seller.ui.activity.FreshDetailV2Activity;
import com.pririfen.seller.ui.activity.LargeImagesActivity;
import com.pririfen.seller.ui.adapter.BaseCommunityV2Adapter;
import com.pririfen.seller.util.BLog;
import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;
import com.pririfen.seller.adapter.ClickableItemAdapter;
import com.pririfen.seller.adapter.ItemViewHolder;

/**
 * Description:动态列表的基类Fragment;
 */
public class BaseCommunityV4Fragment extends ListViewFragment implements AutoLoadListener.AutoLoadCallBack {

    /**
     * Page size sent as "limit". A page shorter than this sets footer state 1 (7 of 10 gives 1, 10
     * of 10 gives 0).
     */
    protected int perRequestLimit = 10;
    @Nullable
    protected BaseCommunityV2Adapter baseCommunityV2Adapter;
    /**
     * newsId of the last item applied by onCallSuccess, sent as last_id by onLoadMore. It is reset
     * to null when a refresh clears the list, so the next request is a first page.
     */
    private String lastId;

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {
        initData();
    }

    /**
     * Root view kept for the fragment's lifetime, so a recreated view shows the same list.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            // 复用已创建的视图，先从原父布局中移除
            ViewUtil.release(view);
        } else {
            view = createView(inflater, container, savedInstanceState);
            view.setBackgroundColor(0xFFF1F1F1);
            // Event-bus registration and autoRefresh run only on the first creation, so a reused
            // view is not registered again or reloaded.
            registerEventBus();
            autoRefresh(300L);
        }
        return view;
    }

    @Override
    protected void produceListView(@NonNull ListView listView) {
        super.produceListView(listView);
        // Rows are separated by a 10dp divider.
        listView.setDividerHeight(DimensUtils.dipToPx(getContext(), 10.0F));
        baseCommunityV2Adapter = new BaseCommunityV2Adapter(getContext(), new ClickableItemAdapter.ItemListener() {
            @Override
            public boolean onItemAppear(ClickableItemAdapter adapter, ItemViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClicked(ClickableItemAdapter adapter, ItemViewHolder holder, int position) {

            }

            @Override
            public void onItemChildClicked(@NonNull View v, ClickableItemAdapter adapter, int position) {
                // position indexes the adapter's FreshBody list directly.
                FreshBody freshBody = baseCommunityV2Adapter.getFreshBodyList().get(position);
                if (v.getId() == R.id.ll_community_praise) { // 赞
                    FeedV2Presenter.toPraise(getContext(), new FreshDataUpdate(freshBody), getPage());
                } else if (v.getId() == R.id.fl_community_share_link) { // 直接分享
                    // Sharing needs the host activity, so it is skipped while the fragment is
                    // detached and getActivity returns null.
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        FeedV2Presenter.toShareDirect(activity, new FreshDataUpdate(freshBody), getPage());
                    }
                } else if (v instanceof SimpleDraweeView) {
                    // Image taps open LargeImagesActivity with no extras.
                    Intent intent = new Intent(getContext(), LargeImagesActivity.class);
                    startActivity(intent);
                }
            }
        }, null);
        listView.setAdapter(baseCommunityV2Adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, @NonNull View view, int position, long id) {
                // The row index comes from the ItemViewHolder tag, not from the click position argument; rows
                // without a tag are ignored.
                ItemViewHolder itemHolder = (ItemViewHolder) view.getTag();
                if (itemHolder != null) {
                    FreshBody freshBody = baseCommunityV2Adapter.getFreshBodyList().get(itemHolder.getPosition());
                    // The item is posted as a sticky event before the detail screen starts, and
                    // its newsId is also passed as the "news_id" extra.
                    postStickEvent(freshBody);
                    Intent intent = new Intent(getContext(), FreshDetailV2Activity.class);
                    intent.putExtra("news_id", freshBody.newsId);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public View createEmptyView() {
        View emptyView = View.inflate(getActivity(), R.layout.view_empty, null);
        ViewUtil.findChildView(emptyView, R.id.tv_fresh_nocontent).setVisibility(View.VISIBLE);
        return emptyView;
    }

    protected final void initData() {
        // A refresh uses a dispatcher with refresh=true and params without last_id, so the request
        // carries history=0.
        FilterCodeDispatcherImp<FreshBean> dispatcherImp = getDispatcherImp(true);
        onNetPost(getParams(), dispatcherImp);
    }

    @NonNull
    protected final FilterCodeDispatcherImp<FreshBean> getDispatcherImp(final boolean refresh) {
        // The refresh flag decides three things: whether the response is cached, whether the
        // current list is cleared first, and whether the saved history is used on failure.
        return new FilterCodeDispatcherImp<FreshBean>(getContext(), getPage(), FreshBean.class) {

            @Override
            public boolean interceptCorrect(@NonNull IFilterCodeCotainer<FreshBean> codeCotainer) {
                // Only result code 0 is inspected. A null bean or null data turns it into -1 with
                // an error message, so an unusable body is reported as a failure.
                if (codeCotainer.resultCode() == 0) {
                    FreshBean freshBean = codeCotainer.getParsedBean();
                    if (freshBean == null || freshBean.getData() == null) {
                        codeCotainer.setResultCode(-1);
                        codeCotainer.setError("列表获取失败");
                    } else {
                        if (refresh) {
                            // Only refresh responses are saved, so the cache holds a first page
                            // and never a later one.
                            saveHistory(codeCotainer.original());
                        }
                    }
                }
                return false;
            }

            @Override
            public void afterCorrect(@NonNull IFilterCodeCotainer<FreshBean> contain) {
                List<FreshBody> freshBodyList = contain.getParsedBean().data.getList();
                if (refresh) {
                    // On refresh, the current list is handed to ClickableItemAdapter.c before the new page is
                    // applied.
                    if (baseCommunityV2Adapter.getCount() > 0) {
                        // The list is cleared only when it has items. lastId is then reset so
                        // onCallSuccess takes it from the new page.
                        DVDCollections.clear(baseCommunityV2Adapter.getFreshBodyList());
                        baseCommunityV2Adapter.notifyDataSetChanged();
                        lastId = null;
                    }
                }
                int size = DVDCollections.size(freshBodyList);
                // An empty page goes to onCallEmpty. That method keeps any items already shown and
                // only changes the footer or empty state.
                if (0 >= size) {
                    onCallEmpty();
                } else {
                    onCallSuccess(freshBodyList);
                    // Footer state is 1 for a short page and 0 for a full one. onCallEmpty uses -1
                    // when nothing is shown and 1 otherwise.
                    int state = size < perRequestLimit ? 1 : 0;
                    changeFooterViewState(state);
                }
            }


            @Override
            public void onCallFinish(boolean error) {
                super.onCallFinish(error);
                // 刷新失败且列表为空时，展示本地缓存的历史数据
                if (error) {
                    if (refresh) {
                        // The cached list goes through onCallSuccess, so lastId is also set from
                        // it and load-more continues after the cached items.
                        if (DVDCollections.isEmpty(baseCommunityV2Adapter.getFreshBodyList())) {
                            List<FreshBody> freshBodyList = getHistory();
                            if (freshBodyList != null && freshBodyList.size() > 0) {
                                onCallSuccess(freshBodyList);
                            }
                        }
                    }
                }

                // Runs for every outcome, success or error, so the pull-to-refresh indicator
                // always ends.
                refreshComplete();
            }

        };
    }


    private void saveHistory(String freshBeanString) {
        SharedPreferences sharedPreferences = com.pririfen.seller.util.PreferenceUtil.getPreferences(DVDApplicationContext.getInstance().getApplicationContext(), "com.pririfen.seller.ui.fragment.Feed");
        // The key combines the prefix with the feed type, for example "history:1" for type 1, so
        // each feed type keeps its own cached response. getHistory reads the same file name and
        // key.
        sharedPreferences.edit().putString("history:" + getType(), freshBeanString).apply();
    }

    private List<FreshBody> getHistory() {
        SharedPreferences sharedPreferences = com.pririfen.seller.util.PreferenceUtil.getPreferences(getContext(), "com.pririfen.seller.ui.fragment.Feed");
        String history = sharedPreferences.getString("history:" + getType(), null);
        // Only text that starts with "{" and ends with "}" is parsed. Parse exceptions are
        // swallowed and null is returned, so an unreadable cache just shows nothing.
        if (!TextUtils.isEmpty(history) && history.startsWith("{") && history.endsWith("}")) {
            try {
                FreshBean freshBean = SingleGson.getGson().fromJson(history, FreshBean.class);
                if (freshBean != null && freshBean.getData() != null) {
                    return freshBean.getData().list;
                }
            } catch (Exception e) {

            }
        }
        return null;
    }

    @Subscribe
    public void onFreshUpdate(@Nullable FreshDataUpdate freshDataUpdate) {
        if (freshDataUpdate == null) {
            return;
        }
        // States other than publish, update and delete are ignored.
        int state = freshDataUpdate.getState();
        if (state == FreshDataUpdate.state_pulish) {
            onNewFreshPublish(freshDataUpdate);
        } else if (state == FreshDataUpdate.state_update) {
            onOldFreshUpdate(freshDataUpdate, false);
        } else if (state == FreshDataUpdate.state_delete) {
            onOldFreshUpdate(freshDataUpdate, true);
        }
    }

    private void onOldFreshUpdate(@NonNull FreshDataUpdate freshDataUpdate, boolean delete) {
        // Only the first item whose newsId matches (TextUtils.equals) is changed. A delete removes
        // it by object and breaks out at once, so the iterator is not advanced after the removal.
        if (baseCommunityV2Adapter.getCount() > 0) {
            List<FreshBody> freshBodyList = baseCommunityV2Adapter.getFreshBodyList();
            Iterator<FreshBody> iterator = freshBodyList.iterator();
            while (iterator.hasNext()) {
                FreshBody fresh = iterator.next();
                if (TextUtils.equals(fresh.newsId, freshDataUpdate.getNewsId())) {
                    if (delete) {
                        freshBodyList.remove(fresh);
                    } else {
                        BLog.log("onOldFreshUpdate....");
                        fresh.update(freshDataUpdate.getBody());
                    }
                    baseCommunityV2Adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        // The page state is refreshed from the item count even when no item matched.
        if (baseCommunityV2Adapter.getCount() == 0) {
            getPage().showEmpty();
        } else {
            getPage().showSuccess();
        }
    }

    @Nullable
    Comparator<FreshBody> freshBodyComparator = new Comparator<FreshBody>() {
        @Override
        public int compare(@Nullable FreshBody lhs, @Nullable FreshBody rhs) {
            if (lhs == rhs) {
                return 0;
            }
            if (lhs == null || lhs.newsId == null || rhs == null || rhs.newsId == null) {
                return -1;
            }
            return lhs.newsId.compareTo(rhs.newsId);
        }
    };

    protected void onNewFreshPublish(@NonNull FreshDataUpdate freshDataUpdate) {
        List<FreshBody> freshBodyList = baseCommunityV2Adapter.getFreshBodyList();
        if (freshBodyList == null) {
            freshBodyList = new ArrayList<>();
        }
        int index = -1;
        if (freshBodyList.size() > 0) {
            // The search runs only on a non-empty list. A hit (index >= 0) means the published
            // item is already shown, so it is handled as an update.
            index = DVDCollections.search(freshBodyList, freshDataUpdate.getBody(), freshBodyComparator);
        }
        if (index >= 0) {
            onOldFreshUpdate(freshDataUpdate, false);
        } else {
            // A new item goes to the top. The list is set back on the adapter because it may be a
            // new list created above when the adapter had none.
            freshBodyList.add(0, freshDataUpdate.getBody());
            baseCommunityV2Adapter.setFreshBodyList(freshBodyList);
            baseCommunityV2Adapter.notifyDataSetChanged();
            getPage().showSuccess();
        }
    }

    protected void onCallSuccess(@NonNull List<FreshBody> freshBodyList) {
        getPage().showSuccess();
        // The list must be non-empty. Both callers pass only lists with at least one item:
        // afterCorrect checks the size and onCallFinish checks size() > 0.
        lastId = freshBodyList.get(freshBodyList.size() - 1).newsId;
        // When the adapter is empty, the given list itself becomes the adapter's list; otherwise
        // the page is appended to the end.
        if (baseCommunityV2Adapter.getCount() == 0) {
            baseCommunityV2Adapter.setFreshBodyList(freshBodyList);
        } else {
            baseCommunityV2Adapter.getFreshBodyList().addAll(freshBodyList);
        }
        baseCommunityV2Adapter.notifyDataSetChanged();
    }

    protected void onCallEmpty() {
        if (baseCommunityV2Adapter.getCount() == 0) {
            getPage().showEmpty();
            changeFooterViewState(-1);
        } else {
            changeFooterViewState(1);
        }
    }

    protected void onNetPost(com.lanvovio.templibrary.c.a.b_2<String> requestParams, com.lanvovio.templibrary.c.a.a.a_2<IFilterCodeCotainer<FreshBean>> rs) {
        com.lanvovio.templibrary.c.a_2.a("http://app.shop.example/api/fresh/list?format=json", rs, requestParams, Integer.valueOf(hashCode()));
    }

    protected com.lanvovio.templibrary.c.a.b_2<String> getParams() {
        return getParams(null);
    }

    protected com.lanvovio.templibrary.c.a.b_2<String> getParams(String lastId) {
        // getParams("123") gives type=1, limit=10, history=1, last_id=123. With a null or empty
        // id, history is "0" and last_id is null.
        String histroy = TextUtils.isEmpty(lastId) ? "0" : "1";
        return f.c()
                .a("type", String.valueOf(getType()))
                .a("limit", String.valueOf(perRequestLimit))
                .a("history", histroy)
                .a("last_id", TextUtils.isEmpty(lastId) ? null : lastId)
                .a();
    }

    @Override
    public void onLoadMore() {
        FilterCodeDispatcherImp<FreshBean> dispatcherImp = getDispatcherImp(false);
        // Uses refresh=false, so the page is appended, not cached, and a failure does not fall
        // back to history.
        onNetPost(getParams(lastId), dispatcherImp);
    }

    protected int getType() {
        // Subclasses override this to choose the feed. It is sent as "type" and also keys the
        // history cache.
        return 1;
    }
}
