/*
 * Wraps each live-video server endpoint used by the seller app in a method that fills a request
 * bean with the endpoint path and string-converted arguments, posts it through HttpApiManager, and
 * reports back through a view callback. Most methods follow the same order: onStart before the
 * request, then either onResult followed by onFinish(false), or onFinish(true) alone when the
 * server reports an error or returns no data. Server errors also show a short toast built by
 * ApiResponseUtil, while a missing data payload ends with no message. The image upload, message
 * list, heartbeat and add-to-cart methods depart from this pattern in ways noted on each. Apart
 * from a static log tag the class holds no state, so any instance behaves the same.
 */
package com.pririfen.seller.video.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.seller.httpV3.ApiResponseUtil;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.SimpleHttpFileManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.user.DVDUserDetailData;
import com.pririfen.seller.httpV3.model.user.DVDUserDetailReceive;
import com.pririfen.seller.interfaces.ICancelable;
import com.pririfen.seller.mvc.view.IOnResult;
import com.pririfen.seller.mvc.view.IOnResultView;
import com.pririfen.seller.util.DVDToastUtil;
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
import com.pririfen.seller.video.model.bean.VLiveControlDeleteSend;
import com.pririfen.seller.video.model.bean.VLiveControlDisableSend;
import com.pririfen.seller.video.model.bean.VLiveControlFollowSend;
import com.pririfen.seller.video.model.bean.VLiveControlHeartBeatSend;
import com.pririfen.seller.video.model.bean.VLiveControlPraiseSend;
import com.pririfen.seller.video.model.bean.VLiveControlReportSend;
import com.pririfen.seller.video.model.bean.VLiveFollowListData;
import com.pririfen.seller.video.model.bean.VLiveFollowListReceive;
import com.pririfen.seller.video.model.bean.VLiveFollowListSend;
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
import com.pririfen.seller.video.model.parameter.UserDetailPara;
import com.pririfen.seller.video.model.parameter.VLiveDisabledSendMsgPara;
import com.pririfen.seller.video.model.parameter.VLiveIndexPara;
import com.pririfen.seller.video.model.parameter.VLiveUserLiveListPara;

import java.io.File;
import java.util.List;

/**
 * 直播外网请求Model
 */
public class DVDZBNetManager {
   /**
    * Tag for the upload progress logging in vLiveImageUpload; it is the simple class name.
    */
   private static final String LOG_TAG = DVDZBNetManager.class.getSimpleName();

   /**
    * Plain factory: each call returns a new object, and since the class keeps no per-instance
    * fields, instances are interchangeable.
    */
   public static DVDZBNetManager newInstance() {
      return new DVDZBNetManager();
   }

   /**
    * Loads the live index page. Every numeric field of indexPara goes through String.valueOf, so
    * an offset of 20 and a limit of 10 are posted as the strings "20" and "10"; the methods below
    * that take ints convert them the same way.
    */
   public void vLiveIndex(@NonNull VLiveIndexPara indexPara, @NonNull final IOnResultView<VLiveIndexData> callBack) {
      // onStart fires synchronously before the request is sent, so the view gets its start signal
      // even when the call later fails.
      callBack.onStart();
      // The constructor argument is the endpoint path this request targets.
      VLiveIndexSend send = new VLiveIndexSend("/vLive/indexV2");
      send.setType(String.valueOf(indexPara.getType()));
      send.setOffset(String.valueOf(indexPara.getOffset()));
      send.setLimit(String.valueOf(indexPara.getLimit()));
      send.setBanner(String.valueOf(indexPara.getBanner()));
      send.setGetTopicList(String.valueOf(indexPara.getGetTopicList()));
      // The response body is parsed into VLiveIndexReceive. The anonymous listener is the only
      // place the callback is finished, and each path through it ends in exactly one onFinish
      // call, a rule any change here must keep.
      HttpApiManager.sendPostRequest(send, VLiveIndexReceive.class, new HttpApiManager.HttpApiListener<VLiveIndexReceive>() {
         @Override public void onApiRequestSuccess(VLiveIndexReceive receive) {
            // A response that arrived but carries a failing result is routed to the same failure
            // branch as a transport error, so the user sees the server's message and
            // onFinish(true) runs once; this call compiles because the receive type is an
            // ApiResponse.
            if (!receive.isResultOk()) {
               onApiRequestFailed(receive);
               return;
            }
            // getData is read only after isResultOk passes, so data from an error response is
            // never used.
            VLiveIndexData data = receive.getData();
            // A successful result without data is treated as failure but without a toast: onResult
            // is skipped and onFinish(true) tells the view nothing arrived.
            if (data == null) {
               callBack.onFinish(true);
               return;
            }
            // onResult always comes before onFinish(false), so the view has its data before it
            // gets the finish signal.
            callBack.onResult(data);
            callBack.onFinish(false);
         }

         // Shared failure path: the message comes from ApiResponseUtil.responseToMessage and is
         // shown as a short toast before the view is told the call failed.
         @Override public void onApiRequestFailed(ApiResponse apiResponse) {
            String msg = ApiResponseUtil.responseToMessage(apiResponse);
            DVDToastUtil.toastShort(msg);
            callBack.onFinish(true);
         }
      });
   }

   /**
    * Fetches live streams of followed users. getFollowUserList is sent as its numeric string, so
    * passing 1 sends "1" and 0 sends "0"; what those values mean is decided by the server.
    */
   public void vLiveFollowUserLiveList(int getFollowUserList,
                                       int type, int offset, int limit, @NonNull final IOnResultView<VLiveFollowListData> callBack) {
      callBack.onStart();
      VLiveFollowListSend send = new VLiveFollowListSend("/vLive/followUserLiveListV2");
      send.setGetFollowUserList(String.valueOf(getFollowUserList));
      send.setType(String.valueOf(type));
      send.setOffset(String.valueOf(offset));
      send.setLimit(String.valueOf(limit));
      HttpApiManager.sendPostRequest(send, VLiveFollowListReceive.class, new HttpApiManager.HttpApiListener<VLiveFollowListReceive>() {
         @Override public void onApiRequestSuccess(VLiveFollowListReceive receive) {
            if (!receive.isResultOk()) {
               onApiRequestFailed(receive);
               return;
            }
            VLiveFollowListData data = receive.getData();
            if (data == null) {
               callBack.onFinish(true);
               return;
            }
            callBack.onResult(data);
            callBack.onFinish(false);
         }

         @Override public void onApiRequestFailed(ApiResponse apiResponse) {
            String msg = ApiResponseUtil.responseToMessage(apiResponse);
            DVDToastUtil.toastShort(msg);
            callBack.onFinish(true);
         }
      });
   }

   /**
    * Ends the live with the given id. The request reuses the VLiveControlPraiseSend bean, which
    * carries only a liveId, so the path given to the constructor is what separates a stop from a
    * praise.
    */
   public void vLiveStop(int liveId, @NonNull final IOnResultView<VLiveCommonValueData> callBack) {
      callBack.onStart();
      VLiveControlPraiseSend send = new VLiveControlPraiseSend("/vLive/stop");
      send.setLiveId(String.valueOf(liveId));
      // A stop the server accepts still needs a non-null data object; if data is null the view
      // gets onFinish(true) without onResult.
      HttpApiManager.sendPostRequest(send, VLiveCommonValueReceive.class, new HttpApiManager.HttpApiListener<VLiveCommonValueReceive>() {
         @Override public void onApiRequestSuccess(VLiveCommonValueReceive receive) {
            if (!receive.isResultOk()) {
               onApiRequestFailed(receive);
               return;
            }
            VLiveCommonValueData data = receive.getData();
            if (data == null) {
               callBack.onFinish(true);
               return;
            }
            callBack.onResult(data);
            callBack.onFinish(false);
         }

         @Override public void onApiRequestFailed(ApiResponse apiResponse) {
            String msg = ApiResponseUtil.responseToMessage(apiResponse);
            DVDToastUtil.toastShort(msg);
            callBack.onFinish(true);
         }
      });
   }

   /**
    * Pages through the users of one live. offset and limit are passed on without bounds checks, so
    * limits on page size are left to the server.
    */
   public void vLiveUsers(int liveId, int offset, int limit, @NonNull final IOnResultView<VLiveUsersData> callBack) {
      callBack.onStart();
      VLiveUsersSend send = new VLiveUsersSend("/vLive/users");
      send.setLimit(String.valueOf(limit));
      send.setOffset(String.valueOf(offset));
      send.setLiveId(String.valueOf(liveId));
      HttpApiManager.sendPostRequest(send, VLiveUsersReceive.class, new HttpApiManager.HttpApiListener<VLiveUsersReceive>() {
         @Override public void onApiRequestSuccess(VLiveUsersReceive receive) {
            if (!receive.isResultOk()) {
               onApiRequestFailed(receive);
               return;
            }
            VLiveUsersData data = receive.getData();
            if (data == null) {
               callBack.onFinish(true);
               return;
            }
            callBack.onResult(data);
            callBack.onFinish(false);
         }

         @Override public void onApiRequestFailed(ApiResponse apiResponse) {
            String msg = ApiResponseUtil.responseToMessage(apiResponse);
            DVDToastUtil.toastShort(msg);
            callBack.onFinish(true);
         }
      });
   }

   /**
    * Reads live id, user id and anchor id from para and sends all three as strings; the result
    * arrives as DVDUserDetailData from the general user model rather than a live-specific bean.
    */
   public void vLiveUserDetail(@NonNull UserDetailPara para, @NonNull final IOnResultView<DVDUserDetailData> callBack) {
      callBack.onStart();
      VLiveUserDetailSend send = new VLiveUserDetailSend("/vLive/userDetail");
      send.setLiveId(String.valueOf(para.getLiveId()));
      send.setUserId(String.valueOf(para.getUserId()));
      send.setAnchorId(String.valueOf(para.getAnchorId()));
      HttpApiManager.sendPostRequest(send, DVDUserDetailReceive.class, new HttpApiManager.HttpApiListener<DVDUserDetailReceive>() {
         @Override public void onApiRequestSuccess(DVDUserDetailReceive receive) {
            if (!receive.isResultOk()) {
               onApiRequestFailed(receive);
               return;
            }
            DVDUserDetailData data = receive.getData();
            if (data == null) {
               callBack.onFinish(true);
               return;
            }
            callBack.onResult(data);
            callBack.onFinish(false);
         }

         @Override public void onApiRequestFailed(ApiResponse apiResponse) {
            String msg = ApiResponseUtil.responseToMessage(apiResponse);
            DVDToastUtil.toastShort(msg);
            callBack.onFinish(true);
         }
      });
   }

   /**
    * Follows or unfollows a user through one endpoint; the canceled flag picks the direction.
    */
   public void vLiveFollow(int userId, boolean canceled, @NonNull final IOnResultView<VLiveCommonValueData> callBack) {
      callBack.onStart();
      VLiveControlFollowSend send = new VLiveControlFollowSend("/vLive/follow");
      send.setUserId(String.valueOf(userId));
      // The boolean is encoded as a digit: canceled true sends cancel "1", false sends "0".
      send.setCancel(String.valueOf(canceled ? 1 : 0));
      HttpApiManager.sendPostRequest(send, VLiveCommonValueReceive.class, new HttpApiManager.HttpApiListener<VLiveCommonValueReceive>() {
         @Override public void onApiRequestSuccess(VLiveCommonValueReceive receive) {
            if (!receive.isResultOk()) {
               onApiRequestFailed(receive);
               return;
            }
            VLiveCommonValueData data = receive.getData();
            if (data == null) {
               callBack.onFinish(true);
               return;
            }
            callBack.onResult(data);
            callBack.onFinish(false);
         }

         @Override public void onApiRequestFailed(ApiResponse apiResponse) {
            String msg = ApiResponseUtil.responseToMessage(apiResponse);
            DVDToastUtil.toastShort(msg);
            callBack.onFinish(true);
         }
      });
   }

   /**
    * Sends one bonus goods item to a live and returns the resulting order data; goodId goes into
    * goods_id and liveId into live_id on the request bean.
    */
   public void vLiveSendBonus(int goodId, int liveId, @NonNull final IOnResultView<VLiveBonusOrderData> callBack) {
      callBack.onStart();
      VLiveBonusOrderSend send = new VLiveBonusOrderSend("/vLive/sendBonus");
      send.setGoods_id(String.valueOf(goodId));
      send.setLive_id(String.valueOf(liveId));
      HttpApiManager.sendPostRequest(send, VLiveBonusOrderReceive.class, new HttpApiManager.HttpApiListener<VLiveBonusOrderReceive>() {
         @Override public void onApiRequestSuccess(VLiveBonusOrderReceive receive) {
            if (!receive.isResultOk()) {
               onApiRequestFailed(receive);
               return;
            }
            VLiveBonusOrderData data = receive.getData();
            if (data == null) {
               callBack.onFinish(true);
               return;
            }
            callBack.onResult(data);
            callBack.onFinish(false);
         }

         @Override public void onApiRequestFailed(ApiResponse apiResponse) {
            String msg = ApiResponseUtil.responseToMessage(apiResponse);
            DVDToastUtil.toastShort(msg);
            callBack.onFinish(true);
         }
      });
   }

   /**
    * Pages the bonus goods list with offset and limit. An empty page still counts as success as
    * long as data is not null, since only a null data object ends in onFinish(true).
    */
   public void vLiveBonusGoodsList(int offset, int limit, @NonNull final IOnResultView<VLiveBonusGoodsData> callBack) {
      callBack.onStart();
      VLiveBonusGoodsSend send = new VLiveBonusGoodsSend("/vLive/bonusGoodsList");
      send.setOffset(String.valueOf(offset));
      send.setLimit(String.valueOf(limit));
      HttpApiManager.sendPostRequest(send, VLiveBonusGoodsReceive.class, new HttpApiManager.HttpApiListener<VLiveBonusGoodsReceive>() {
         @Override public void onApiRequestSuccess(VLiveBonusGoodsReceive receive) {
            if (!receive.isResultOk()) {
               onApiRequestFailed(receive);
               return;
            }
            VLiveBonusGoodsData data = receive.getData();
            if (data == null) {
               callBack.onFinish(true);
               return;
            }
            callBack.onResult(data);
            callBack.onFinish(false);
         }

         @Override public void onApiRequestFailed(ApiResponse apiResponse) {
            String msg = ApiResponseUtil.responseToMessage(apiResponse);
            DVDToastUtil.toastShort(msg);
            callBack.onFinish(true);
         }
      });
   }

   /**
    * Pages the bonus records returned by /vLive/myBonusList; limit is set before offset, which
    * makes no difference because both are only bean fields until the post.
    */
   public void vLiveMyBonusList(int offset, int limit, @NonNull final IOnResultView<VLiveOwnerBonusData> callBack) {
      callBack.onStart();
      VLiveOwnerBonusSend bonusSend = new VLiveOwnerBonusSend("/vLive/myBonusList");
      bonusSend.setLimit(String.valueOf(limit));
      bonusSend.setOffset(String.valueOf(offset));
      HttpApiManager.sendPostRequest(bonusSend, VLiveOwnerBonusReceive.class, new HttpApiManager.HttpApiListener<VLiveOwnerBonusReceive>() {
         @Override public void onApiRequestSuccess(VLiveOwnerBonusReceive receive) {
            if (!receive.isResultOk()) {
               onApiRequestFailed(receive);
               return;
            }
            VLiveOwnerBonusData data = receive.getData();
            if (data == null) {
               callBack.onFinish(true);
               return;
            }
            callBack.onResult(data);
            callBack.onFinish(false);
         }

         @Override public void onApiRequestFailed(ApiResponse apiResponse) {
            String msg = ApiResponseUtil.responseToMessage(apiResponse);
            DVDToastUtil.toastShort(msg);
            callBack.onFinish(true);
         }
      });
   }

   /**
    * Lists the lives of one user, with user id, paging values and the count flag all taken from
    * userLiveListPara.
    */
   public void vLiveUserLiveList(@NonNull VLiveUserLiveListPara userLiveListPara, @NonNull final IOnResultView<VLiveUserListData> callBack) {
      callBack.onStart();
      VLiveUserListSend send = new VLiveUserListSend("/vLive/userLiveList");
      send.setUserId(String.valueOf(userLiveListPara.getUserId()));
      send.setOffset(String.valueOf(userLiveListPara.getOffset()));
      send.setLimit(String.valueOf(userLiveListPara.getLimit()));
      // needCount comes from the parameter's getNeddCount getter and is sent as its numeric string
      // like the other fields.
      send.setNeedCount(String.valueOf(userLiveListPara.getNeddCount()));
      HttpApiManager.sendPostRequest(send, VLiveUserListReceive.class, new HttpApiManager.HttpApiListener<VLiveUserListReceive>() {
         @Override public void onApiRequestSuccess(VLiveUserListReceive receive) {
            if (!receive.isResultOk()) {
               onApiRequestFailed(receive);
               return;
            }
            VLiveUserListData data = receive.getData();
            if (data == null) {
               callBack.onFinish(true);
               return;
            }
            callBack.onResult(data);
            callBack.onFinish(false);
         }

         @Override public void onApiRequestFailed(ApiResponse apiResponse) {
            String msg = ApiResponseUtil.responseToMessage(apiResponse);
            DVDToastUtil.toastShort(msg);
            callBack.onFinish(true);
         }
      });
   }

   /**
    * Deletes lives in one call. liveIds is passed through as given with no conversion, so the
    * caller owns its format, and a null value goes straight into the bean.
    */
   public void vLiveDelete(String liveIds, @NonNull final IOnResultView<VLiveCommonValueData> callBack) {
      callBack.onStart();
      VLiveControlDeleteSend send = new VLiveControlDeleteSend("/vLive/delete");
      send.setLiveIds(liveIds);
      HttpApiManager.sendPostRequest(send, VLiveCommonValueReceive.class, new HttpApiManager.HttpApiListener<VLiveCommonValueReceive>() {
         @Override public void onApiRequestSuccess(VLiveCommonValueReceive receive) {
            if (!receive.isResultOk()) {
               onApiRequestFailed(receive);
               return;
            }
            VLiveCommonValueData data = receive.getData();
            if (data == null) {
               callBack.onFinish(true);
               return;
            }
            callBack.onResult(data);
            callBack.onFinish(false);
         }

         @Override public void onApiRequestFailed(ApiResponse apiResponse) {
            String msg = ApiResponseUtil.responseToMessage(apiResponse);
            DVDToastUtil.toastShort(msg);
            callBack.onFinish(true);
         }
      });
   }

   /**
    * Praises a live; it shares the request bean type with vLiveStop and differs only in the
    * endpoint path.
    */
   public void vLivePraise(int liveId, @NonNull final IOnResultView<VLiveCommonValueData> callBack) {
      callBack.onStart();
      VLiveControlPraiseSend send = new VLiveControlPraiseSend("/vLive/praise");
      send.setLiveId(String.valueOf(liveId));
      HttpApiManager.sendPostRequest(send, VLiveCommonValueReceive.class, new HttpApiManager.HttpApiListener<VLiveCommonValueReceive>() {
         @Override public void onApiRequestSuccess(VLiveCommonValueReceive receive) {
            if (!receive.isResultOk()) {
               onApiRequestFailed(receive);
               return;
            }
            VLiveCommonValueData data = receive.getData();
            if (data == null) {
               callBack.onFinish(true);
               return;
            }
            callBack.onResult(data);
            callBack.onFinish(false);
         }

         @Override public void onApiRequestFailed(ApiResponse apiResponse) {
            String msg = ApiResponseUtil.responseToMessage(apiResponse);
            DVDToastUtil.toastShort(msg);
            callBack.onFinish(true);
         }
      });
   }

   /**
    * Changes a user's message-sending state in a live. type, live id, user id and anchor id all
    * come from disabledSendMsgPara, and type is sent unchanged next to the three ids.
    */
   public void vLiveDisabledSendMsg(@NonNull VLiveDisabledSendMsgPara disabledSendMsgPara,
                                    @NonNull final IOnResultView<VLiveCommonValueData> callBack) {
      callBack.onStart();
      VLiveControlDisableSend send = new VLiveControlDisableSend("/vLive/disabledSendMsg");
      send.setType(String.valueOf(disabledSendMsgPara.getType()));
      send.setLiveId(String.valueOf(disabledSendMsgPara.getLiveId()));
      send.setUserId(String.valueOf(disabledSendMsgPara.getUserId()));
      send.setAnchorId(String.valueOf(disabledSendMsgPara.getAnchorId()));
      HttpApiManager.sendPostRequest(send, VLiveCommonValueReceive.class, new HttpApiManager.HttpApiListener<VLiveCommonValueReceive>() {
         @Override public void onApiRequestSuccess(VLiveCommonValueReceive receive) {
            if (!receive.isResultOk()) {
               onApiRequestFailed(receive);
               return;
            }
            VLiveCommonValueData data = receive.getData();
            if (data == null) {
               callBack.onFinish(true);
               return;
            }
            callBack.onResult(data);
            callBack.onFinish(false);
         }

         @Override public void onApiRequestFailed(ApiResponse apiResponse) {
            String msg = ApiResponseUtil.responseToMessage(apiResponse);
            DVDToastUtil.toastShort(msg);
            callBack.onFinish(true);
         }
      });
   }

   /**
    * Uploads one file to /image/upload, passing imageMaxSizeKb on to the uploader as its size
    * limit. Unlike the request methods, this never calls onStart, so callers must set their own
    * loading state. Success is judged only by a non-empty url on an upload not cancelled, and the
    * raw response text is ignored.
    */
   public ICancelable vLiveImageUpload(String filePath, int imageMaxSizeKb, @NonNull final IOnResultView<ImageUploadData> callBack) {
      // The returned handle is only a flag: it is not passed to uploadFile, so cancel does not
      // stop the transfer and only makes fileUploadSuccess report failure once the upload
      // finishes.
      final ICancelable cancelable = new ICancelable() {
         // volatile so that a cancel made on one thread is seen by the listener if the listener
         // runs on another.
         volatile boolean isCanceled;

         @Override public void cancel() {
            isCanceled = true;
         }

         @Override public boolean isCanceled() {
            return isCanceled;
         }
      };
      // filePath is not checked here before the File is built, so a missing file is handled only
      // by uploadFile itself.
      SimpleHttpFileManager.uploadFile("/image/upload", null, new File(filePath), imageMaxSizeKb, "image", null, new SimpleHttpFileManager.FileImageUploadListener() {
         @Override public void fileUploadSuccess(String url, String response) {
            // A cancelled upload ends as failure too. TextUtils.isEmpty treats both null and "" as failure.
            if (cancelable.isCanceled() || TextUtils.isEmpty(url)) {
               callBack.onFinish(true);
               return;
            }
            // The result bean is built locally and holds just the returned url.
            ImageUploadData data = new ImageUploadData();
            data.setUrl(url);
            // onResult comes before onFinish(false), the same order the request methods use.
            callBack.onResult(data);
            callBack.onFinish(false);
         }

         // A failed upload gives no toast, unlike the request methods, so the caller must tell the
         // user itself.
         @Override public void fileUploadFailed() {
            callBack.onFinish(true);
         }

         // Progress is only logged at info level and never forwarded to the callback, so the view
         // gets no progress updates from this method.
         @Override public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
            Log.i(LOG_TAG, "onRequestProgress() called with: " + "bytesWritten = [" + bytesWritten + "], contentLength = [" + contentLength + "], done = [" + done + "]");
         }
      });
      // Returned right after the upload is started, so the caller can keep it and cancel before a
      // result arrives.
      return cancelable;
   }

   /**
    * Fetches the chat messages of a live between stime and etime, both longs sent as numeric
    * strings. It takes the simpler IOnResult callback and never calls onStart, so a caller that
    * wants a loading state must set it itself.
    */
   public void vLiveMessageList(String liveId, long stime, long etime, @NonNull final IOnResult<List<VLiveMessageInfo>> messageResult) {
      VLiveMessageSend vLiveMessageSend = new VLiveMessageSend("/vLive/messageList");
      vLiveMessageSend.setLiveId(liveId);
      vLiveMessageSend.setShowEtime(String.valueOf(etime));
      vLiveMessageSend.setShowStime(String.valueOf(stime));
      HttpApiManager.sendPostRequest(vLiveMessageSend, VLiveMessageReceive.class, new HttpApiManager.HttpApiListener<VLiveMessageReceive>() {
         @Override public void onApiRequestSuccess(VLiveMessageReceive receive) {
            if (!receive.isResultOk()) {
               onApiRequestFailed(receive);
               return;
            }
            VLiveMessageData data = receive.getData();
            // Only a null data object counts as failure here; no toast is shown for it.
            if (data == null) {
               messageResult.onFinish(true);
               return;
            }
            // The view receives data.getList() rather than the data wrapper, and the list is
            // passed on without a null or empty check.
            messageResult.onResult(data.getList());
            messageResult.onFinish(false);
         }

         @Override public void onApiRequestFailed(ApiResponse apiResponse) {
            String msg = ApiResponseUtil.responseToMessage(apiResponse);
            DVDToastUtil.toastShort(msg);
            messageResult.onFinish(true);
         }
      });
   }

   /**
    * Sends a keep-alive for the given live and ignores the outcome: there is no callback and no
    * toast, and both listener methods are empty, so failures stay silent.
    */
   public void vLiveHeadBeat(String liveId) {
      VLiveControlHeartBeatSend send = new VLiveControlHeartBeatSend("/vLive/heartbeat");
      send.setLiveId(liveId);
      // The plain ApiResponse class serves as the receive type because no payload is read.
      HttpApiManager.sendPostRequest(send, ApiResponse.class, new HttpApiManager.HttpApiListener<ApiResponse>() {
         // Empty, so a successful heartbeat changes nothing on the device.
         @Override public void onApiRequestSuccess(ApiResponse apiResponse) {

         }

         @Override public void onApiRequestFailed(ApiResponse apiResponse) {

         }
      });
   }

   /**
    * 举報
    */
   public void vLiveComplaints(int liveId, int anchorId, @NonNull final IOnResultView<VLiveCommonValueData> callBack) {
      // Reports a live. anchorId is sent in the bean's userId field, so the user reported to the
      // server is the anchor passed in.
      callBack.onStart();
      VLiveControlReportSend send = new VLiveControlReportSend("/vLive/complaints");
      send.setUserId(String.valueOf(anchorId));
      send.setLiveId(String.valueOf(liveId));
      HttpApiManager.sendPostRequest(send, VLiveCommonValueReceive.class, new HttpApiManager.HttpApiListener<VLiveCommonValueReceive>() {
         @Override public void onApiRequestSuccess(VLiveCommonValueReceive receive) {
            if (!receive.isResultOk()) {
               onApiRequestFailed(receive);
               return;
            }
            VLiveCommonValueData data = receive.getData();
            if (data == null) {
               callBack.onFinish(true);
               return;
            }
            callBack.onResult(data);
            callBack.onFinish(false);
         }

         @Override public void onApiRequestFailed(ApiResponse apiResponse) {
            String msg = ApiResponseUtil.responseToMessage(apiResponse);
            DVDToastUtil.toastShort(msg);
            callBack.onFinish(true);
         }
      });
   }

   /**
    * 添加商品到购物车
    */

   public void addGoodsToShopCart(String goodsId, String num, @NonNull final IOnResultView<VLiveAddCartReceive> callBack) {
      // Adds a goods item to the cart; goodsId and num are strings and go into the bean unchanged,
      // with num in the count field.
      callBack.onStart();
      VLiveAddCartSend send = new VLiveAddCartSend("/goods/addCart");
      send.setGoodsId(goodsId);
      send.setCount(num);
      HttpApiManager.sendPostRequest(send, VLiveAddCartReceive.class, new HttpApiManager.HttpApiListener<VLiveAddCartReceive>() {
         @Override public void onApiRequestSuccess(VLiveAddCartReceive receive) {
            // A failing result still goes to the toast branch and onFinish(true), as in the other
            // methods.
            if (!receive.isResultOk()) {
               onApiRequestFailed(receive);
               return;
            }
            // Unlike the other methods, the whole receive object is passed to the view and there
            // is no null-data check, so any successful result reaches onResult.
            callBack.onResult(receive);
            callBack.onFinish(false);
         }

         @Override public void onApiRequestFailed(ApiResponse apiResponse) {
            String msg = ApiResponseUtil.responseToMessage(apiResponse);
            DVDToastUtil.toastShort(msg);
            callBack.onFinish(true);
         }
      });
   }

}
