/*
 * Drives the category page of the home feed for one menu. As on the first page, a first screen is
 * fetched on the first bind or on pull-to-refresh, and a second screen on load-more, into a
 * FeedDataManager, and a RecyclerFeedManager renders them. The first screen comes from the channel
 * endpoint and the second from the index endpoint. This page has no refresh timer, no limited-time
 * click handling and no row-position tracking.
 */
package com.pririfen.seller.index.Fragment.page;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemBean;
import com.pririfen.seller.httpV3.model.home.IndexSend;
import com.pririfen.seller.index.FeedDataManager;
import com.pririfen.seller.index.RecyclerFeedManager;
import com.pririfen.seller.index.model.MenuItemPogo;
import com.pririfen.seller.template.model.IndexFeedItemBeanPOJO;
import com.pririfen.seller.util.ResourcesUtil;

/**
 * 首页第二页，品类页
 */
public class SecondPage implements PageContainer {
    private static final String TAG = "SecondPage";
    /**
     * Public so callers can reach the list view; it reads back through the same mDataManager
     * passed in here.
     */
    public final RecyclerFeedManager mFeedManager;
    private final FeedDataManager mDataManager;
    private final MenuItemPogo mMenuItemPogo;
    /**
     * Cleared inside requestIndexEntire, so only a bind before any pull-to-refresh starts the
     * initial load.
     */
    private boolean firstRequest = true;

    public SecondPage(Context context, MenuItemPogo item) {
        mMenuItemPogo = item;

        mDataManager = new FeedDataManager(context, String.valueOf(item.getId()));
        mFeedManager = new RecyclerFeedManager(context, mDataManager);

        // Redraws once locally held data is ready; no row scan follows on this page.
        mDataManager.setLocalDataListener(new FeedDataManager.onLocalDataInitListener() {
            @Override
            public void onInitComplete() {
                mFeedManager.refreshFeedViewsOnUiComplete();
            }
        });
        // The plain and the ratio-triggered load-more both fetch the same second screen.
        mFeedManager.setListener(new RecyclerFeedManager.Listener() {
            @Override
            public void onRefresh() {
                requestIndexEntire();
            }

            @Override
            public void onLoadMore() {
                requestIndexEntireGuess();
            }

            @Override
            public void onRatioLoadMore() {
                requestIndexEntireGuess();
            }
        });
    }

    @Override
    public View getView() {
        return mFeedManager.getContentView();
    }

    @Override
    public MenuItemPogo getMenuItemPogo() {
        return mMenuItemPogo;
    }

    @Override
    public void onBindContainer() {
        // refreshFeedViews(true) first draws data already held, then the first screen is
        // requested.
        if (firstRequest) {
            // 首次检测 数据情况
            mFeedManager.refreshFeedViews(true);
            requestIndexEntire();
        }
    }


    //请求首屏数据
    private void requestIndexEntire() {
        firstRequest = false;
        String data_version;//数据版本号

        IndexSend send = new IndexSend("/mg/sale/channel/getPageFirst");
        send.setMenuId(mMenuItemPogo.getId());
        data_version = mDataManager.getDataVersion();


        // An empty stored version is sent as "0"; otherwise the stored version is sent.
        if (TextUtils.isEmpty(data_version)) { //获取版本号为空
            data_version = "0";
            send.setData_version(data_version);
        } else {
            data_version = mDataManager.getDataVersion();
            send.setData_version(data_version);
        }

        HttpApiManager.sendPostRequest(send, IndexFeedItemBean.class, new HttpApiManager.HttpApiListener<IndexFeedItemBean>() {
            @Override
            public void onApiRequestSuccess(IndexFeedItemBean response) {
                // On code 0 with no data, an existing second screen is dropped and the list
                // redrawn; with data, the first screen is replaced and redrawn. Load-more state
                // resets only on code 0, while completeRefresh runs for every reply.
                if (response.getCode() == 0) {
                    IndexFeedItemBeanPOJO pojo = IndexFeedItemBeanPOJO.convertFrom(response);
                    if (pojo == null || null == pojo.getData()) {//无数据
                        if(mDataManager.getSecondFeedList() != null){
                            mDataManager.setSecondPageData(null);
                            mFeedManager.refreshFeedViewsOnUiComplete();
                        }
                    } else {//有数据
                        mDataManager.setFeedItemData(pojo.getData());
                        mFeedManager.refreshFeedViewsOnUiComplete();
                    }
                    mFeedManager.resetLoadMoreStatus();
                }
                mFeedManager.completeRefresh();
            }

            @Override
            public void onApiRequestFailed(ApiResponse data) {
                // The message is the code formatted into api_error_message_with_code without a
                // payload, and the payload's message otherwise. A null response gives -1 with
                // default_error.
                mFeedManager.completeRefresh();
                if (data != null) {
                    String message;
                    if (null == data.getData()) {
                        message = ResourcesUtil.getStringFromArgs(R.string.api_error_message_with_code, data.getCode());
                    } else {
                        // The cast assumes that any payload on failure is an ApiResponseMsgData.
                        message = ((ApiResponseMsgData) data.getData()).getMsg();
                    }
                    mFeedManager.onReceivedErrorMsg(data.getCode(), message);
                } else {
                    mFeedManager.onReceivedErrorMsg(-1, ResourcesUtil.getString(R.string.default_error));
                }
            }
        });

    }

    //请求二屏-猜你喜欢的数据
    private void requestIndexEntireGuess() {
        // The second screen uses the index endpoint, with the version fixed at 0.
        IndexSend send = new IndexSend("/mg/sale/index/getPageSecond");
        send.setMenuId(mMenuItemPogo.getId());
        send.setData_version(String.valueOf(0));//版本号固定为0
        HttpApiManager.sendPostRequest(send, IndexFeedItemBean.class, new HttpApiManager.HttpApiListener<IndexFeedItemBean>() {
            @Override
            public void onApiRequestSuccess(IndexFeedItemBean response) {
                // On code 0, even empty data replaces the second screen, and disableLoadMore(true)
                // is passed.
                if (response.getCode() == 0) {
                    IndexFeedItemBeanPOJO pojo = IndexFeedItemBeanPOJO.convertFrom(response);
                    if (pojo == null || null == pojo.getData()) {
                        mDataManager.setSecondPageData(null);
                    } else {
                        mDataManager.setSecondPageData(pojo.getData());
                    }
                    mFeedManager.refreshFeedViews(false);
                    mFeedManager.completeLoadMore();
                    mFeedManager.disableLoadMore(true);
                } else {
                    // On a non-zero code, an already loaded second screen is redrawn as if the
                    // call had succeeded; only without one is the load-more error shown and
                    // disableLoadMore(false) passed.
                    if (mDataManager.getSecondFeedList() != null) {
                        mFeedManager.refreshFeedViews(false);
                        mFeedManager.completeLoadMore();
                        mFeedManager.disableLoadMore(true);
                    } else {
                        mFeedManager.onReceivedLoadMoreError();
                        mFeedManager.disableLoadMore(false);
                    }
                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse data) {
                // A failed request takes the same two branches as a non-zero code.
                if (mDataManager.getSecondFeedList() != null) {
                    mFeedManager.refreshFeedViews(false);
                    mFeedManager.completeLoadMore();
                    mFeedManager.disableLoadMore(true);
                } else {
                    mFeedManager.onReceivedLoadMoreError();
                    mFeedManager.disableLoadMore(false);
                }
            }
        });
    }
}
