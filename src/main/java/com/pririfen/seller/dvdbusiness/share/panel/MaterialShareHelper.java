/*
 * Fetches share card content for a material page from the server and opens ShareNormalActivity on
 * whichever activity is on top. shareMaterialPage checks the page id, sends an async request, then
 * either builds a ShareNormalData and starts the share screen or reports failure. When the
 * listener is non-null it gets one onSuccess or onFailure per call. Each exit path reports: an
 * empty id, a non-zero response code, no top activity, and a request error.
 */
package com.pririfen.seller.dvdbusiness.share.panel;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.share.model.ShareResultListener;
import com.pririfen.seller.dvdbusiness.share.bean.MaterialShareData;
import com.pririfen.seller.dvdbusiness.share.bean.ShareNormalData;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.material.MaterialShareCardReceive;
import com.pririfen.seller.httpV3.model.material.MaterialShareCardReceiveData;
import com.pririfen.seller.httpV3.model.material.MaterialShareCardSend;
import com.pririfen.service.dvdshare.model.ShareCallback;

import java.util.ArrayList;

/**
 * 请求素材分享信息并打开分享页
 */
public class MaterialShareHelper {

    /**
     * An empty or null pageId fails at once, before any network request is made.
     */
    public static void shareMaterialPage(final String pageId, final String actionType, final ShareResultListener listener, final ShareCallback callback) {
        if (TextUtils.isEmpty(pageId)) {
            if (listener != null) listener.onFailure();
            return;
        }
        MaterialShareCardSend request = new MaterialShareCardSend("/mg/content/page/share");
        request.setPageId(pageId);
        ApiHttpManager.sendAsync(request, MaterialShareCardReceive.class, new ApiHttpManager.ApiCallback<MaterialShareCardReceive>() {
            @Override
            public void onSuccess(MaterialShareCardReceive receiveData) {
                // Only a response code of 0 counts as success; any other code goes straight to
                // onFailure without a toast.
                if (receiveData.getCode() == 0) {
                    final MaterialShareCardReceiveData data = receiveData.getData();
                    final MaterialShareData materialShareData = new MaterialShareData();
                    materialShareData.setPageId(pageId);
                    materialShareData.setActionType(actionType);
                    materialShareData.setLink(data.getLink());
                    materialShareData.setTitle(data.getTitle());
                    materialShareData.setDesc(data.getDesc());
                    materialShareData.setImageUrl(data.getImageUrl());
                    // The list is attached to materialShareData before it is filled, so later
                    // additions show up there too. When the server sends no image list, shareData
                    // still receives an empty, non-null list.
                    final ArrayList<String> list = new ArrayList<>();
                    if (data.getImageList() != null) {
                        materialShareData.setBigImageArray(list);
                        for (MaterialShareCardReceiveData.ImageListBean shareCardImageListBean : data.getImageList()) {
                            list.add(shareCardImageListBean.getShareImageUrl());
                        }
                    }
                    // The share screen starts from whichever activity is on top when the response
                    // arrives; if none is tracked, the call reports failure instead.
                    Activity topActivity = ActivityTracker.getInstance().getTopActivity();
                    if (topActivity == null) {
                        if (listener != null) listener.onFailure();
                        return;
                    }

                    Intent intent = new Intent(topActivity, ShareNormalActivity.class);
                    ShareNormalData shareData = new ShareNormalData();
                    shareData.setTitle(data.getTitle());
                    shareData.setText(data.getDesc());
                    shareData.setImageUrl(data.getImageUrl());
                    shareData.setUrl(data.getLink());
                    shareData.setImageList(list);
                    // "share_data" is the same extra key SharePanel uses, so ShareNormalActivity
                    // receives both through one extra.
                    intent.putExtra("share_data", shareData);
                    topActivity.startActivity(intent);
                    if (listener != null) listener.onSuccess();
                } else {
                    if (listener != null) listener.onFailure();
                }
            }

            @Override
            public void onFailure(ApiResponse errorResult) {
                // A null result shows no message. With data present, the helper's message is
                // shown; otherwise the code is shown as text, e.g. code 500 toasts "500".
                String errorMessage = (errorResult != null) ? (errorResult.getData() != null ? ApiErrorHelper.getErrorMessage(errorResult) : String.valueOf(errorResult.getCode())) : null;
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showShort(errorMessage);
                }
                if (listener != null) listener.onFailure();
            }
        });
    }
}
