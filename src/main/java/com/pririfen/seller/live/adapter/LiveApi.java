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
     * Returns a new instance on every call rather than a shared one. The class holds no fields, so
     * any instance behaves the same.
     */
    public static LiveApi getInstance() {
        return new LiveApi();
    }

    /**
     * Goods id (str) and count (str2) are sent exactly as given, with no parsing. This is the only
     * call that delivers the whole response object rather than its data block, so it has no
     * null-data check.
     */
    public void addToCart(String str, String str2, final StartCallback<VLiveAddCartReceive> contextExecutor) {
        // onStart always comes before any onResult or onLoading for this call, so callers can
        // begin their loading state here.
        contextExecutor.onStart();
        VLiveAddCartSend vLiveAddCartSend = new VLiveAddCartSend("/goods/addCart");
        vLiveAddCartSend.setGoodsId(str);
        vLiveAddCartSend.setCount(str2);
        ApiHttpManager.sendAsync(vLiveAddCartSend, VLiveAddCartReceive.class, new ApiHttpManager.ApiCallback<VLiveAddCartReceive>() {
            @Override
            public void onSuccess(VLiveAddCartReceive vLiveAddCartReceive) {
                if (vLiveAddCartReceive.isResultOk()) {
                    // onResult is delivered before onLoading(false), so a listener reacting to the
                    // end of loading already has the result.
                    contextExecutor.onResult(vLiveAddCartReceive);
                    contextExecutor.onLoading(false);
                    return;
                }
                // A response that parsed but is not OK goes through the same path as a transport
                // failure: a toast, then onLoading(true).
                onFailure(vLiveAddCartReceive);
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                // Every failure routed through onFailure shows this toast, including non-OK
                // responses passed in from onSuccess. The null-data branches in the other calls
                // report failure without it.
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(apiResponse));
                contextExecutor.onLoading(true);
            }
        });
    }

    /**
     * i is the offset and i2 the page size, both sent as decimal strings. For example, 20 and 10
     * are sent as "20" and "10".
     */
    public void getBonusGoods(int i, int i2, final StartCallback<VLiveBonusGoodsData> contextExecutor) {
        contextExecutor.onStart();
        VLiveBonusGoodsSend vLiveBonusGoodsSend = new VLiveBonusGoodsSend("/vLive/bonusGoodsList");
        vLiveBonusGoodsSend.setOffset(String.valueOf(i));
        vLiveBonusGoodsSend.setLimit(String.valueOf(i2));
        ApiHttpManager.sendAsync(vLiveBonusGoodsSend, VLiveBonusGoodsReceive.class, new ApiHttpManager.ApiCallback<VLiveBonusGoodsReceive>() {
            @Override
            public void onSuccess(VLiveBonusGoodsReceive vLiveBonusGoodsReceive) {
                if (vLiveBonusGoodsReceive.isResultOk()) {
                    VLiveBonusGoodsData data = vLiveBonusGoodsReceive.getData();
                    // An OK response with no data block counts as a failure. Unlike the onFailure
                    // path, no toast is shown.
                    if (data == null) {
                        contextExecutor.onLoading(true);
                    } else {
                        contextExecutor.onResult(data);
                        contextExecutor.onLoading(false);
                    }
                    return;
                }
                onFailure(vLiveBonusGoodsReceive);
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(apiResponse));
                contextExecutor.onLoading(true);
            }
        });
    }

    /**
     * The arguments are (liveId, userId), although the user id is set first.
     */
    public void reportUser(int i, int i2, final StartCallback<VLiveCommonValueData> contextExecutor) {
        contextExecutor.onStart();
        VLiveControlReportSend vLiveControlReportSend = new VLiveControlReportSend("/vLive/complaints");
        vLiveControlReportSend.setUserId(String.valueOf(i2));
        vLiveControlReportSend.setLiveId(String.valueOf(i));
        ApiHttpManager.sendAsync(vLiveControlReportSend, VLiveCommonValueReceive.class, new ApiHttpManager.ApiCallback<VLiveCommonValueReceive>() {
            @Override
            public void onSuccess(VLiveCommonValueReceive vLiveCommonValueReceive) {
                if (vLiveCommonValueReceive.isResultOk()) {
                    VLiveCommonValueData data = vLiveCommonValueReceive.getData();
                    if (data == null) {
                        contextExecutor.onLoading(true);
                    } else {
                        contextExecutor.onResult(data);
                        contextExecutor.onLoading(false);
                    }
                    return;
                }
                onFailure(vLiveCommonValueReceive);
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(apiResponse));
                contextExecutor.onLoading(true);
            }
        });
    }

    /**
     * CropRect only carries four ints here. Left is sent as the type, top as the live id, bottom
     * as the user id and right as the anchor id. Callers must fill it in that mapping, not in
     * geometric order.
     */
    public void disableSendMessage(CropRect cropRect, final StartCallback<VLiveCommonValueData> contextExecutor) {
        contextExecutor.onStart();
        VLiveControlDisableSend vLiveControlDisableSend = new VLiveControlDisableSend("/vLive/disabledSendMsg");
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
                        contextExecutor.onLoading(true);
                    } else {
                        contextExecutor.onResult(data);
                        contextExecutor.onLoading(false);
                    }
                    return;
                }
                onFailure(vLiveCommonValueReceive);
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(apiResponse));
                contextExecutor.onLoading(true);
            }
        });
    }

    public void followUser(int i, boolean z, final StartCallback<VLiveCommonValueData> contextExecutor) {
        contextExecutor.onStart();
        VLiveControlFollowSend vLiveControlFollowSend = new VLiveControlFollowSend("/vLive/follow");
        vLiveControlFollowSend.setUserId(String.valueOf(i));
        // true is sent as cancel "1" and false as "0".
        vLiveControlFollowSend.setCancel(String.valueOf(z ? 1 : 0));
        ApiHttpManager.sendAsync(vLiveControlFollowSend, VLiveCommonValueReceive.class, new ApiHttpManager.ApiCallback<VLiveCommonValueReceive>() {
            @Override
            public void onSuccess(VLiveCommonValueReceive vLiveCommonValueReceive) {
                if (vLiveCommonValueReceive.isResultOk()) {
                    VLiveCommonValueData data = vLiveCommonValueReceive.getData();
                    if (data == null) {
                        contextExecutor.onLoading(true);
                    } else {
                        contextExecutor.onResult(data);
                        contextExecutor.onLoading(false);
                    }
                    return;
                }
                onFailure(vLiveCommonValueReceive);
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(apiResponse));
                contextExecutor.onLoading(true);
            }
        });
    }

    /**
     * No callback is taken, and both outcomes are ignored. A failed heartbeat shows no toast and
     * reports nothing to the caller.
     */
    public void sendHeartBeat(String str) {
        VLiveControlHeartBeatSend vLiveControlHeartBeatSend = new VLiveControlHeartBeatSend("/vLive/heartbeat");
        vLiveControlHeartBeatSend.setLiveId(str);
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
     * gets no start signal. i is passed straight to the uploader together with the "image" form
     * name.
     */
    public Cancellable uploadImage(String str, int i, final StartCallback<ImageUploadData> contextExecutor) {
        final boolean[] canceled = new boolean[1];
        SimpleHttpFileManager.upload("/image/upload", null, new File(str), i, "image", null, new SimpleHttpFileManager.UploadCallback() {
            @Override
            public void onProgress(long j, long j2, boolean z) {
                StringBuilder sb = new StringBuilder();
                sb.append("onRequestProgress() called with: bytesWritten = [");
                sb.append(j);
                sb.append("], contentLength = [");
                sb.append(j2);
                sb.append("], done = [");
                sb.append(z);
                sb.append("]");
                // Progress is only written to the log; the callback receives no progress updates.
                Log.i("DVDZBNetManager", sb.toString());
            }

            @Override
            public void onSuccess(String str, String str2) {
                // A reported success that carries an empty or null URL, or comes after cancel, is
                // treated as a failure. The second value is not used.
                if (canceled[0] || TextUtils.isEmpty(str)) {
                    contextExecutor.onLoading(true);
                    return;
                }
                ImageUploadData imageUploadData = new ImageUploadData();
                imageUploadData.setUrl(str);
                contextExecutor.onResult(imageUploadData);
                contextExecutor.onLoading(false);
            }

            @Override
            public void onFailure() {
                contextExecutor.onLoading(true);
            }
        });
        return new Cancellable() {
            @Override
            public void cancel() {
                canceled[0] = true;
            }
        };
    }

    /**
     * Most PageParams fields are sent under other names. pageNo is sent as type, pageSize as
     * limit, step as banner and sortOrder as getTopicList; only offset keeps its name.
     */
    public void getLiveIndex(PageParams pageParams, final StartCallback<VLiveIndexData> contextExecutor) {
        contextExecutor.onStart();
        VLiveIndexSend vLiveIndexSend = new VLiveIndexSend("/vLive/indexV2");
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
                        contextExecutor.onLoading(true);
                    } else {
                        contextExecutor.onResult(data);
                        contextExecutor.onLoading(false);
                    }
                    return;
                }
                onFailure(vLiveIndexReceive);
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(apiResponse));
                contextExecutor.onLoading(true);
            }
        });
    }

    /**
     * This takes a ResultCallback and never calls onStart. j is the start time and j2 the end
     * time, although the end is set first.
     */
    public void getMessageList(String str, long j, long j2, final ResultCallback<List<VLiveMessageInfo>> contextExecutor) {
        VLiveMessageSend vLiveMessageSend = new VLiveMessageSend("/vLive/messageList");
        vLiveMessageSend.setLiveId(str);
        vLiveMessageSend.setShowEtime(String.valueOf(j2));
        vLiveMessageSend.setShowStime(String.valueOf(j));
        ApiHttpManager.sendAsync(vLiveMessageSend, VLiveMessageReceive.class, new ApiHttpManager.ApiCallback<VLiveMessageReceive>() {
            @Override
            public void onSuccess(VLiveMessageReceive vLiveMessageReceive) {
                if (vLiveMessageReceive.isResultOk()) {
                    VLiveMessageData data = vLiveMessageReceive.getData();
                    // Here a missing data block is not a failure. It is reported as an empty list
                    // followed by onLoading(false), whereas the other calls report
                    // onLoading(true).
                    if (data == null) {
                        contextExecutor.onResult(new ArrayList<>());
                        contextExecutor.onLoading(false);
                    } else {
                        contextExecutor.onResult(data.getList());
                        contextExecutor.onLoading(false);
                    }
                    return;
                }
                onFailure(vLiveMessageReceive);
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(apiResponse));
                contextExecutor.onLoading(true);
            }
        });
    }

    /**
     * i is the offset and i2 the limit, although the limit is set first.
     */
    public void getOwnerBonusList(int i, int i2, final StartCallback<VLiveOwnerBonusData> contextExecutor) {
        contextExecutor.onStart();
        VLiveOwnerBonusSend vLiveOwnerBonusSend = new VLiveOwnerBonusSend("/vLive/myBonusList");
        vLiveOwnerBonusSend.setLimit(String.valueOf(i2));
        vLiveOwnerBonusSend.setOffset(String.valueOf(i));
        ApiHttpManager.sendAsync(vLiveOwnerBonusSend, VLiveOwnerBonusReceive.class, new ApiHttpManager.ApiCallback<VLiveOwnerBonusReceive>() {
            @Override
            public void onSuccess(VLiveOwnerBonusReceive vLiveOwnerBonusReceive) {
                if (vLiveOwnerBonusReceive.isResultOk()) {
                    VLiveOwnerBonusData data = vLiveOwnerBonusReceive.getData();
                    if (data == null) {
                        contextExecutor.onLoading(true);
                    } else {
                        contextExecutor.onResult(data);
                        contextExecutor.onLoading(false);
                    }
                    return;
                }
                onFailure(vLiveOwnerBonusReceive);
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(apiResponse));
                contextExecutor.onLoading(true);
            }
        });
    }

    /**
     * i is the goods id and i2 the live id.
     */
    public void sendBonus(int i, int i2, final StartCallback<VLiveBonusOrderData> contextExecutor) {
        contextExecutor.onStart();
        VLiveBonusOrderSend vLiveBonusOrderSend = new VLiveBonusOrderSend("/vLive/sendBonus");
        vLiveBonusOrderSend.setGoods_id(String.valueOf(i));
        vLiveBonusOrderSend.setLive_id(String.valueOf(i2));
        ApiHttpManager.sendAsync(vLiveBonusOrderSend, VLiveBonusOrderReceive.class, new ApiHttpManager.ApiCallback<VLiveBonusOrderReceive>() {
            @Override
            public void onSuccess(VLiveBonusOrderReceive vLiveBonusOrderReceive) {
                if (vLiveBonusOrderReceive.isResultOk()) {
                    VLiveBonusOrderData orderData = vLiveBonusOrderReceive.getData();
                    if (orderData == null) {
                        contextExecutor.onLoading(true);
                    } else {
                        contextExecutor.onResult(orderData);
                        contextExecutor.onLoading(false);
                    }
                    return;
                }
                onFailure(vLiveBonusOrderReceive);
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(apiResponse));
                contextExecutor.onLoading(true);
            }
        });
    }

    public void stopLive(int i, final StartCallback<VLiveCommonValueData> contextExecutor) {
        contextExecutor.onStart();
        // Only the liveId field is filled. The endpoint is chosen by the path string, not by the
        // request class.
        VLiveControlPraiseSend vLiveControlPraiseSend = new VLiveControlPraiseSend("/vLive/stop");
        vLiveControlPraiseSend.setLiveId(String.valueOf(i));
        ApiHttpManager.sendAsync(vLiveControlPraiseSend, VLiveCommonValueReceive.class, new ApiHttpManager.ApiCallback<VLiveCommonValueReceive>() {
            @Override
            public void onSuccess(VLiveCommonValueReceive vLiveCommonValueReceive) {
                if (vLiveCommonValueReceive.isResultOk()) {
                    VLiveCommonValueData data = vLiveCommonValueReceive.getData();
                    if (data == null) {
                        contextExecutor.onLoading(true);
                    } else {
                        contextExecutor.onResult(data);
                        contextExecutor.onLoading(false);
                    }
                    return;
                }
                onFailure(vLiveCommonValueReceive);
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(apiResponse));
                contextExecutor.onLoading(true);
            }
        });
    }

    /**
     * The IntTriple is read as (liveId, anchorId, userId) from first, second and third, although
     * userId is set before anchorId.
     */
    public void getUserDetail(IntTriple intTriple, final StartCallback<DVDUserDetailData> contextExecutor) {
        contextExecutor.onStart();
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
                        contextExecutor.onLoading(true);
                    } else {
                        contextExecutor.onResult(data);
                        contextExecutor.onLoading(false);
                    }
                    return;
                }
                onFailure(dVDUserDetailReceive);
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(apiResponse));
                contextExecutor.onLoading(true);
            }
        });
    }

    /**
     * sourceId is sent as the user id, and pageNo is sent as needCount.
     */
    public void getUserLiveList(PagingParams pagingParams, final StartCallback<VLiveUserListData> contextExecutor) {
        contextExecutor.onStart();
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
                        contextExecutor.onLoading(true);
                    } else {
                        contextExecutor.onResult(data);
                        contextExecutor.onLoading(false);
                    }
                    return;
                }
                onFailure(vLiveUserListReceive);
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(apiResponse));
                contextExecutor.onLoading(true);
            }
        });
    }

    /**
     * The arguments are (liveId, offset, limit); they are set in reverse order.
     */
    public void getLiveUsers(int i, int i2, int i3, final StartCallback<VLiveUsersData> contextExecutor) {
        contextExecutor.onStart();
        VLiveUsersSend vLiveUsersSend = new VLiveUsersSend("/vLive/users");
        vLiveUsersSend.setLimit(String.valueOf(i3));
        vLiveUsersSend.setOffset(String.valueOf(i2));
        vLiveUsersSend.setLiveId(String.valueOf(i));
        ApiHttpManager.sendAsync(vLiveUsersSend, VLiveUsersReceive.class, new ApiHttpManager.ApiCallback<VLiveUsersReceive>() {
            @Override
            public void onSuccess(VLiveUsersReceive vLiveUsersReceive) {
                if (vLiveUsersReceive.isResultOk()) {
                    VLiveUsersData data = vLiveUsersReceive.getData();
                    if (data == null) {
                        contextExecutor.onLoading(true);
                    } else {
                        contextExecutor.onResult(data);
                        contextExecutor.onLoading(false);
                    }
                    return;
                }
                onFailure(vLiveUsersReceive);
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(apiResponse));
                contextExecutor.onLoading(true);
            }
        });
    }
}
