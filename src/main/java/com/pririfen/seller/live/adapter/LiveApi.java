/*
 * Wraps the live-video HTTP endpoints. Each public method builds a request object for a fixed
 * path, copies its arguments into string fields, and passes it to ApiHttpManager.sendAsync along
 * with a response class and an anonymous callback. Most methods call onStart first. On an OK
 * result with usable data they call onResult and then onLoading(false); otherwise they call
 * onLoading(true). In the methods that check isResultOk, a response that is not OK is routed into
 * the same onFailure handler, which shows a short toast with the server error before signalling
 * failure. No state is kept between calls: uploadImage shares only a cancel flag with the
 * Cancellable it returns, and sendHeartBeat ignores every outcome.
 */
package com.pririfen.seller.live.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.http.api.SimpleHttpFileManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.FinalApiResponse;
import com.pririfen.seller.httpV3.model.user.DVDUserDetailData;
import com.pririfen.seller.httpV3.model.user.DVDUserDetailReceive;
import com.pririfen.seller.model.CropRect;
import com.pririfen.seller.model.IntTriple;
import com.pririfen.seller.model.PageParams;
import com.pririfen.seller.model.PagingParams;
import com.pririfen.seller.callback2.ResultCallback;
import com.pririfen.seller.callback2.StartCallback;
import com.pririfen.seller.interfaces.Cancellable;
import com.pririfen.seller.video.model.bean.ImageUploadData;
import com.pririfen.seller.video.model.bean.VLiveAddCartReceive;
import com.pririfen.seller.video.model.bean.VLiveAddCartSend;
import com.pririfen.seller.video.model.bean.VLiveBonusGoodsData;
import com.pririfen.seller.video.model.bean.VLiveBonusGoodsReceive;
import com.pririfen.seller.video.model.bean.VLiveBonusGoodsSend;
import com.pririfen.seller.video.model.bean.VLiveBonusOrderData;
import com.pririfen.seller.video.model.bean.VLiveBonusOrderReceive;
import com.pririfen.seller.video.model.bean.VLiveBonusOrderSend;
import com.pririfen.seller.video.model.bean.VLiveCommonValueData;
import com.pririfen.seller.video.model.bean.VLiveCommonValueReceive;
import com.pririfen.seller.video.model.bean.VLiveControlDisableSend;
import com.pririfen.seller.video.model.bean.VLiveControlFollowSend;
import com.pririfen.seller.video.model.bean.VLiveControlHeartBeatSend;
import com.pririfen.seller.video.model.bean.VLiveControlPraiseSend;
import com.pririfen.seller.video.model.bean.VLiveControlReportSend;
import com.pririfen.seller.video.model.bean.VLiveIndexData;
import com.pririfen.seller.video.model.bean.VLiveIndexReceive;
import com.pririfen.seller.video.model.bean.VLiveIndexSend;
import com.pririfen.seller.video.model.bean.VLiveMessageData;
import com.pririfen.seller.video.model.bean.VLiveMessageInfo;
import com.pririfen.seller.video.model.bean.VLiveMessageReceive;
import com.pririfen.seller.video.model.bean.VLiveMessageSend;
import com.pririfen.seller.video.model.bean.VLiveOwnerBonusData;
import com.pririfen.seller.video.model.bean.VLiveOwnerBonusReceive;
import com.pririfen.seller.video.model.bean.VLiveOwnerBonusSend;
import com.pririfen.seller.video.model.bean.VLiveUserDetailSend;
import com.pririfen.seller.video.model.bean.VLiveUserListData;
import com.pririfen.seller.video.model.bean.VLiveUserListReceive;
import com.pririfen.seller.video.model.bean.VLiveUserListSend;
import com.pririfen.seller.video.model.bean.VLiveUsersData;
import com.pririfen.seller.video.model.bean.VLiveUsersReceive;
import com.pririfen.seller.video.model.bean.VLiveUsersSend;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// Client for the live-video API endpoints; each call reports its outcome via onLoading(failed).
public class LiveApi {
    /**
     * Returns a fresh instance on every call rather than a cached one. The class has no fields, so
     * any two instances behave identically and callers may discard them freely.
     */
    public static LiveApi getInstance() {
        return new LiveApi();
    }

    /**
     * The goods id and count are sent exactly as given, with no parsing. This is the only
     * call that delivers the whole response object rather than its data block, so it has no
     * null-data check.
     */
    public void addToCart(String goodsId, String count, final StartCallback<VLiveAddCartReceive> callback) {
        // onStart fires synchronously on the caller's thread before the request is even built, so
        // it always precedes any onResult or onLoading from the async callback.
        callback.onStart();
        VLiveAddCartSend vLiveAddCartSend = new VLiveAddCartSend("/goods/addCart");
        vLiveAddCartSend.setGoodsId(goodsId);
        vLiveAddCartSend.setCount(count);
        ApiHttpManager.sendAsync(vLiveAddCartSend, VLiveAddCartReceive.class, new ApiHttpManager.ApiCallback<VLiveAddCartReceive>() {
            @Override
            public void onSuccess(VLiveAddCartReceive vLiveAddCartReceive) {
                // onResult is delivered before onLoading(false), so a caller that hides its
                // progress UI in onLoading already has the result in hand by then.
                if (vLiveAddCartReceive.isResultOk()) {
                    callback.onResult(vLiveAddCartReceive);
                    callback.onLoading(false);
                    return;
                }
                // A response that is not OK falls through to this callback's own onFailure.
                // Because the receive type is passed where an ApiResponse is expected, server-side
                // rejections and transport failures share one toast-and-fail path.
                onFailure(vLiveAddCartReceive);
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                // The toast text comes from ApiErrorHelper for both transport failures and
                // responses that are not OK. The caller is then told only that loading failed,
                // with no error detail.
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(apiResponse));
                callback.onLoading(true);
            }
        });
    }

    /**
     * offset and limit (the page size) are both sent as decimal strings. For example, 20 and 10
     * are sent as "20" and "10".
     */
    public void getBonusGoods(int offset, int limit, final StartCallback<VLiveBonusGoodsData> callback) {
        callback.onStart();
        VLiveBonusGoodsSend vLiveBonusGoodsSend = new VLiveBonusGoodsSend("/vLive/bonusGoodsList");
        vLiveBonusGoodsSend.setOffset(String.valueOf(offset));
        vLiveBonusGoodsSend.setLimit(String.valueOf(limit));
        ApiHttpManager.sendAsync(vLiveBonusGoodsSend, VLiveBonusGoodsReceive.class, new ApiHttpManager.ApiCallback<VLiveBonusGoodsReceive>() {
            @Override
            public void onSuccess(VLiveBonusGoodsReceive vLiveBonusGoodsReceive) {
                if (vLiveBonusGoodsReceive.isResultOk()) {
                    VLiveBonusGoodsData data = vLiveBonusGoodsReceive.getData();
                    // An OK response whose data block is null still counts as a failure, but it
                    // reaches the caller as onLoading(true) without any toast, unlike the not-OK
                    // path below.
                    if (data == null) {
                        callback.onLoading(true);
                    } else {
                        callback.onResult(data);
                        callback.onLoading(false);
                    }
                    return;
                }
                onFailure(vLiveBonusGoodsReceive);
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(apiResponse));
                callback.onLoading(true);
            }
        });
    }

    /**
     * Both ids are sent as decimal strings; for example, liveId 5 and userId 42 become liveId "5"
     * and userId "42". An OK reply without data is reported as a failure.
     */
    public void reportUser(int liveId, int userId, final StartCallback<VLiveCommonValueData> callback) {
        callback.onStart();
        VLiveControlReportSend vLiveControlReportSend = new VLiveControlReportSend("/vLive/complaints");
        vLiveControlReportSend.setUserId(String.valueOf(userId));
        vLiveControlReportSend.setLiveId(String.valueOf(liveId));
        ApiHttpManager.sendAsync(vLiveControlReportSend, VLiveCommonValueReceive.class, new ApiHttpManager.ApiCallback<VLiveCommonValueReceive>() {
            @Override
            public void onSuccess(VLiveCommonValueReceive vLiveCommonValueReceive) {
                if (vLiveCommonValueReceive.isResultOk()) {
                    VLiveCommonValueData data = vLiveCommonValueReceive.getData();
                    if (data == null) {
                        callback.onLoading(true);
                    } else {
                        callback.onResult(data);
                        callback.onLoading(false);
                    }
                    return;
                }
                onFailure(vLiveCommonValueReceive);
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(apiResponse));
                callback.onLoading(true);
            }
        });
    }

    /**
     * The four sides of the CropRect carry the request fields, not geometry. For example, a rect
     * with left 1, top 50, bottom 7 and right 9 sends type "1", liveId "50", userId "7" and
     * anchorId "9".
     */
    public void disableSendMessage(CropRect cropRect, final StartCallback<VLiveCommonValueData> callback) {
        callback.onStart();
        VLiveControlDisableSend vLiveControlDisableSend = new VLiveControlDisableSend("/vLive/disabledSendMsg");
        // Note that bottom feeds userId and right feeds anchorId, so swapping these two getters
        // would swap the user and the anchor.
        vLiveControlDisableSend.setType(String.valueOf(cropRect.getLeft()));
        vLiveControlDisableSend.setLiveId(String.valueOf(cropRect.getTop()));
        vLiveControlDisableSend.setUserId(String.valueOf(cropRect.getBottom()));
        vLiveControlDisableSend.setAnchorId(String.valueOf(cropRect.getRight()));
        ApiHttpManager.sendAsync(vLiveControlDisableSend, VLiveCommonValueReceive.class, new ApiHttpManager.ApiCallback<VLiveCommonValueReceive>() {
            @Override
            public void onSuccess(VLiveCommonValueReceive vLiveCommonValueReceive) {
                if (vLiveCommonValueReceive.isResultOk()) {
                    VLiveCommonValueData data = vLiveCommonValueReceive.getData();
                    if (data == null) {
                        callback.onLoading(true);
                    } else {
                        callback.onResult(data);
                        callback.onLoading(false);
                    }
                    return;
                }
                onFailure(vLiveCommonValueReceive);
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(apiResponse));
                callback.onLoading(true);
            }
        });
    }

    /**
     * The boolean is sent as a numeric flag rather than as "true" or "false".
     */
    public void followUser(int userId, boolean cancel, final StartCallback<VLiveCommonValueData> callback) {
        callback.onStart();
        VLiveControlFollowSend vLiveControlFollowSend = new VLiveControlFollowSend("/vLive/follow");
        vLiveControlFollowSend.setUserId(String.valueOf(userId));
        // For example, cancel true sends "1" and cancel false sends "0".
        vLiveControlFollowSend.setCancel(String.valueOf(cancel ? 1 : 0));
        ApiHttpManager.sendAsync(vLiveControlFollowSend, VLiveCommonValueReceive.class, new ApiHttpManager.ApiCallback<VLiveCommonValueReceive>() {
            @Override
            public void onSuccess(VLiveCommonValueReceive vLiveCommonValueReceive) {
                if (vLiveCommonValueReceive.isResultOk()) {
                    VLiveCommonValueData data = vLiveCommonValueReceive.getData();
                    if (data == null) {
                        callback.onLoading(true);
                    } else {
                        callback.onResult(data);
                        callback.onLoading(false);
                    }
                    return;
                }
                onFailure(vLiveCommonValueReceive);
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(apiResponse));
                callback.onLoading(true);
            }
        });
    }

    /**
     * Fire-and-forget: there is no caller callback and no onStart, and both handlers below are
     * empty. A failed heartbeat or one the server rejects is therefore silently dropped. The
     * liveId string is sent as given.
     */
    public void sendHeartBeat(String liveId) {
        VLiveControlHeartBeatSend vLiveControlHeartBeatSend = new VLiveControlHeartBeatSend("/vLive/heartbeat");
        vLiveControlHeartBeatSend.setLiveId(liveId);
        // The reply is parsed as the generic FinalApiResponse, and nothing in it is read.
        ApiHttpManager.sendAsync(vLiveControlHeartBeatSend, FinalApiResponse.class, new ApiHttpManager.ApiCallback<FinalApiResponse>() {
            @Override
            public void onSuccess(FinalApiResponse finalApiResponse) {
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
            }
        });
    }

    /**
     * onStart is never invoked here, unlike most calls in this class, so a caller waiting on it
     * gets no start signal. bizType is passed straight to the uploader together with the "image" form
     * name.
     */
    public Cancellable uploadImage(String filePath, int bizType, final StartCallback<ImageUploadData> callback) {
        // A one-element array is used so that both the anonymous upload callback and the returned
        // Cancellable can share and change the same flag, since captured locals must be
        // effectively final. Calling cancel() only sets this flag; nothing here stops the transfer
        // itself.
        final boolean[] canceled = new boolean[1];
        // The file is built from filePath without any existence check. bizType and the "image"
        // form name are passed through unchanged, and the two null arguments are left as given.
        SimpleHttpFileManager.upload("/image/upload", null, new File(filePath), bizType, "image", null, new SimpleHttpFileManager.UploadCallback() {
            @Override
            public void onProgress(long j, long j2, boolean z) {
                // Progress is only written to the Android log under the "DVDZBNetManager" tag and
                // never reaches the caller. For example, 512, 2048 and false log
                // "onRequestProgress() called with: bytesWritten = [512], contentLength = [2048],
                // done = [false]".
                StringBuilder sb = new StringBuilder();
                sb.append("onRequestProgress() called with: bytesWritten = [");
                sb.append(j);
                sb.append("], contentLength = [");
                sb.append(j2);
                sb.append("], done = [");
                sb.append(z);
                sb.append("]");
                Log.i("DVDZBNetManager", sb.toString());
            }

            @Override
            public void onSuccess(String str, String str2) {
                // A reported success that carries an empty or null URL, or comes after cancel, is
                // treated as a failure. The second value is not used.
                if (canceled[0] || TextUtils.isEmpty(str)) {
                    callback.onLoading(true);
                    return;
                }
                // Only the returned URL string is wrapped for the caller; the wrapper gets no
                // other fields.
                ImageUploadData imageUploadData = new ImageUploadData();
                imageUploadData.setUrl(str);
                callback.onResult(imageUploadData);
                callback.onLoading(false);
            }

            @Override
            public void onFailure() {
                // Upload failures show no toast, unlike the JSON endpoints, so the caller's
                // onLoading(true) is the only signal.
                callback.onLoading(true);
            }
        });
        // Cancelling after onSuccess has already run has no effect. A failure that arrives after
        // cancel still reports onLoading(true), because onFailure does not check the flag.
        return new Cancellable() {
            @Override
            public void cancel() {
                // The flag is read only in onSuccess, which turns any later success into
                // onLoading(true).
                canceled[0] = true;
            }
        };
    }

    /**
     * Five PageParams values map onto differently named request fields: pageNo goes to type,
     * offset to offset, pageSize to limit, step to banner and sortOrder to getTopicList. A
     * response without data is treated as a failure.
     */
    public void getLiveIndex(PageParams pageParams, final StartCallback<VLiveIndexData> callback) {
        callback.onStart();
        VLiveIndexSend vLiveIndexSend = new VLiveIndexSend("/vLive/indexV2");
        // For example, pageNo 2, offset 20, pageSize 10, step 1 and sortOrder 0 send type "2",
        // offset "20", limit "10", banner "1" and getTopicList "0".
        vLiveIndexSend.setType(String.valueOf(pageParams.getPageNo()));
        vLiveIndexSend.setOffset(String.valueOf(pageParams.getOffset()));
        vLiveIndexSend.setLimit(String.valueOf(pageParams.getPageSize()));
        vLiveIndexSend.setBanner(String.valueOf(pageParams.getStep()));
        vLiveIndexSend.setGetTopicList(String.valueOf(pageParams.getSortOrder()));
        ApiHttpManager.sendAsync(vLiveIndexSend, VLiveIndexReceive.class, new ApiHttpManager.ApiCallback<VLiveIndexReceive>() {
            @Override
            public void onSuccess(VLiveIndexReceive vLiveIndexReceive) {
                if (vLiveIndexReceive.isResultOk()) {
                    VLiveIndexData data = vLiveIndexReceive.getData();
                    if (data == null) {
                        callback.onLoading(true);
                    } else {
                        callback.onResult(data);
                        callback.onLoading(false);
                    }
                    return;
                }
                onFailure(vLiveIndexReceive);
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(apiResponse));
                callback.onLoading(true);
            }
        });
    }

    /**
     * This takes a ResultCallback and never calls onStart. The end time is set before the start
     * time.
     */
    public void getMessageList(String liveId, long startTime, long endTime, final ResultCallback<List<VLiveMessageInfo>> callback) {
        // Both times are sent as decimal strings of the given longs; for example, startTime 1000
        // and endTime 5000 become showStime "1000" and showEtime "5000". Failures still toast, but
        // onLoading(true) is the only failure signal.
        VLiveMessageSend vLiveMessageSend = new VLiveMessageSend("/vLive/messageList");
        vLiveMessageSend.setLiveId(liveId);
        vLiveMessageSend.setShowEtime(String.valueOf(endTime));
        vLiveMessageSend.setShowStime(String.valueOf(startTime));
        ApiHttpManager.sendAsync(vLiveMessageSend, VLiveMessageReceive.class, new ApiHttpManager.ApiCallback<VLiveMessageReceive>() {
            @Override
            public void onSuccess(VLiveMessageReceive vLiveMessageReceive) {
                if (vLiveMessageReceive.isResultOk()) {
                    VLiveMessageData data = vLiveMessageReceive.getData();
                    // Here an OK response without data is treated as success. The caller receives
                    // an empty ArrayList followed by onLoading(false), rather than the failure
                    // that the other endpoints report in this case.
                    if (data == null) {
                        callback.onResult(new ArrayList<>());
                        callback.onLoading(false);
                    } else {
                        callback.onResult(data.getList());
                        callback.onLoading(false);
                    }
                    return;
                }
                onFailure(vLiveMessageReceive);
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                // For a ResultCallback this is the only failure notice; no partial list is
                // delivered.
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(apiResponse));
                callback.onLoading(true);
            }
        });
    }

    /**
     * The limit is set before the offset.
     */
    public void getOwnerBonusList(int offset, int limit, final StartCallback<VLiveOwnerBonusData> callback) {
        // offset and limit are sent as decimal strings, so 0 and 20 become offset "0" and limit
        // "20".
        callback.onStart();
        VLiveOwnerBonusSend vLiveOwnerBonusSend = new VLiveOwnerBonusSend("/vLive/myBonusList");
        vLiveOwnerBonusSend.setLimit(String.valueOf(limit));
        vLiveOwnerBonusSend.setOffset(String.valueOf(offset));
        ApiHttpManager.sendAsync(vLiveOwnerBonusSend, VLiveOwnerBonusReceive.class, new ApiHttpManager.ApiCallback<VLiveOwnerBonusReceive>() {
            @Override
            public void onSuccess(VLiveOwnerBonusReceive vLiveOwnerBonusReceive) {
                if (vLiveOwnerBonusReceive.isResultOk()) {
                    VLiveOwnerBonusData data = vLiveOwnerBonusReceive.getData();
                    if (data == null) {
                        // As elsewhere, a missing data block on an OK reply reaches the caller
                        // only as onLoading(true), without a toast.
                        callback.onLoading(true);
                    } else {
                        callback.onResult(data);
                        callback.onLoading(false);
                    }
                    return;
                }
                onFailure(vLiveOwnerBonusReceive);
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(apiResponse));
                callback.onLoading(true);
            }
        });
    }

    /**
     * The two ids go into the goods_id and live_id fields as decimal strings; for example, goodsId
     * 3 and liveId 8 send goods_id "3" and live_id "8".
     */
    public void sendBonus(int goodsId, int liveId, final StartCallback<VLiveBonusOrderData> callback) {
        callback.onStart();
        VLiveBonusOrderSend vLiveBonusOrderSend = new VLiveBonusOrderSend("/vLive/sendBonus");
        vLiveBonusOrderSend.setGoods_id(String.valueOf(goodsId));
        vLiveBonusOrderSend.setLive_id(String.valueOf(liveId));
        ApiHttpManager.sendAsync(vLiveBonusOrderSend, VLiveBonusOrderReceive.class, new ApiHttpManager.ApiCallback<VLiveBonusOrderReceive>() {
            @Override
            public void onSuccess(VLiveBonusOrderReceive vLiveBonusOrderReceive) {
                if (vLiveBonusOrderReceive.isResultOk()) {
                    VLiveBonusOrderData orderData = vLiveBonusOrderReceive.getData();
                    // The order data is required; a null value is reported as failure even though
                    // the server answered OK.
                    if (orderData == null) {
                        callback.onLoading(true);
                    } else {
                        callback.onResult(orderData);
                        callback.onLoading(false);
                    }
                    return;
                }
                onFailure(vLiveBonusOrderReceive);
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(apiResponse));
                callback.onLoading(true);
            }
        });
    }

    /**
     * Only liveId is set on the request, which is built with the /vLive/stop path. For example,
     * liveId 12 sends liveId "12", and an OK reply without data is reported as failure.
     */
    public void stopLive(int liveId, final StartCallback<VLiveCommonValueData> callback) {
        callback.onStart();
        VLiveControlPraiseSend vLiveControlPraiseSend = new VLiveControlPraiseSend("/vLive/stop");
        vLiveControlPraiseSend.setLiveId(String.valueOf(liveId));
        ApiHttpManager.sendAsync(vLiveControlPraiseSend, VLiveCommonValueReceive.class, new ApiHttpManager.ApiCallback<VLiveCommonValueReceive>() {
            @Override
            public void onSuccess(VLiveCommonValueReceive vLiveCommonValueReceive) {
                if (vLiveCommonValueReceive.isResultOk()) {
                    VLiveCommonValueData data = vLiveCommonValueReceive.getData();
                    if (data == null) {
                        callback.onLoading(true);
                    } else {
                        callback.onResult(data);
                        callback.onLoading(false);
                    }
                    return;
                }
                onFailure(vLiveCommonValueReceive);
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(apiResponse));
                callback.onLoading(true);
            }
        });
    }

    /**
     * The triple's positions do not follow the order in which fields are set: first goes to
     * liveId, second to anchorId and third to userId. For example, (10, 20, 30) sends liveId "10",
     * anchorId "20" and userId "30".
     */
    public void getUserDetail(IntTriple intTriple, final StartCallback<DVDUserDetailData> callback) {
        callback.onStart();
        VLiveUserDetailSend vLiveUserDetailSend = new VLiveUserDetailSend("/vLive/userDetail");
        vLiveUserDetailSend.setLiveId(String.valueOf(intTriple.getFirst()));
        vLiveUserDetailSend.setUserId(String.valueOf(intTriple.getThird()));
        vLiveUserDetailSend.setAnchorId(String.valueOf(intTriple.getSecond()));
        ApiHttpManager.sendAsync(vLiveUserDetailSend, DVDUserDetailReceive.class, new ApiHttpManager.ApiCallback<DVDUserDetailReceive>() {
            @Override
            public void onSuccess(DVDUserDetailReceive dVDUserDetailReceive) {
                if (dVDUserDetailReceive.isResultOk()) {
                    DVDUserDetailData data = dVDUserDetailReceive.getData();
                    if (data == null) {
                        callback.onLoading(true);
                    } else {
                        callback.onResult(data);
                        callback.onLoading(false);
                    }
                    return;
                }
                onFailure(dVDUserDetailReceive);
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(apiResponse));
                callback.onLoading(true);
            }
        });
    }

    /**
     * PagingParams values are repurposed: sourceId goes to userId, offset to offset, pageSize to
     * limit and pageNo to needCount. For example, sourceId 7, offset 0, pageSize 15 and pageNo 1
     * send userId "7", offset "0", limit "15" and needCount "1".
     */
    public void getUserLiveList(PagingParams pagingParams, final StartCallback<VLiveUserListData> callback) {
        callback.onStart();
        VLiveUserListSend vLiveUserListSend = new VLiveUserListSend("/vLive/userLiveList");
        vLiveUserListSend.setUserId(String.valueOf(pagingParams.getSourceId()));
        vLiveUserListSend.setOffset(String.valueOf(pagingParams.getOffset()));
        vLiveUserListSend.setLimit(String.valueOf(pagingParams.getPageSize()));
        vLiveUserListSend.setNeedCount(String.valueOf(pagingParams.getPageNo()));
        ApiHttpManager.sendAsync(vLiveUserListSend, VLiveUserListReceive.class, new ApiHttpManager.ApiCallback<VLiveUserListReceive>() {
            @Override
            public void onSuccess(VLiveUserListReceive vLiveUserListReceive) {
                if (vLiveUserListReceive.isResultOk()) {
                    VLiveUserListData data = vLiveUserListReceive.getData();
                    if (data == null) {
                        callback.onLoading(true);
                    } else {
                        callback.onResult(data);
                        callback.onLoading(false);
                    }
                    return;
                }
                onFailure(vLiveUserListReceive);
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(apiResponse));
                callback.onLoading(true);
            }
        });
    }

    /**
     * All three ints are sent as decimal strings; for example, liveId 4, offset 40 and limit 20
     * send liveId "4", offset "40" and limit "20". An OK reply without data counts as failure.
     */
    public void getLiveUsers(int liveId, int offset, int limit, final StartCallback<VLiveUsersData> callback) {
        callback.onStart();
        VLiveUsersSend vLiveUsersSend = new VLiveUsersSend("/vLive/users");
        vLiveUsersSend.setLimit(String.valueOf(limit));
        vLiveUsersSend.setOffset(String.valueOf(offset));
        vLiveUsersSend.setLiveId(String.valueOf(liveId));
        ApiHttpManager.sendAsync(vLiveUsersSend, VLiveUsersReceive.class, new ApiHttpManager.ApiCallback<VLiveUsersReceive>() {
            @Override
            public void onSuccess(VLiveUsersReceive vLiveUsersReceive) {
                if (vLiveUsersReceive.isResultOk()) {
                    VLiveUsersData data = vLiveUsersReceive.getData();
                    if (data == null) {
                        callback.onLoading(true);
                    } else {
                        callback.onResult(data);
                        callback.onLoading(false);
                    }
                    return;
                }
                onFailure(vLiveUsersReceive);
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(apiResponse));
                callback.onLoading(true);
            }
        });
    }
}
