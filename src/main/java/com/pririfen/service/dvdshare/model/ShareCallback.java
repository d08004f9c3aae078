/*
 * Callback base class with empty methods, so a subclass overrides only the outcomes it needs.
 */
package com.pririfen.service.dvdshare.model;

import cn.sharesdk.framework.Platform;

public class ShareCallback {
    /**
     * 成功回调
     */
    public void onComplete(Platform platform) {
    }

    public void onError(Exception e, Platform platform) {
    }

    public void onCancel(Platform platform) {
    }
}
