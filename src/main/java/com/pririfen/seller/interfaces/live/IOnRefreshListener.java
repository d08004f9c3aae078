/*
 * Callbacks for a pull-down refresh, a pull-up refresh and the end of a refresh.
 */
package com.pririfen.seller.interfaces.live;

public interface IOnRefreshListener {
    void onPullDownToRefresh();

    void onPullUpToRefresh();

    void onRefreshComplete();
}
