/*
 * Sends the typed text as the q parameter of a keyword search request to the index search path and
 * reports back through a SearchCallback. A response with code 0 is passed on as the result, and
 * loading is then switched off. A non-zero code and a transport failure both only switch loading
 * off, so the caller receives no result for them.
 */
package com.pririfen.seller.ui.fragment.search;

import com.pririfen.seller.bean.SearchKeyWordBean;
import com.pririfen.seller.bean.SearchKeyWordSend;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;

public class SearchRequester {
    /**
     * Each call returns a newly built instance; no instance is kept between calls.
     */
    public static synchronized SearchRequester getInstance() {
        return new SearchRequester();
    }

    public void search(String text, final SearchCallback<SearchKeyWordBean> callback) {
        SearchKeyWordSend searchSend = new SearchKeyWordSend("/index/searchKeywords");
        searchSend.setQ(text);
        ApiHttpManager.sendAsync(searchSend, SearchKeyWordBean.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onFailure(ApiResponse response) {
                SearchCallback<SearchKeyWordBean> searchCallback = callback;
                if (searchCallback != null) {
                    searchCallback.onLoadingChanged(false);
                }
            }

            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    SearchCallback<SearchKeyWordBean> searchCallback = callback;
                    if (searchCallback != null) {
                        // The response object is cast straight to the bean class that was handed
                        // to sendAsync; a response of any other class would throw
                        // ClassCastException here.
                        searchCallback.onResult((SearchKeyWordBean) response);
                        callback.onLoadingChanged(false);
                    }
                } else {
                    // Non-zero codes reuse the failure path, so the callback only sees loading
                    // turned off.
                    onFailure(response);
                }
            }
        });
    }
}
