/*
 * Builds a POST to a fixed share-record path from five string values and sends it through
 * HttpApiManager. The outcome is mapped onto a two-method callback. The constructor is private, so
 * requestShareInfo is the only way to send one, and the fields are final once built.
 */
package com.pririfen.seller.media.image.bitmap;

import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiRequest;
import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 上报一次分享（分享类型、来源、广告、分享渠道），结果只交给回调
 */
public class ShareInfoRequest extends ApiRequest {

    /**
     * Carries no data: the response body is dropped, so callers learn only success or failure.
     */
    public interface RequestCallback {
        void onSuccess();

        void onFailure();
    }

    private final String type;
    private final String sourceName;
    private final String sourceId;
    private final String adId;
    private final String shareId;

    private ShareInfoRequest(String type, String sourceName, String sourceId, String adId, String shareId) {
        // Every instance uses this same endpoint path.
        super("/mg/content/share/record");
        this.type = type;
        this.sourceName = sourceName;
        this.sourceId = sourceId;
        this.adId = adId;
        this.shareId = shareId;
    }

    public String getType() {
        return type;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getAdId() {
        return adId;
    }

    public String getShareId() {
        return shareId;
    }

    /**
     * The callback must not be null, because both branches call it without a check.
     */
    public static void requestShareInfo(String type, String sourceName, String sourceId, String adId, String shareId, final RequestCallback callback) {
        // The response is parsed as a plain ApiResponse, and its contents are ignored.
        HttpApiManager.sendPostRequest(new ShareInfoRequest(type, sourceName, sourceId, adId, shareId), ApiResponse.class, new HttpApiManager.HttpApiListener<ApiResponse>() {
            @Override
            public void onApiRequestSuccess(ApiResponse apiResponse) {
                callback.onSuccess();
            }

            @Override
            public void onApiRequestFailed(ApiResponse errorResponse) {
                callback.onFailure();
            }
        });
    }
}
