// Stand-in for Huawei HMS's HuaweiApiAvailability: no HMS install or update can be offered here, so no error is
// resolvable by the user and resolveError reports the update as failed.
package com.huawei.hms.api;

import android.app.Activity;

public class HuaweiApiAvailability {
    public interface OnUpdateListener {
        void onUpdateFailed(ConnectionResult result);
    }

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public void resolveError(Activity activity, int errorCode, int requestCode, OnUpdateListener listener) {
        if (listener != null) {
            listener.onUpdateFailed(new ConnectionResult(errorCode));
        }
    }
}
