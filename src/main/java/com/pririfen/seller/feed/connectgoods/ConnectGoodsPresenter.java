/*
 * Loads pages of goods from one of three POST endpoints, chosen when the presenter is built, and
 * hands them to a view for selection. The constructor maps a type code to an endpoint suffix and
 * registers itself with the view. start() requests the first page from offset 0 and replaces the
 * view's goods, while loadMore() requests from the running offset and appends. Both paths wrap
 * each returned item in a GoodsListBean, marked selected when its id is already in the shared
 * ConnectGoodsListContent list. The offset and the load-more flag change only in success
 * callbacks, so checkCanDoLoadMore and isDataEmpty reflect the last handled response.
 */
package com.pririfen.seller.feed.connectgoods;

import com.pririfen.seller.bean.GoodsListBean;
import com.pririfen.seller.httpV3.ApiResponseUtil;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.goodsV1.CollectGoodsBean;
import com.pririfen.seller.httpV3.model.goodsV1.CollectGoodsBeanData;
import com.pririfen.seller.httpV3.model.goodsV1.CollectGoodsDataListBean;
import com.pririfen.seller.httpV3.model.goodsV1.ConnectGoodsRequest;
import com.pririfen.seller.ui.content.ConnectGoodsListContent;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;

import java.util.ArrayList;
import java.util.List;

public class ConnectGoodsPresenter implements ConnectGoodsContactInterface.PresenterInterface {
    /**
     * Count of items received so far; it is the offset sent by the next loadMore, and it drops
     * back to 0 when start() gets an empty list.
     */
    private int mOffset;
    /**
     * Stays false until a start() response returns a full page; the view reads it through
     * checkCanDoLoadMore.
     */
    private boolean mCanDoLoadMore = false;

    // 每次请求商品数量
    public static final int GOODS_LIST_REQUEST_LIMIT = 18;

    /**
     * Type codes accepted by the constructor; each one selects one endpoint suffix.
     */
    public static final int TYPE_COLLECT = 1;
    public static final int TYPE_RECOMMEND = 2;
    public static final int TYPE_SHOP_CART = 3;

    private ConnectGoodsContactInterface.ViewInterface mViewInterface;
    private String mSuffixUrl;// 请求接口后缀

    /**
     * The view is given this presenter first; an unknown type code then throws
     * IllegalArgumentException, so only 1, 2 or 3 yield a working presenter.
     */
    public ConnectGoodsPresenter(int type, ConnectGoodsContactInterface.ViewInterface viewInterface) {
        this.mViewInterface = viewInterface;
        mViewInterface.setPresenter(this);

        switch (type) {
            case TYPE_COLLECT:
                mSuffixUrl = "/goods/collectList";
                break;

            case TYPE_RECOMMEND:
                mSuffixUrl = "/goods/recommendList";
                break;

            case TYPE_SHOP_CART:
                mSuffixUrl = "/goods/cartList";
                break;

            default:
                throw new IllegalArgumentException("[" + type + "] is not valid params");
        }
    }

    @Override
    public void start() {
        // Always asks for the first page: limit 18 and offset 0, both sent as strings.
        ConnectGoodsRequest request = new ConnectGoodsRequest(mSuffixUrl);
        request.setLimit(String.valueOf(GOODS_LIST_REQUEST_LIMIT));
        request.setOffset(String.valueOf(0));

        HttpApiManager.sendPostRequest(request, CollectGoodsBean.class, new HttpApiManager.HttpApiListener<CollectGoodsBean>() {
            @Override
            public void onApiRequestSuccess(CollectGoodsBean responseEntity) {
                // A response whose result is not OK goes to the failure handler, so the view shows
                // the error and still ends its refresh.
                if (!responseEntity.isResultOk()) {
                    onApiRequestFailed(responseEntity);
                    return;
                }

                //数据展示
                if (mViewInterface != null) {
                    CollectGoodsBeanData data = responseEntity.getData();
                    // A missing data object is treated the same as an empty list.
                    List<CollectGoodsDataListBean> list = data == null ? null : data.getList();

                    if (DVDCollections.isEmpty(list)) {
                        // Resetting the offset makes isDataEmpty report true and makes a later
                        // loadMore start from 0.
                        mOffset = 0;
                        mViewInterface.noValidData();
                        mCanDoLoadMore = false;
                    } else {
                        List<GoodsListBean> goodsList = convertToGoodsListBeanList(list);
                        mOffset = goodsList.size();
                        mViewInterface.showGoods(goodsList);
                        // More can be loaded only when a full page came back: 18 items gives true,
                        // 17 gives false.
                        mCanDoLoadMore = mOffset >= GOODS_LIST_REQUEST_LIMIT;
                    }

                    // Called on each handled success, empty or not, so the view's refresh
                    // indicator always stops.
                    mViewInterface.completeRefresh();
                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse responseEntity) {
                //显示错误信息
                if (mViewInterface != null) {
                    mViewInterface.showErrorMessage(ApiResponseUtil.responseToMessage(responseEntity));
                    mViewInterface.completeRefresh();
                }
            }
        });
    }

    @Override
    public void loadMore() {
        ConnectGoodsRequest request = new ConnectGoodsRequest(mSuffixUrl);
        request.setLimit(String.valueOf(GOODS_LIST_REQUEST_LIMIT));
        // Continues from the count received so far; after a first page of 18 items, the offset
        // sent is 18.
        request.setOffset(String.valueOf(mOffset));

        HttpApiManager.sendPostRequest(request, CollectGoodsBean.class, new HttpApiManager.HttpApiListener<CollectGoodsBean>() {
            @Override
            public void onApiRequestSuccess(CollectGoodsBean responseEntity) {
                if (!responseEntity.isResultOk()) {
                    onApiRequestFailed(responseEntity);
                    return;
                }

                //数据展示
                if (mViewInterface != null) {
                    CollectGoodsBeanData data = responseEntity.getData();
                    List<CollectGoodsDataListBean> list = data == null ? null : data.getList();

                    if (DVDCollections.isEmpty(list)) {
                        // An empty page marks the end of the list, and the offset is left
                        // unchanged.
                        mViewInterface.noMoreValidData();
                        mCanDoLoadMore = false;
                    } else {
                        List<GoodsListBean> goodsList = convertToGoodsListBeanList(list);
                        // Adds this page's size so the next request starts after it; for example,
                        // 18 then 18 gives 36.
                        mOffset += goodsList.size();
                        mViewInterface.showMoreGoods(goodsList);
                        mCanDoLoadMore = mOffset >= GOODS_LIST_REQUEST_LIMIT;
                    }

                    mViewInterface.completeLoadMore();
                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse responseEntity) {
                //显示错误信息
                if (mViewInterface != null) {
                    mViewInterface.showErrorMessage(ApiResponseUtil.responseToMessage(responseEntity));
                    mViewInterface.completeLoadMore();
                }
            }
        });
    }

    /**
     * Builds a new list in the response's order, with each item carrying its current selection
     * state.
     */
    private List<GoodsListBean> convertToGoodsListBeanList(List<CollectGoodsDataListBean> list) {
        List<GoodsListBean> goodsList = new ArrayList<>();

        for (CollectGoodsDataListBean bean : list) {
            goodsList.add(new GoodsListBean(isSelected(bean), bean));
        }

        return goodsList;
    }

    /**
     * 检查商品是否已经被选中
     */
    private boolean isSelected(CollectGoodsDataListBean bean) {
        // Reads the selection held in the shared ConnectGoodsListContent singleton and scans it
        // once per item; when it is empty, nothing is marked selected.
        List<GoodsListBean> goodsListBeans = ConnectGoodsListContent.getInstance().getGoodsListBeans();
        if (!DVDCollections.isEmpty(goodsListBeans)) {
            for (GoodsListBean goodsListBean : goodsListBeans) {
                if (goodsListBean.getGoodsID() == bean.getGoodsId()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean checkCanDoLoadMore() {
        return mCanDoLoadMore;
    }

    @Override
    public boolean isDataEmpty() {
        // True when no items are held: after an empty first page, or before any successful start()
        // response.
        return mOffset == 0;
    }
}
