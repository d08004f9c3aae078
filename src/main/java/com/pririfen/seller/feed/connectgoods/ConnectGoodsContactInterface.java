/*
 * Contract between a goods list page and its presenter: the presenter loads pages and pushes
 * results, empty and last-page states, errors and completion signals to the view.
 */
package com.pririfen.seller.feed.connectgoods;

import com.pririfen.seller.bean.GoodsListBean;

import java.util.List;

public interface  ConnectGoodsContactInterface {

    /**
     * The fragment calls start on resume when it has no data and on pull-down, and it calls
     * loadMore on pull-up.
     */
    interface PresenterInterface {

        //加载数据
        void start();

        //触发加载更多
        void loadMore();

        //检查是否有资格执行触发加载更多
        boolean checkCanDoLoadMore();

        //判断数据是否为空
        boolean isDataEmpty();

    }

    /**
     * The view receives its presenter through setPresenter and then only reacts to the presenter's
     * calls.
     */
    interface ViewInterface {

        void setPresenter(PresenterInterface presenter);

        //显示第一页的数据
        void showGoods(List<GoodsListBean> goodsListBeanList);

        //显示下一页的数据
        void showMoreGoods(List<GoodsListBean> goodsListBeanList);

        //当加载不到
        void noValidData();

        //当最后一页的数据
        void noMoreValidData();

        //显示请求的错误信息
        void showErrorMessage(String errorMsg);

        //加载更多的过程完成了
        void completeLoadMore();

        //加载第一页的工程已经完成了
        void completeRefresh();

    }
}
