/*
 * Shows recommended goods in a pull-to-refresh grid, requesting pages of 18 by offset as soon as
 * its view is created. Every reply goes through one dispatcher that is built once. The dispatcher
 * parses the reply into GoodsBean, flags items already present in the list held by
 * ConnectGoodsListContent, passes the rows to GoodsAdapter, and toggles the grid against the empty
 * view. Pull-up advances the offset by the size of the last reply, and only while replies keep
 * coming back full.
 */
package com.pririfen.seller.ui.fragment.connectgoods;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.lanvovio.templibrary.Widget.b_2;
import com.lanvovio.templibrary.c.a.a.a_2;
import com.lanvovio.templibrary.c.a.e_2;
import com.lanvovio.templibrary.c.a.f;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.GoodsListBean;
import com.pririfen.seller.bean.collect.GoodsBean;
import com.pririfen.seller.interfaces.connectgoods.IGoodsOnChange;
import com.pririfen.seller.mvp.UtilityMVP.Data.FilterCodeCotainer;
import com.pririfen.seller.mvp.UtilityMVP.Data.IFilterCodeCotainer;
import com.pririfen.seller.mvp.UtilityMVP.DataDispatcherImp;
import com.pririfen.seller.ui.adapter.GoodsAdapter;
import com.pririfen.seller.ui.content.ConnectGoodsListContent;
import com.pririfen.seller.ui.fragment.LazyFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的选品中推荐
 */


public class MyRecommend extends LazyFragment implements PullToRefreshBase.OnRefreshListener2<GridView> {

    private View mContentView;
    private Context mContext;
    /**
     * Handed to the dispatcher when it is first built and sent showLoading() by initData; it may
     * be null.
     */
    private b_2.a_2 page;
    private IGoodsOnChange mIGoodsOnChange;
    //itemCount记录上次的item条数
    private int itemCount = 0;
    /**
     * Running offset, increased by each full reply's item count. Nothing in this fragment resets
     * it, so it keeps growing for the fragment's lifetime.
     */
    private int indexCount = 0;
    /**
     * Set after the views exist; lazyLoad is its only reader.
     */
    private boolean isPrepared;
    private RelativeLayout mEmptyView;
    private PullToRefreshGridView pullToRefreshGridView;
    private GoodsAdapter goodsAdapter;
    /**
     * Built on first request and reused, so all pages share one set of callbacks.
     */
    @Nullable
    private a_2<IFilterCodeCotainer<GoodsBean>> dataDisptacher;
    /**
     * Consulted by jugeBean for each incoming item.
     */
    private ConnectGoodsListContent connectGoodsListContent;

    public MyRecommend() {
        // Obtained in the constructor so it is ready before any reply arrives.
        connectGoodsListContent = ConnectGoodsListContent.getInstance();
    }

    @Override
    public void onAttach(Activity activity) {
        // mContext must be set before initView builds the adapter, which the lifecycle order
        // onAttach then onCreateView guarantees.
        mContext = activity;
        super.onAttach(activity);
    }

    public void setPage(b_2.a_2 page) {
        this.page = page;
    }

    public void setIGoodsOnChange(IGoodsOnChange IGoodsOnChange) {
        this.mIGoodsOnChange = IGoodsOnChange;
    }

    /**
     * @param mPage 用于展示加载状态
     */
    @NonNull
    public static MyRecommend newInstance(b_2.a_2 mPage, IGoodsOnChange mIGoodsOnChange) {
        // page and the listener are kept only in fields, not in fragment arguments. A fragment
        // built through the no-argument constructor starts with both null.
        MyRecommend fragment = new MyRecommend();
        fragment.setPage(mPage);
        fragment.setIGoodsOnChange(mIGoodsOnChange);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_my_recomment, null);
        // The views must exist before initData starts a request, because the dispatcher callbacks
        // call selectView, which uses pullToRefreshGridView and mEmptyView.
        initView();
        isPrepared = true;
        initData(indexCount);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initData(int i) {
        // The offset is sent as a decimal string and the limit is fixed at 18, matching the
        // full-page threshold in onPullUpToRefresh.
        com.lanvovio.templibrary.c.a.b_2<String> params = f.c().a("offset", i + "").a("limit", "18").a();
        com.lanvovio.templibrary.c.a_2.a("http://app.shop.example/api/goods/recommendList?format=json",
                getDatDispatcher(page), (e_2) params, "");
        // Loading is shown only when a page object was supplied.
        if (page != null) page.showLoading();
    }


    private void initView() {
        goodsAdapter = new GoodsAdapter(mContext, mIGoodsOnChange);

        pullToRefreshGridView = (PullToRefreshGridView) mContentView.findViewById(R.id.id_my_recomment_gridview);
        // Only the pull-up gesture fires in this mode, so onPullDownToRefresh never does any work.
        pullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mEmptyView = (RelativeLayout) mContentView.findViewById(R.id.id_my_collect_empty_view);
        pullToRefreshGridView.setOnRefreshListener(this);
        pullToRefreshGridView.setAdapter(goodsAdapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // For example, from offset 0 a reply of 18 sets itemCount to 18, and pull-up then requests
        // offset 18. If that reply holds 7, itemCount becomes 7 and later pulls request nothing.
        if (itemCount >= 18) {
            indexCount += itemCount;
            initData(indexCount);
        }
        // Runs whether or not a request was made, so the pull indicator is always reset.
        pullToRefreshGridView.onRefreshComplete();
    }

    @Nullable
    private a_2<IFilterCodeCotainer<GoodsBean>> getDatDispatcher(b_2.a_2 page) {
        // Later calls return the cached instance, which keeps the page it was built with even if
        // setPage runs again.
        if (dataDisptacher != null) {
            return dataDisptacher;
        }
        dataDisptacher = new DataDispatcherImp<GoodsBean, IFilterCodeCotainer<GoodsBean>>(getActivity(), page) {
            @Override
            public void onCallFinish(boolean isSuccess) {
                //请求成功
                if (isSuccess) {
                    // A successful call that leaves the adapter with no rows shows the empty view;
                    // the superclass handling runs afterwards.
                    if (goodsAdapter != null && goodsAdapter.getCount() <= 0) {
                        selectView(2);
                    }
                }
                super.onCallFinish(isSuccess);
            }

            @NonNull
            @Override
            public IFilterCodeCotainer<GoodsBean> newObject(String beanStr) {
                // Parses the raw reply string into a container typed to GoodsBean.
                return new FilterCodeCotainer<GoodsBean>(beanStr, GoodsBean.class);
            }

            @Override
            public void afterCorrect(IFilterCodeCotainer<GoodsBean> iFilterCodeCotainer) {
                // Delegates to dispostNetData, which copes with missing parts of the reply.
                dispostNetData(iFilterCodeCotainer);
            }
        };
        return dataDisptacher;
    }


    private void dispostNetData(@Nullable IFilterCodeCotainer<GoodsBean> iFilterCodeCotainer) {
        if (iFilterCodeCotainer != null) {
            // A null parsed bean, data or list is treated as no result: the empty view is shown
            // only while the adapter has no rows.
            if (iFilterCodeCotainer.getParsedBean() != null && iFilterCodeCotainer.getParsedBean().getData() != null
                    && iFilterCodeCotainer.getParsedBean().getData().getList() != null) {
                List<GoodsBean.DataEntity.ListEntity> data = iFilterCodeCotainer.getParsedBean().getData().getList();
                // Here the grid is made visible before the rows are built and handed to the
                // adapter.
                selectView(1);
                biuderBean(data);
            } else {
                if (goodsAdapter != null && goodsAdapter.getCount() <= 0) {
                    selectView(2);
                }
            }
        }
    }

    private void biuderBean(@Nullable List<GoodsBean.DataEntity.ListEntity> data) {
        if (data != null) {
            // Stores this reply's size for the pull-up check; an empty list sets it to 0 and stops
            // further paging.
            itemCount = data.size();
            List<GoodsListBean> datas = new ArrayList<>();
            for (GoodsBean.DataEntity.ListEntity listEntity : data) {
                boolean choice = false;
                if (jugeBean(listEntity)) {
                    choice = true;
                }
                // Each row keeps the goods id and the original entity, plus whether that id is
                // already in the shared list.
                GoodsListBean goods = new GoodsListBean(choice, listEntity.getGoodsId(), listEntity);
                datas.add(goods);
            }
            goodsAdapter.setData(datas);
        }
    }

    private boolean jugeBean(@NonNull GoodsBean.DataEntity.ListEntity listEntity) {
        List<GoodsListBean> mGoodsListBeans = connectGoodsListContent.getGoodsListBeans();
        // With no shared list or an empty one, every item starts unflagged.
        if (mGoodsListBeans != null && mGoodsListBeans.size() > 0) {
            for (GoodsListBean goodsListBean : mGoodsListBeans) {
                // Returns true at the first shared entry whose goods id compares equal with ==.
                if (goodsListBean.getGoodsID() == listEntity.getGoodsId()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void selectView(int index) {
        // Hides both views first, so an index other than 1 or 2 leaves nothing visible.
        hidenAll();
        switch (index) {
            case 1:
                pullToRefreshGridView.setVisibility(View.VISIBLE);
                break;
            case 2:
                mEmptyView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void hidenAll() {
        pullToRefreshGridView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || isVisible) {
        }
    }
}
