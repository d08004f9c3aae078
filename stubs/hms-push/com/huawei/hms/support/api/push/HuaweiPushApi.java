// Stand-in for Huawei HMS's HuaweiPushApi: push token and state requests.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public interface HuaweiPushApi {
    PendingResult<TokenResult> getToken(HuaweiApiClient client);

    void getPushState(HuaweiApiClient client);
}
