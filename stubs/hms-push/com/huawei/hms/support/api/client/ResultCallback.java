// Stand-in for Huawei HMS's ResultCallback: receives a PendingResult's result.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
