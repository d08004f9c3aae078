/*
 * Sends a keyword search request and reports its outcome to an optional IPersonalInfoView, giving
 * success then finish on a zero result code and only onFinish(true) otherwise.
 */
package com.pririfen.seller.ui.fragment.mine;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.bean.SearchKeyWordBean;
import com.pririfen.seller.bean.SearchKeyWordSend;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;

public class MineNetRequest {
    /**
     * Creates a new instance on every call, so callers share no state through it.
     */
    public static synchronized MineNetRequest getInstance() {
        return new MineNetRequest();
    }
    public void keyWordsRequest(@NonNull String query, @Nullable final IPersonalInfoView<SearchKeyWordBean> view){
        SearchKeyWordSend send = new SearchKeyWordSend("/index/searchKeywords");
        send.setQ(query);
        // The request is sent even when view is null; the outcome is then dropped.
        HttpApiManager.sendPostRequest(send, SearchKeyWordBean.class, new HttpApiManager.HttpApiListener() {
            @Override
            public void onApiRequestSuccess(ApiResponse success) {
                if(success.getCode()==0){
                    if(view!=null){
                        // The cast relies on the response being built as the SearchKeyWordBean
                        // class passed above.
                        view.onHttpSuccess((SearchKeyWordBean) success);
                        view.onFinish(false);
                    }
                }else {
                    // A non-zero code is handled like a transport failure, so the view sees only
                    // onFinish(true).
                    onApiRequestFailed(success);
                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse error) {
                if(view!=null){
                    view.onFinish(true);
                }
            }
        });
    }
}
