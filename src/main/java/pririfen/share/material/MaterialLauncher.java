/*
 * Fetches the share content for a page from the server and shows it in a MaterialShareCard dialog
 * on the current top activity. openShareCard sends a POST request carrying the page id. It copies
 * the response fields, plus the caller's page id and action type, into a MaterialShareData. It
 * reports the outcome through the optional LauncherListener. An empty page id, a non-zero response
 * code, no top activity and a failed request all end in onFailure, and only a shown dialog gives
 * onSuccess.
 */
package pririfen.share.material;

import android.app.Activity;
import android.text.TextUtils;

import com.pririfen.seller.dvdbusiness.share.bean.MaterialShareData;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.material.MaterialShareCardReceive;
import com.pririfen.seller.httpV3.model.material.MaterialShareCardReceiveData;
import com.pririfen.seller.httpV3.model.material.MaterialShareCardSend;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;

import java.util.ArrayList;
import java.util.List;

public class MaterialLauncher {
    /**
     * 通过pageId获取分享数据，并且进行分享UI的显示。
     * @param pPageId 页面id，为空时直接回调失败
     * @param pActionType 本次分享的操作节点id
     * @param pListener 结果回调，可为空
     */
    public static void openShareCard(final String pPageId, final String pActionType, final LauncherListener pListener) {
        // TextUtils.isEmpty rejects both null and zero-length ids, so no request is sent for them.
        if (TextUtils.isEmpty(pPageId)) {
            if (pListener != null) pListener.onFailure();
            return;
        }

        MaterialShareCardSend shareCardSend = new MaterialShareCardSend("/mg/content/page/share ");
        shareCardSend.setPageId(pPageId);
        HttpApiManager.sendPostRequest(shareCardSend, MaterialShareCardReceive.class, new HttpApiManager.HttpApiListener() {
            @Override
            public void onApiRequestSuccess(ApiResponse pResponse) {
                // Only code 0 counts as success; any other code on a delivered response calls
                // onFailure without showing a toast.
                if (pResponse.getCode() == 0) {
                    MaterialShareCardReceiveData data = ((MaterialShareCardReceive) pResponse).getData();

                    // data -> shareData
                    MaterialShareData shareData = new MaterialShareData();
                    // Page id and action type come from the caller rather than the response; the
                    // card later passes them to share logging.
                    shareData.setPageId(pPageId);
                    shareData.setActionType(pActionType);
                    shareData.setLink(data.getLink());
                    shareData.setTitle(data.getTitle());
                    shareData.setDesc(data.getDesc());
                    shareData.setImageUrl(data.getImageUrl());

                    // With no image list in the response the big-image list is left unset, and the
                    // card then shows only the link-share area.
                    if (data.getImageList() != null) {
                        List<String> bigImageArray = new ArrayList<>();
                        shareData.setBigImageArray(bigImageArray);
                        List<MaterialShareCardReceiveData.ImageListBean> imageList = data.getImageList();
                        // One URL per bean, kept in the response's order; the card decides its
                        // layout from how many entries end up here.
                        for (MaterialShareCardReceiveData.ImageListBean b : imageList) {
                            bigImageArray.add(b.getShareImageUrl());
                        }
                    }

                    // The dialog needs an activity context; when no activity is on top nothing is
                    // shown and the caller gets onFailure.
                    Activity topActivity = DVDActivityManager.getInstance().getTopActivity();
                    if (topActivity != null) {
                        new MaterialShareCard(topActivity, shareData).showDialog();
                        // onSuccess means the dialog was opened, not that the user shared
                        // anything.
                        if (pListener != null) pListener.onSuccess();
                    }
                    else {
                        if (pListener != null) pListener.onFailure();
                    }
                }
                else {
                    if (pListener != null) pListener.onFailure();
                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse pResponse) {
                // The toast text is the server message when the failed response carries data,
                // otherwise its numeric code as text; a null response gives no toast but still
                // calls onFailure.
                String msg = null;
                if (pResponse != null) {
                    msg = (pResponse.getData() != null ? ((ApiResponseMsgData) pResponse.getData()).getMsg() : String.valueOf(pResponse.getCode()));
                }
                if (!TextUtils.isEmpty(msg)) DVDToastUtil.toastShort(msg);
                if (pListener != null) pListener.onFailure();
            }
        });
    }

    /**
     * Callback for openShareCard; both methods run inside the request callbacks, or directly when
     * the page id is empty.
     */
    public interface LauncherListener {
        void onSuccess();
        void onFailure();
    }
}
