/*
 * Shows one page of goods in a pull-to-refresh grid and acts as the view for a presenter handed in
 * through setPresenter. Pull-down, and any resume while the presenter has no data, call start;
 * pull-up calls loadMore. The presenter answers with showGoods, showMoreGoods, noValidData or
 * noMoreValidData, plus a completion call that ends the pull animation. The IGoodsOnChange given
 * to newInstance is passed to the adapter, so check toggles reach the host.
 */
package com.pririfen.seller.feed.connectgoods;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.GoodsListBean;
import com.pririfen.seller.interfaces.connectgoods.IGoodsOnChange;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

public class ConnectGoodsFragment extends Fragment implements ConnectGoodsContactInterface.ViewInterface
        ,PullToRefreshBase.OnRefreshListener2<GridView>  {

    private View mContentView;
    private PullToRefreshGridView mPullToRefreshGridView;
    private RelativeLayout mEmptyView;
    private ConnectGoodsAdapter mAdapter;

    private IGoodsOnChange mIGoodsOnChange;

    @NonNull
    public static ConnectGoodsFragment newInstance(IGoodsOnChange iGoodsOnChange) {
        ConnectGoodsFragment fragment = new ConnectGoodsFragment();
        fragment.setIGoodsOnChange(iGoodsOnChange);
        return fragment;
    }

    public void setIGoodsOnChange(IGoodsOnChange iGoodsOnChange) {
        mIGoodsOnChange = iGoodsOnChange;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content view is inflated once and kept; later calls pass the cached view to
        // ViewUtil.release and return it again, so the adapter and its rows are reused.
        if (mContentView != null) {
            ViewUtil.release(mContentView);
        } else {
            mContentView = inflater.inflate(R.layout.fragment_my_collect, container, false);
            mAdapter = new ConnectGoodsAdapter(mIGoodsOnChange);
            mPullToRefreshGridView = mContentView.findViewById(R.id.id_my_collect_gridview);
            mEmptyView = mContentView.findViewById(R.id.id_my_collect_empty_view);
            // Starts with pull-down only; showGoods turns pull-up on once the presenter reports
            // that more pages exist.
            mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mPullToRefreshGridView.setOnRefreshListener(this);
            mPullToRefreshGridView.setAdapter(mAdapter);
        }
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        //显示时进行数据的获取
        if (mPresenter != null && mPresenter.isDataEmpty()) {
            // Fetches only while the presenter has no data, so returning to a filled page does not
            // reload it; nothing happens until setPresenter has been called.
            mPresenter.start();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        if (mPresenter != null) {
            mPresenter.loadMore();
        }
    }



    /**************
     * presenter
     */
    private ConnectGoodsContactInterface.PresenterInterface mPresenter;

    @Override
    public void setPresenter(ConnectGoodsContactInterface.PresenterInterface presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showGoods(List<GoodsListBean> listBeanList) {
        if (mPullToRefreshGridView != null) {
            mPullToRefreshGridView.setVisibility(View.VISIBLE);
            // The mode is chosen on the first page: BOTH enables pull-up for loadMore, and
            // PULL_FROM_START hides pull-up when no further page can be loaded.
            if (mPresenter.checkCanDoLoadMore()) {
                mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        if (mAdapter != null) {
            // Replaces the whole list, unlike showMoreGoods, which appends.
            mAdapter.clearBeanList();
            mAdapter.addBeanList(listBeanList);
        }
    }

    @Override
    public void showMoreGoods(List<GoodsListBean> listBeanList) {
        if (mAdapter != null) {
            mAdapter.addBeanList(listBeanList);
        }
    }

    @Override
    public void noValidData() {
        if (mPullToRefreshGridView != null) {
            mPullToRefreshGridView.setVisibility(View.GONE);
            // Hides the grid and turns pull-up off when the first page comes back empty.
            mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void noMoreValidData() {
        if (mPullToRefreshGridView != null) {
            // After the last page, pull-up is removed so loadMore is not triggered again.
            mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void showErrorMessage(String errorMsg) {
        // Errors that reach a hidden fragment are not shown as a toast.
        if (!isHidden()) {
            DVDToastUtil.toastShort(errorMsg);
        }
    }

    @Override
    public void completeLoadMore() {
        // Ends the pull animation in either direction; both completion calls do the same thing.
        mPullToRefreshGridView.onRefreshComplete();
    }

    @Override
    public void completeRefresh() {
        mPullToRefreshGridView.onRefreshComplete();
    }




}
