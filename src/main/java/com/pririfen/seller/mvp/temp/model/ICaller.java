/*
 * Transport contract: sends params to a URL and reports either the raw reply text or a failure
 * through ICallerListener.
 */
package com.pririfen.seller.mvp.temp.model;

import com.pririfen.seller.http.RequestParams;

public interface ICaller {
    void onCall(String url, RequestParams params,ICallerListener iCallerListener);

    public interface  ICallerListener{
        void onSuccess(String data);
        void onFailure();
    }
}
